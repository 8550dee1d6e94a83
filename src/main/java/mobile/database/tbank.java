/*
 * Fills the "tbank" table from a remote list and reads it back. insert posts to the given base URL
 * plus "searchbank.php", cleans the reply and writes one row per JSON object inside a single
 * transaction, so a failure part way keeps none of that call's rows. It reports its outcome as a
 * returned string rather than an exception: "sukses", a message for either sentinel reply, or the
 * exception text. open() must run first to set db.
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

	@SuppressWarnings({"deprecation" })
	public class tbank 
	{ 
		JSONArray jArray; 
	 	
	
	public static final String KEY_ROWID = "_id";
	public static final String KEY_Bank_Code = "bank_code";
	public static final String KEY_Bank_Name = "bank_name";
	 
	private static final String TAG = "tbank"; 
	private static final String DATABASE_NAME = "AndroidPOS";                          
	private static final String DATABASE_TABLE = "tbank"; 
	private static final int DATABASE_VERSION = 1;
	private DatabaseHelper DBHelper; 
	private SQLiteDatabase db; 
	private final Context context; 
	
	public tbank(Context ctx) 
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
	public void onUpgrade(SQLiteDatabase db, int oldVersion, 
	int newVersion) 
	{         
	} 
	} 
	 
	public tbank open() throws SQLException 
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
	
	public void close() 
	{ 
	DBHelper.close(); 
	} 
	
	public void truncate() 
	{ 
	db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
	DBHelper.onCreate(db);
	}
	
	
	
	// Without "if not exists" this statement fails when the table is already there, so truncate
	// drops the table before calling onCreate.
	private static final String DATABASE_CREATE = "create table tbank (_id integer primary key autoincrement, "
	+ "bank_code text not null, "
	+ "bank_name text not null);";

	// Appends rows; existing rows are not cleared here.
	public String insert(String vargloballink) 
	{ 
	String errorcode =""; 
	
	// Column indexes are looked up once, before the loop, and reused for every row.
	DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
	final int bank_code = ih.getColumnIndex(KEY_Bank_Code);
	final int bank_name = ih.getColumnIndex(KEY_Bank_Name);

	try
	{
	// Locking is switched off for the bulk write and switched back on in the finally block.
	db.setLockingEnabled(false);
	db.beginTransaction();
	
	ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>(); 		
	String res= CustomHTTPClient.executeHttpPost(vargloballink + "searchbank.php",postParameters).toString().trim();
	
	// strip characters from U+FDE8 upwards, such as a byte order mark
	StringBuilder properString = new StringBuilder("");
	for (char ch : res.toCharArray()) 
	{
	    if (ch < 0xfde8) 
	        properString.append(ch);
	}
	res = properString.toString();
	
	// Sentinel replies set a message and never mark the transaction successful, so nothing is
	// written.
	if (res.equals("tidakadadata")) {errorcode = "Data Bank Tidak ditemukan";}
	else if (res.equals("error")) {errorcode = "Error Saat Retrieve Data Bank";}
	else
	{	 
		try
		{ 		 
			jArray = new JSONArray(res);
			JSONObject json_data=null;
			
	        // Example: three objects give three rows; if the second lacks BANK_NAME, getString
	        // throws a JSONException, the outer catch returns its text, and the first row is
	        // rolled back as well.
	        for(int i=0;i<jArray.length();i++)
	        {
	        	json_data = jArray.getJSONObject(i);
	        	ih.prepareForInsert();
				ih.bind(bank_code, json_data.getString("BANK_CODE"));
				ih.bind(bank_name, json_data.getString("BANK_NAME"));
				ih.execute();
	        }
	        db.setTransactionSuccessful();
	        errorcode = "sukses";	        
	    }
	    catch(ParseException e1)
	    {errorcode = "Error Sync Data Bank";}
	}			
    }
    catch (Exception ex)
    {errorcode = ex.toString();}
    finally
    {if (ih != null) {ih.close();}db.setLockingEnabled(true);}	
	// Runs on every path and rolls back unless setTransactionSuccessful was reached.
	db.endTransaction();
	return errorcode;
  }
	
	
	public boolean deleteAll() 
	{ 
	return db.delete(DATABASE_TABLE, null, null) > 0; 
	} 

	public Cursor getAll() 
	{ 
	return db.query(DATABASE_TABLE, new String[] {KEY_ROWID,  
	KEY_Bank_Code, KEY_Bank_Name}, null, null, null, null, null, null); 
	} 
	 
	// Exact, case-sensitive match on bank_name.
	public Cursor getData(String Bank_Name) throws SQLException 
	{ 	
    Cursor mCursor = 
    db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_Bank_Code, 
    		KEY_Bank_Name,}, KEY_Bank_Name + " = ?",
    		new String[] {String.valueOf(Bank_Name)}, null, null, null, null); 
    if (mCursor != null) { 
    mCursor.moveToFirst(); 
    } 
    return mCursor; 
    }
	}
