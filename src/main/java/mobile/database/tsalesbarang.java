/*
 * Downloads the item segments assigned to one sales user from a web endpoint into a table of the
 * shared AndroidPOS SQLite database. insert posts the user name, cleans and checks the reply, then
 * writes one row per JSON array element inside a single transaction that commits only when every
 * element is written, returning "sukses" or a fixed message. Callers can also read all rows, empty
 * or recreate the table, and use locking and transaction toggles to wrap their own batches the way
 * insert does. open() must come first.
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
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class tsalesbarang {

	/**
	 * segment3 is declared double, so numeric text bound to it is stored as a number through
	 * SQLite column affinity. There is no "if not exists", so truncate drops the table before
	 * recreating it.
	 */
	private static final String DATABASE_CREATE =
		"create table tsalesbarang (_id integer primary key autoincrement, "
	    + "sales_id text not null, segment2 text not null, segment3 double not null "
	    +")    ;  "; 
	    
	public static final String KEY_ROWID = "_id";
	public static final String KEY_Sales_ID = "sales_id";
	public static final String KEY_Segment2 = "segment2";
	public static final String KEY_Segment3 = "segment3";
	   
 

    private final Context context; 
    
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    
    private static final String DATABASE_TABLE = "tsalesbarang";
	private static final String TAG = "Tpelangganharga";
	private static final String DATABASE_NAME = "AndroidPOS";
    private static final int DATABASE_VERSION = 1;
	
	JSONArray jArray;
	
	public tsalesbarang(Context ctx) 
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
	
	public tsalesbarang open() throws SQLException 
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }
    
	/**
	 * Mirror the locking switch used inside insert, which pairs the two in try/finally so locking
	 * is restored on every path.
	 */
	public void LockDisabled()
	{
		db.setLockingEnabled(false);
	}
	
	public void LockEnabled()
	{
		db.setLockingEnabled(true);
	}
	
    /**
     * Use Begin, then the work, then Commit, then End. End without Commit rolls back everything
     * since Begin.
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
	
	/**
	 * Drops and recreates the table empty. It needs open() first.
	 */
	public void truncate() 
    {
   	 db.execSQL("DROP TABLE IF EXISTS tsalesbarang");
        DBHelper.onCreate(db);
    }
	
	//download data
		public String insert(String user_name, String vargloballink) 
		{
	    	// Prepares one insert statement. The three column indexes are looked up once and
	    	// reused for each row.
	    	DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db,
				DATABASE_TABLE);
	    	final int sales_id = ih.getColumnIndex("sales_id");
	    	final int segment2 = ih.getColumnIndex("segment2");
	    	final int segment3 = ih.getColumnIndex("segment3");
	    	
	    	
	    	String errorcode;
	    	try {
	        	// The whole download runs in one transaction with locking off.
	        	db.setLockingEnabled(false);
	        	db.beginTransaction();
	    	
	    	
	    	ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	    	
	    	// The user name is the only request parameter.
	    	postParameters.add(new BasicNameValuePair("user_name",user_name));
	    	
	    	String response = null;
	    	response = CustomHTTPClient.executeHttpPost(vargloballink + "searchsalesbarang.php", postParameters).toString();
	    	response = response.trim();
	    	// drop characters at or above U+FDE8
	    	StringBuilder properString = new StringBuilder("");         
	    	char[] utf8 = response.toCharArray();
	    	// Keeps only chars below U+FDE8. For example, a leading U+FEFF byte-order mark is
	    	// removed before the comparisons and the JSON parse.
	    	for (int i =0; i<utf8.length; i++)
	    	{
	    		if (utf8[i] < 0xFDE8)
	    		{
	    			properString.append(utf8[i]);
	    		}
	    	}
	    	
	    	response = properString.toString();     	
	    	// Both server words leave the transaction unmarked, so no rows are written.
	    	if (response.equals("tidakadadata"))
	    	{
	    		errorcode = "Data Sales Barang Tidak ditemukan";
	    	}
	    	else if (response.equals("error"))
	    	{
	    		errorcode = "Error Saat Retrieve Data Sales Barang";
	    	}
	    	else
	    	{
	    		
	    	try{
	    		
	    		jArray = new JSONArray(response);
	    		
	    		JSONObject json_data=null;
	    		// An empty array "[]" marks success and returns "sukses" without adding rows. Rows
	    		// are appended, not replaced.
	    		for(int i=0;i<jArray.length();i++){
	    		json_data = jArray.getJSONObject(i);
	    		
	    		
	    		ih.prepareForInsert();
	    		
	    		ih.bind(sales_id, json_data.getString("KODE_SALES"));
	    		ih.bind(segment2, json_data.getString("SEGMENT2"));
	    		// SEGMENT3 is read as a string. Through affinity, "12.5" is stored as the real
	    		// number 12.5, while non-numeric text stays text.
	    		ih.bind(segment3, json_data.getString("SEGMENT3"));
	    		
	    		  
	    		ih.execute();
	    		  }
	    		 // Reached only after every element has executed, so endTransaction commits them
	    		 // all together.
	    		 db.setTransactionSuccessful();
	    		 errorcode = "sukses";
	    	}
		    	
	    	catch(ParseException e1)
	    	{
	    		
	    		errorcode = "Error Sync Data Sales Barang";
	    	}
	    	}
	    	} catch (Exception Ex) {
	              // Parse, key and network failures all return this fixed message, and any rows
	              // already executed are rolled back.
	              errorcode = "Error Sync Data Sales Barang";
	           }
	    	finally
	    	{
	    		if (ih != null) {
	    			ih.close();
	    		}
	    		db.setLockingEnabled(true);
	    	}
	    	// Commits if marked, otherwise rolls back, after locking has been restored.
	    	db.endTransaction();
			return errorcode;
		}
		
		public boolean deleteAll() 
	    {
	       
	    	// Removes every row but keeps the table. Returns false if it was already empty.
	    	return db.delete(DATABASE_TABLE, null, null) > 0;
	    }
		
	    //retrieve all data
	    public Cursor getAll() 
	    {
	    	// Returns all four columns, in table order.
	    	return db.query(DATABASE_TABLE, new String[] {
	                KEY_ROWID, KEY_Sales_ID,
	                KEY_Segment2, KEY_Segment3
	        }, null, null, null, null, null, null);
	    }
}
