/*
 * Copies a server list of id_gdg and id_gdg2 text pairs into table tgudang of the shared
 * AndroidPOS database. After open() sets db, insert posts name and username to searchgudang.php
 * under the given base link, filters the reply, and stores each JSON element inside one
 * transaction. It returns "sukses" on commit and a message or exception text otherwise.
 */
package mobile.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils.InsertHelper;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import include.CustomHTTPClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class tgudang {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_Id_Gdg = "id_gdg";
	public static final String KEY_Id_Gdg2 = "id_gdg2";

	private static final String TAG = "tgudang";
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	JSONArray jArray;

	/**
	 * Database creation sql statement
	 */
	private static final String DATABASE_CREATE =
			"create table if not exists tgudang (_id integer primary key autoincrement, "
					+ "id_gdg text null, id_gdg2 text null);";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tgudang";
	private static final int DATABASE_VERSION = 1;

	private final Context context;        

	public tgudang(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	} 

	/**
	 * onCreate runs only when the AndroidPOS file is first created, so tgudang can be absent if
	 * another class's helper made the file; creating() covers that case.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {
		
		
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// "if not exists" turns this into a no-op when tgudang is already there, so creating()
			// can be called at any time without losing rows.
			db.execSQL(DATABASE_CREATE); 
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			
		}
	}    

	//---opens the database--
	public tgudang open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void BeginTrans()
	{
		db.beginTransaction();
	}
	
	public void EndTrans()
	{
		db.endTransaction();
	}

	public void CommitTrans()
	{
		db.setTransactionSuccessful();
	}
	
	//---closes the database---    
	public void close()
	{
		DBHelper.close();
	}
	
	public void truncate()
	{
		// Dropping the table also drops its AUTOINCREMENT sequence entry, so _id numbering
		// restarts, unlike deleteAll.
		db.execSQL("DROP TABLE IF EXISTS tgudang");
		DBHelper.onCreate(db);
	}
	
	public void creating()
	{
		DBHelper.onCreate(db);
	}
	
	public String insert(String name, String username, String globalLink )  
	{
		InsertHelper ih = new InsertHelper(db,DATABASE_TABLE);
		 
		final int id_gdg = ih.getColumnIndex("id_gdg"); 
		final int id_gdg2 = ih.getColumnIndex("id_gdg2");
		
		String errorcode = "";			
		try{
			db.setLockingEnabled(false);
			db.beginTransaction();		

			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("name", name));
			postParameters.add(new BasicNameValuePair("username", username));
			
			// get response
			String res = CustomHTTPClient.executeHttpPost(globalLink+ "searchgudang.php", postParameters);

			// A null reply would throw NullPointerException here; the outer catch then returns
			// that exception's text.
			res = res.toString().trim();
			
			// drop characters at or above U+FDE8
			StringBuilder properString = new StringBuilder();
			for (char c : res.toCharArray())
			{
			    // Example: a leading U+FEFF (65279) is removed, while ordinary text and any char
			    // below 65000 pass unchanged.
			    if (c < 65000)
			    {
			        properString.append(c);
			    }
			}
			
			res = properString.toString();
			
			if(res.equals("tidakadadata"))
			{       
				errorcode = "Data Gudang Tidak ditemukan";	
			}
			else if (res.equals("error"))
			{
				errorcode = "Error Saat Retrieve Data Gudang";
			}
			else
			{
				try {

					jArray = new JSONArray(res);

					JSONObject json_data;

					// Each element needs both ID_GDG and ID_GDG2; if either is missing getString
					// throws, the loop stops and nothing from this call is committed.
					for (int i = 0; i < jArray.length(); i++) {
						json_data = jArray.getJSONObject(i);
						
						ih.prepareForInsert();
						
						ih.bind(id_gdg, json_data.getString("ID_GDG"));
						ih.bind(id_gdg2, json_data.getString("ID_GDG2"));
						
						ih.execute();
					}
					
					db.setTransactionSuccessful();
					
					errorcode = "sukses";

				} catch (android.net.ParseException e1) {
					errorcode = "Error Sync Data Gudang";
				} 
			}

		}  catch (Exception e) {
			// Any exception, including JSONException from malformed text, becomes the returned
			// string, so success is signalled only by the exact value "sukses".
			errorcode = e.toString();
		}
		finally
		{
			if (ih != null)
				ih.close();
			db.setLockingEnabled(true);
		}
		db.endTransaction();
		return errorcode;
	}	
	
	//---deletes all rows---
	public boolean deleteAll() 
	{
		// Returns false when the table was already empty; the table itself and its _id sequence
		// stay.
		return db.delete(DATABASE_TABLE, null, null) > 0;   
	}

	//---retrieves all rows---
	public Cursor getAll() 
	{
		// Returns every row with _id, id_gdg and id_gdg2, with no ordering, so row order is
		// whatever SQLite yields.
		return db.query(DATABASE_TABLE, new String[] {
				KEY_ROWID, KEY_Id_Gdg, KEY_Id_Gdg2}, null, null, null, null, null, null);
	}
	
}
