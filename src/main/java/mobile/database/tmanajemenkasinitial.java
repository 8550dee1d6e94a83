/*
 * Pulls the opening cash-management entries for one user from a web endpoint and stores them in a
 * table of the shared AndroidPOS SQLite database, alongside plain delete, lookup and update calls.
 * insert posts the username, cleans and checks the text reply, parses it as a JSON array and
 * writes each element as a row inside one transaction, returning "sukses" or a message. Rows
 * persist only when the whole array is written without error; otherwise the transaction is left
 * unmarked and endTransaction rolls it back. open() must come before any data method, since all of
 * them use the db field it sets.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ParseException;

import include.CustomHTTPClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class tmanajemenkasinitial {

	
	public static final String KEY_ROWID = "_id";
	public static final String KEY_History_No = "history_no";
	public static final String KEY_Emp_Id = "emp_id";
	public static final String KEY_Jumlah = "jumlah";
	public static final String KEY_Tanggal = "tanggal";
	public static final String KEY_Status = "status";
	

	private static final String TAG = "tmanajemenkasinitial";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tmanajemenkasinitial";
	private static final int DATABASE_VERSION = 1;

	/**
	 * This statement has no "if not exists", so running onCreate while the table is present
	 * throws. truncate drops the table first, so its onCreate call succeeds.
	 */
	private static final String DATABASE_CREATE =
		"create table tmanajemenkasinitial (_id integer primary key autoincrement, "
		+ "history_no text not null, "
		+ "emp_id text not null, "
		+ "jumlah double not null, "
		+ "status text not null, "
		+ "tanggal text not null); "; 
	
	
	private final Context context; 
    
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public tmanajemenkasinitial(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	
	/**
	 * onCreate runs only when the AndroidPOS file itself is first created, so this table may
	 * instead come from truncate.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
		DatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
			
		}
	}    
	
	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tmanajemenkasinitial");
		DBHelper.onCreate(db);
	}
	
	//---opens the database---
	public tmanajemenkasinitial open() throws SQLException 
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	//---closes the database---    
	public void close() 
	{
		DBHelper.close();
	}

	/**
	 * Keeps the last array parsed by insert and is not cleared between calls.
	 */
	JSONArray jArray;
	public String insert(String username, String vargloballink) 
	{
    	// InsertHelper prepares one insert statement for the table. The column indexes below are
    	// looked up once and reused for every row bound in the loop.
    	DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db,
    		DATABASE_TABLE);
    	final int history_no = ih.getColumnIndex("history_no");
    	final int emp_id = ih.getColumnIndex("emp_id");
    	final int tanggal = ih.getColumnIndex("tanggal");
    	final int jumlah = ih.getColumnIndex("jumlah");
    	final int status = ih.getColumnIndex("status");
    	
    	String errorcode;
    	
    	try {
        	// Locking is switched off and a single transaction wraps the whole download, so all
        	// rows commit together. The finally block switches locking back on.
        	db.setLockingEnabled(false);
        	db.beginTransaction();
    	
    	ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
    	
    	postParameters.add(new BasicNameValuePair("username",username));
    	
    	
    	String response = null;
    	// The POST carries only the username, and the whole reply body becomes the response text.
    	response = CustomHTTPClient.executeHttpPost(vargloballink + "searchmanajemenkasinitial.php", postParameters).toString();
    	
    	response = response.trim();
    	// drop characters at or above U+FDE8
    	StringBuilder properString = new StringBuilder("");         
    	// Removes each char at or above U+FDE8 after trimming. For example, a reply that starts
    	// with a U+FEFF byte-order mark loses it, so the equals checks and the JSON parse see the
    	// bare text.
    	char[] utf8 = response.toCharArray();
    	for (int i =0; i<utf8.length; i++)
    	{
    		if (utf8[i] < 0xFDE8)
    		{
    			properString.append(utf8[i]);
    		}
    	}
    	
    	response = properString.toString(); 
    	// The reply is compared with these exact words. Both branches leave the transaction
    	// unmarked, so nothing is written.
    	if (response.equals("tidakadadata"))
    	{
    		errorcode = "Data Manajemen Kas Tidak ditemukan";
    	}
    	else if (response.equals("error"))
    	{
    		errorcode = "Error Saat Retrieve Data Manajemen Kas";
    	}
    	else
    	{

    	try{
    		
    		jArray = new JSONArray(response);
    		
    		JSONObject json_data=null;
    		// An empty array "[]" skips the loop, still marks success and returns "sukses" with no
    		// rows added. Rows are appended and existing rows are not cleared here.
    		for(int i=0;i<jArray.length();i++){
    		json_data = jArray.getJSONObject(i);
    		
    		// Clears the previous element's bindings before this element's values are bound.
    		ih.prepareForInsert();
    		// getDouble and getString throw JSONException for a missing key or an unconvertible
    		// value. That exception reaches the outer catch, not the ParseException one. Example:
    		// in a three-element array whose second element lacks EMP_ID, row one executes, row
    		// two throws, and the rollback leaves the table unchanged.
    		ih.bind(jumlah, json_data.getDouble("JUMLAH"));
    		ih.bind(emp_id, json_data.getString("EMP_ID"));
    		ih.bind(tanggal, json_data.getString("TANGGAL"));
    		ih.bind(history_no, json_data.getString("HISTORY_NO"));
    		// Downloaded entries start with status "false", the same value the cash-entry table
    		// gives to rows inserted locally.
    		ih.bind(status, "false");
    		
    		    		  
    		ih.execute();
    		  }
    		 // Reached only after every element has executed, so endTransaction below commits all
    		 // of them.
    		 db.setTransactionSuccessful();
    		 errorcode = "sukses";
    	}
	    	
    	catch(ParseException e1)
    	{
    		
    		errorcode = "Error Sync Data Manajemen Kas";
    	}
    	}
    	} catch (Exception Ex) {
			// Returns the exception's own text, so the caller sees the exception class and detail
			// rather than a fixed message.
			errorcode = Ex.toString();
           }
    	finally
    	{
    		// Runs on every path, whatever the reply, so locking is turned back on.
    		if (ih != null) {
    			ih.close();
    		}
    		db.setLockingEnabled(true);
    	}
    	// Runs after the finally block and commits if the transaction was marked successful,
    	// otherwise rolls back.
    	db.endTransaction();
		return errorcode;
	}
    
	
	//---deletes a particular record---
	public boolean delete(Integer rowId) 
    {
       
    	// Removes the row with this id and returns false when no row matched.
    	return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    //---retrieves all the records---
    public Cursor getAll() 
    {
    	// This table has no deskripsi column, so the projection has six columns.
    	return db.query(DATABASE_TABLE, new String[] {
                KEY_ROWID, 
                KEY_History_No,
                KEY_Emp_Id,
                KEY_Jumlah,
                KEY_Status,
                KEY_Tanggal
                
        }, null, null, null, null, null, null);
    }

    //---retrieves a particular record---
    public Cursor getDataByID(long rowId) throws SQLException 
    {
    	Cursor mCursor =
    			db.query(DATABASE_TABLE, new String[] {
    					KEY_ROWID, 
    					KEY_History_No,
		                KEY_Emp_Id,
		                KEY_Jumlah,
		                KEY_Status,
		                KEY_Tanggal
                        
                        }, 
                        KEY_ROWID + "=" + rowId, 
                        null,
                        null, 
                        null, 
                        null, 
                        null);
    	
    	// Leaves the cursor on the first row, or empty and unpositioned when the id is unknown.
    	if (mCursor != null) {
    		mCursor.moveToFirst();
    	}
    	return mCursor;
    }
    
    
    //---updates a record---    
    public boolean updateData(Integer rowId, String Emp_Id, String Deskripsi, Double Jumlah ) 
    {
        // Deskripsi is accepted but not stored, because this table has no such column. Only emp_id
        // and jumlah change.
        ContentValues args = new ContentValues();
        args.put(KEY_Emp_Id, Emp_Id);
        args.put(KEY_Jumlah, Jumlah);
        
        return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    //---updates the status of a history number---    
    public boolean updateStatus(String History_No, String Status) 
    {
        ContentValues args = new ContentValues();
        
        args.put(KEY_Status, Status);
        
        
        // Updates every row with that history number and returns true if any changed.
        return db.update(DATABASE_TABLE, args, KEY_History_No + "=?", new String[]{String.valueOf(History_No)}) > 0;
    }
}
