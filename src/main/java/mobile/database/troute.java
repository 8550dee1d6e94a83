/*
 * Downloads delivery route names from a web endpoint into a single-column table of the shared
 * AndroidPOS SQLite database and lets callers list them or look them up. insert posts an empty
 * parameter list, cleans and checks the reply, and writes one row per JSON array element inside a
 * single transaction that commits only if every element is written. After open(), callers can
 * empty the table with deleteAll, drop and recreate it with truncate, or group their own work with
 * BeginTrans, CommitTrans and EndTrans.
 */
package mobile.database;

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
import org.json.JSONArray;
import org.json.JSONObject;

public class troute {

	/**
	 * There is no "if not exists", so onCreate fails while the table exists. truncate drops the
	 * table before recreating it.
	 */
	private static final String DATABASE_CREATE =
		"create table troute (_id integer primary key autoincrement, "
	    + " route_name text not null);";
	
	public static final String KEY_ROWID = "_id";
	public static final String KEY_Route_Name = "route_name";

    private final Context context; 
    
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    
    private static final String DATABASE_TABLE = "troute";
	private static final String TAG = "troute";
	private static final String DATABASE_NAME = "AndroidPOS";
    private static final int DATABASE_VERSION = 1;
	
	/**
	 * Holds the last array parsed by insert and is not cleared between calls.
	 */
	JSONArray jArray;
	
	public troute(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	
	public static class DatabaseHelper extends SQLiteOpenHelper 
    {
        public DatabaseHelper(Context context) 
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
	
	public troute open() throws SQLException 
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }
    
    /**
     * Use Begin, then the work, then Commit, then End. Ending without Commit rolls back.
     */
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
	
	public void close()
	{
		DBHelper.close();
	}
	
	public void truncate() 
    {
   	 db.execSQL("DROP TABLE IF EXISTS troute");
        DBHelper.onCreate(db);
    }
	
	//download data
		public String insert(String vargloballink) 
		{
	    	// Prepares one insert statement. The route_name index is looked up once and reused for
	    	// each row.
	    	DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db,
				DATABASE_TABLE);
	    	final int route_name = ih.getColumnIndex("route_name");
	    	
	    	String errorcode;
	    	try {
	        	// One transaction with locking off wraps the whole download. The finally block
	        	// restores locking.
	        	db.setLockingEnabled(false);
	        	db.beginTransaction();
	    	
	    	// No parameters are added, so the request carries no user or filter.
	    	ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	    	
	    	String response = null;
	    	response = CustomHTTPClient.executeHttpPost(vargloballink + "searchrutepengiriman.php", postParameters).toString();
	    	response = response.trim();
	    	// drop characters at or above U+FDE8
	    	StringBuilder properString = new StringBuilder("");         
	    	char[] utf8 = response.toCharArray();
	    	// Keeps only chars below U+FDE8. For example, a leading U+FEFF byte-order mark is
	    	// dropped before the comparisons and the parse.
	    	for (int i =0; i<utf8.length; i++)
	    	{
	    		if (utf8[i] < 0xFDE8)
	    		{
	    			properString.append(utf8[i]);
	    		}
	    	}
	    	
	    	response = properString.toString();     	
	    	// Both server words leave the transaction unmarked, so nothing is written.
	    	if (response.equals("tidakadadata"))
	    	{
	    		errorcode = "Data Rute Pengiriman Tidak ditemukan";
	    	}
	    	else if (response.equals("error"))
	    	{
	    		errorcode = "Error Saat Retrieve Data Rute Pengiriman";
	    	}
	    	else
	    	{
	    		
	    	try{
	    		
	    		jArray = new JSONArray(response);
	    		
	    		JSONObject json_data=null;
	    		// An empty array still returns "sukses" with no rows. New rows are appended after
	    		// any existing ones.
	    		for(int i=0;i<jArray.length();i++){
	    		json_data = jArray.getJSONObject(i);
	    		
	    		ih.prepareForInsert();
	    		
	    		// Only the NAMA field is read. A missing NAMA throws JSONException, which the
	    		// outer catch handles, and the rows already executed are rolled back.
	    		ih.bind(route_name, json_data.getString("NAMA"));
	    		
	    		  
	    		ih.execute();
	    		  }
	    		 db.setTransactionSuccessful();
	    		 errorcode = "sukses";
	    	}
		    	
	    	catch(ParseException e1)
	    	{
	    		  
	    		 errorcode = "Error Sync Data Rute Pengiriman";
	    	}
	    	}
	    	} catch (Exception Ex) {
	    		// Network and JSON failures alike get this fixed message, so the cause does not
	    		// reach the caller.
	    		errorcode = "Error Sync Data Rute Pengiriman";
	           }
	    	finally
	    	{
	    		if (ih != null) {
	    			ih.close();
	    		}
	    		// Turns locking back on whatever the reply, and whether the loop ends normally or
	    		// throws.
	    		db.setLockingEnabled(true);
	    	}
	    	// Commits if marked successful, otherwise rolls back. This runs after ih is closed and
	    	// locking is restored.
	    	db.endTransaction();
			return errorcode;
		}
		
		public boolean deleteAll() 
	    {
	       
	    	// Removes every row but keeps the table. Returns false if the table was already empty.
	    	return db.delete(DATABASE_TABLE, null, null) > 0;
	    }
		
	    //retrieve all data
	    public Cursor getAll() 
	    {
	    	return db.query(DATABASE_TABLE, new String[] {
	                KEY_ROWID, KEY_Route_Name
	        }, null, null, null, null, null, null);
	    }
	   
		
		//check data
	    public Cursor getData(String Nama) throws SQLException 
	    {
	        // Exact, case-sensitive match on route_name under SQLite's default collation. With
	        // duplicate names the cursor starts on the first.
	        Cursor mCursor =
	                db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_Route_Name}, 
	                		KEY_Route_Name + " = ?", new String[]{String.valueOf(Nama)}, null, null, null, null);
	        if (mCursor != null) {
	            mCursor.moveToFirst();
	        }
	        return mCursor;
	    }
	    
		
	
}
