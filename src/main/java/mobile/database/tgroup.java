/*
 * Keeps a local copy of group names in table tgroup of the shared AndroidPOS database and refills
 * it from a server reply. open() must run first, since it sets db for every later method. insert
 * posts to searchgroup.php under the given base link, then either returns a message for a sentinel
 * reply or inserts one row per JSON element in one transaction, returning "sukses" once committed.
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
import org.json.JSONArray;
import org.json.JSONObject;

public class tgroup {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_Group_Name = "group_name";

	private static final String TAG = "tgroup";
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	JSONArray jArray;
	
	/**
	 * Database creation sql statement
	 */
	private static final String DATABASE_CREATE =
			"create table tgroup (_id integer primary key autoincrement, "
					+ " group_name text not null);";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tgroup";
	private static final int DATABASE_VERSION = 1;

	private final Context context;        

	public tgroup(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	} 

	/**
	 * SQLiteOpenHelper calls onCreate only when the AndroidPOS file is first made, so if another
	 * table class created that file, tgroup exists only after truncate runs.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {
		
		
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The statement lacks "if not exists", so onCreate fails while tgroup already exists;
			// truncate avoids this by dropping the table first.
			db.execSQL(DATABASE_CREATE); 
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
		}
	}    

	//---opens the database--
	public tgroup open() throws SQLException 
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
		// Only marks the open transaction: EndTrans then commits, while EndTrans without this call
		// rolls the work back.
		db.setTransactionSuccessful();
	}
	
	//---closes the database---    
	public void close() 
	{
		DBHelper.close();
	}
	
	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tgroup");
		DBHelper.onCreate(db);
	}
	
	public String insert(String globalLink )  
	{
		// The helper and its column lookup sit outside the try, so a failure here reaches the
		// caller as an exception instead of a returned message.
		InsertHelper ih = new InsertHelper(db,DATABASE_TABLE);
		 
		final int group_name = ih.getColumnIndex("group_name"); 
		
		String errorcode = "";			
		try{
			// Locking is switched off for the bulk insert and switched back on in the finally
			// block.
			db.setLockingEnabled(false);
			db.beginTransaction();		

			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			
			// get response
			String res = CustomHTTPClient.executeHttpPost(globalLink+ "searchgroup.php", postParameters);

			res = res.toString().trim();
			
			// drop characters at or above U+FDE8
			StringBuilder properString = new StringBuilder();
			for (char c : res.toCharArray())
			{
			    if (c < 65000)
			    {
			        properString.append(c);
			    }
			}
			
			res = properString.toString();
			
			if(res.equals("tidakadadata"))
			{       
				errorcode = "Data Group Tidak ditemukan";	
			}
			else if (res.equals("error"))
			{
				errorcode = "Error Saat Retrieve Data Group";
			}
			else
			{
				try {

					// A reply that is not a JSON array throws JSONException, which the inner catch
					// does not take; the outer catch returns its text, and endTransaction discards
					// any rows.
					jArray = new JSONArray(res);

					JSONObject json_data;

					for (int i = 0; i < jArray.length(); i++) {
						json_data = jArray.getJSONObject(i);
						
						ih.prepareForInsert();
						
						ih.bind(group_name, json_data.getString("NAMA"));
						
						ih.execute();
					}
					
					// Reached only after every element is stored; a missing NAMA key makes
					// getString throw first, so this call's whole batch rolls back.
					db.setTransactionSuccessful();
					
					errorcode = "sukses";

				} catch (android.net.ParseException e1) {
					errorcode = "Error Sync Data Group";
				} 
			}

		}  catch (Exception e) {
			errorcode = e.toString();
		}
		finally
		{
			if (ih != null)
				ih.close();
			db.setLockingEnabled(true);
		}
		// Commits only if setTransactionSuccessful ran, so the two sentinel replies store nothing;
		// insert never clears old rows, so a repeat sync without deleteAll or truncate adds
		// duplicates.
		db.endTransaction();
		return errorcode;
	}	
	
	//---deletes all rows---
	public boolean deleteAll() 
	{
		return db.delete(DATABASE_TABLE, null, null) > 0;   
	}

	//---retrieves all rows---
	public Cursor getAll() 
	{
		return db.query(DATABASE_TABLE, new String[] {
				KEY_ROWID, KEY_Group_Name}, null, null, null, null, null, null);
	}

	//---retrieves the rows with the given group name---
	public Cursor getData(String Nama) throws SQLException 
	{
		// String.valueOf turns a null name into the text "null", so a null argument matches only
		// rows holding that literal text.
		Cursor mCursor =
				db.query(DATABASE_TABLE, new String[] {
						KEY_ROWID, KEY_Group_Name}, 
						KEY_Group_Name + " = ?", new String[] {String.valueOf(Nama)},
						null, null, null, null);

		if (mCursor != null) {
			// With no match the cursor is empty and moveToFirst leaves no current row, so callers
			// need to check getCount before reading.
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
}
