/*
 * Keeps balance_code and balance_name pairs in table tinbalance of the shared AndroidPOS database,
 * fetched from searchbalance.php with no form fields. open() sets db and must precede every other
 * method. insert stores the reply rows inside one transaction and returns "sukses" on commit or a
 * message string otherwise, while delete, deleteAll, getAll and getData change or read the stored
 * rows.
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

public class tinbalance 
{

	private static final String TAG = "Tinbalance";
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	JSONArray jArray;

	public static final String KEY_ROWID = "_id";
	/**
	 * fields
	 */
	public static final String KEY_Balance_Code = "balance_code";
	public static final String KEY_Balance_Name = "balance_name";
	
	/**
	 * Database creation sql statement
	 */
	private static final String DATABASE_CREATE =
			"create table tinbalance (_id integer primary key autoincrement, "
					+ "balance_code text not null, "
					+ "balance_name text not null);";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tinbalance";
	private static final int DATABASE_VERSION = 1;

	private final Context context;        

	public tinbalance(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	} 

	/**
	 * SQLiteOpenHelper calls onCreate only when the AndroidPOS file is first created, so
	 * tinbalance is missing if another class's helper made that file until truncate builds it.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {


		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Without "if not exists" this throws when the table already exists; truncate drops it
			// first, so it is the one way to call onCreate again.
			db.execSQL(DATABASE_CREATE); 
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
		}
	}    

	//---opens the database--
	public tinbalance open() throws SQLException 
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void BeginTrans() 
	{
		db.beginTransaction();
	}
	
	/**
	 * Ends the transaction begun by BeginTrans: it commits only if CommitTrans ran in between,
	 * otherwise every change since BeginTrans is discarded.
	 */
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
		db.execSQL("DROP TABLE IF EXISTS tinbalance");
		DBHelper.onCreate(db);
	}
	
	public String insert( String globalLink)
	{
		InsertHelper ih = new InsertHelper(db,DATABASE_TABLE);
		// These are the bind positions InsertHelper uses for each row; they are looked up once,
		// before the try, so a lookup failure reaches the caller as an exception.
		final int balance_code = ih.getColumnIndex(KEY_Balance_Code);
		final int balance_name = ih.getColumnIndex(KEY_Balance_Name);
		
		String errorcode = "";			
		try{
			// Locking is restored in the finally, on the early reply paths too.
			db.setLockingEnabled(false);
			db.beginTransaction();		

			// The list stays empty, so the POST carries no form fields.
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			// get response
			String res = CustomHTTPClient.executeHttpPost(globalLink+ "searchbalance.php", postParameters);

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
				errorcode = "Data Rute Tidak ditemukan";	
			}
			else if (res.equals("error"))
			{
				errorcode = "Error Saat Retrieve Data Rute";
			}
			else
			{
				try {

					jArray = new JSONArray(res);

					JSONObject json_data;

					// An empty array inserts nothing but still reaches the commit below, so
					// "sukses" can mean zero rows.
					for (int i = 0; i < jArray.length(); i++) {
						json_data = jArray.getJSONObject(i);
						
						ih.prepareForInsert();
						
						// Each element needs BALANCE_CODE and BALANCE_NAME; a missing key throws,
						// stops the loop and rolls back all rows of this call.
						ih.bind(balance_code, json_data.getString("BALANCE_CODE"));
						ih.bind(balance_name, json_data.getString("BALANCE_NAME"));
						
						ih.execute();
					}
					
					db.setTransactionSuccessful();
					
					errorcode = "sukses";

				} catch (android.net.ParseException e1) {
					errorcode = "Error Sync Data Balance";
				} 
			}

		}  catch (Exception e) {
			// JSONException from malformed text, network errors and insert failures all end here
			// with the same fixed message.
			errorcode = "Error Sync Data Balance";
		}
		finally
		{
			if (ih != null)
				ih.close();
			db.setLockingEnabled(true);
		}
		// Commits only if setTransactionSuccessful ran; the sentinel replies and any failure leave
		// the table unchanged.
		db.endTransaction();
		return errorcode;
	}	
	//---deletes the rows with the given balance name---
	public boolean delete(String Balance_Name) 
	{
		// String.valueOf turns a null name into "null"; the result is true only if at least one
		// row held exactly that name.
		return db.delete(DATABASE_TABLE, KEY_Balance_Name + " = ?", new String[] {String.valueOf(Balance_Name)}) > 0;   
	}

	//---deletes all rows---
	public boolean deleteAll() 
	{
		return db.delete(DATABASE_TABLE, null, null) > 0;   
	}

	//---retrieves all rows---
	public Cursor getAll() 
	{
		// Returns every row's _id, balance_code and balance_name with no ordering.
		return db.query(DATABASE_TABLE, new String[] {
				KEY_ROWID,
				KEY_Balance_Code,
				KEY_Balance_Name}, 
				null, 
				null, 
				null, 
				null,
				null,
				null);
	}

	//---retrieves the rows with the given balance name---
	public Cursor getData(String Balance_Name) throws SQLException 
	{
		Cursor mCursor =
				db.query(DATABASE_TABLE, new String[] {KEY_ROWID,
						KEY_Balance_Code,
						KEY_Balance_Name
				}, 
				KEY_Balance_Name + " = ?", new String[] {String.valueOf(Balance_Name)},
				null, null, null, null);
		// With no matching name the cursor is empty and moveToFirst leaves no current row, so
		// callers need to check getCount first.
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
}
