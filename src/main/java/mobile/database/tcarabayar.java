/*
 * Keeps a local SQLite table of rows with kodebayar, namabayar, lamabayar and disc3 columns in the
 * shared "AndroidPOS" database, and refills it from a server list. A caller constructs it, then
 * calls open() to set the writable handle that every other method uses. insert() replaces the
 * table's contents with the server's JSON rows inside one transaction, getAll() reads them back,
 * and close() releases the helper. The manual transaction methods act on the same handle, and
 * BeginTrans must be paired with EndTrans.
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

public class tcarabayar {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_Kode_Bayar = "kodebayar";
	public static final String KEY_Nama_Bayar = "namabayar";
	public static final String KEY_Lama_Bayar = "lamabayar";
	public static final String KEY_Disc3 = "disc3";
	private static final String DATABASE_TABLE = "tcarabayar";
	private static final String TAG = "tcarabayar";
	/**
	 * lamabayar and disc3 are declared double not null. insert() binds lamabayar as the JSON
	 * string, which SQLite's REAL affinity stores as a number when the text looks numeric.
	 */
	private static final String DATABASE_CREATE =
	        "create table if not exists " + DATABASE_TABLE + " ("
	        + KEY_ROWID + " integer primary key autoincrement, " 
	        + KEY_Kode_Bayar + " text null, "
	        + KEY_Nama_Bayar + " text null, " 
	        + KEY_Lama_Bayar + " double not null, "
	        + KEY_Disc3 + " double not null"
            + ");";
	private static final String DATABASE_NAME = "AndroidPOS";
	private static final int DATABASE_VERSION = 1;
	private final Context context;
	private SQLiteDatabase db;
	private DatabaseHelper DBHelper;
	JSONArray jArray;

	/**
	 * SQLiteOpenHelper runs onCreate only when the AndroidPOS file is first created, and other
	 * table classes share that file at version 1. This table may therefore be missing after
	 * open(), in which case creating() creates it.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {
	    public DatabaseHelper(Context context) {
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    }

	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        db.execSQL(DATABASE_CREATE);
	    }

	    @Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, 
	    int newVersion) {
	    }
	}

	public tcarabayar (Context ctx) {
	    this.context = ctx;
	    DBHelper = new DatabaseHelper(context);
	}
	    
	/**
	 * This must run before any other method, because each of them uses db, which stays null until
	 * it is set here.
	 */
	public tcarabayar open() throws SQLException {
	    db = DBHelper.getWritableDatabase();
	    return this;
	} 
	
	/**
	 * Manual transaction control on the opened handle: call BeginTrans, do the work, call
	 * CommitTrans to mark it successful, then call EndTrans, which commits if marked and rolls
	 * back otherwise.
	 */
	public void BeginTrans() {
		db.beginTransaction();
	} 	
	
	public void EndTrans() {
		db.endTransaction();
	} 
	
	public void CommitTrans() {
		db.setTransactionSuccessful();
	} 	
	
	public void close() {
	    DBHelper.close();
	}
	
	/**
	 * Empties the table by dropping and recreating it. When this runs inside a transaction that is
	 * later rolled back, the drop is undone as well.
	 */
	public void truncate()
	{
	    db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
	    DBHelper.onCreate(db);
	}
	
	/**
	 * Creates the table only when it is missing and keeps existing rows, because the statement
	 * uses "create table if not exists".
	 */
	public void creating()
	{
	    DBHelper.onCreate(db);
	}
	
	/**
	 * Returns "sukses" on success and an error message otherwise. vargloballink is the base URL
	 * that searchcarabayar.php is appended to, and the POST carries no parameters.
	 */
	public String insert(String vargloballink)
	{
            String errorcode="";
			// Column indexes are looked up once, so each row only binds values by index.
			DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
			int kodebayar = ih.getColumnIndex(KEY_Kode_Bayar);
			int namabayar = ih.getColumnIndex(KEY_Nama_Bayar);
			int lamabayar = ih.getColumnIndex(KEY_Lama_Bayar);
			int disc3 = ih.getColumnIndex(KEY_Disc3);
		try
		{ 
            db.setLockingEnabled(false);
			// The drop in truncate() and every insert run in this transaction. If the reply is a
			// reply code or anything throws, setTransactionSuccessful is never reached, and
			// endTransaction rolls back, leaving the previous rows in place.
			db.beginTransaction();
	        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	        
	        String url_select = vargloballink + "searchcarabayar.php"; 
	        String res = CustomHTTPClient.executeHttpPost(url_select, postParameters).toString();
	        
	        res= res.toString().trim();
	        
	        StringBuilder s = new StringBuilder();
	        s.append("");
	        char[] p = res.toCharArray();
	        for (int i = 0; i < p.length; i++) {                
	        	 if (p[i] < 65000) // drop characters from U+FDE8 up, such as a byte order mark
	        	 { 
	        		 s.append(p[i]); 
	        	 } 
	        } 
	        
	        res=s.toString(); 
	        
	    	// The reply codes are compared exactly after the filter above. Any other reply is
	    	// parsed as a JSON array.
	    	if (res.equals("tidakadadata")){
	    		errorcode = "Data Cara Pembayaran Tidak ditemukan";
	    	}
	    	else if (res.equals("error"))
	    	{
	    		errorcode = "Error Saat Retrieve Data Cara Pembayaran";
	    	}
	    	else
	    	{	
		    	try{ 
			        //convert the string returned to a JSON array
		            jArray = new JSONArray(res);
		            // The table is cleared only after the reply parsed as an array, so an
		            // unparseable reply never empties it. An empty array still clears the table
		            // and reports success.
		            this.truncate();
			        //now move through the JSON array and insert each entry
		            for(int i=0; i<jArray.length();i++)
		            { 
		                JSONObject json_data = jArray.getJSONObject(i); 

		                ih.prepareForInsert();
		                ih.bind(kodebayar, json_data.getString("KODEBAYAR"));
		                ih.bind(namabayar, json_data.getString("NAMABAYAR"));
		                ih.bind(lamabayar, json_data.getString("LAMABAYAR"));
		                // getDouble accepts a number or a numeric string and throws JSONException
		                // otherwise. The outer catch reports that as the sync error, and the whole
		                // load is rolled back.
		                ih.bind(disc3, json_data.getDouble("DISC3"));
		                ih.execute();
		        		
		            }
		           
		            db.setTransactionSuccessful();
		            errorcode = "sukses";
				}
		    	catch(ParseException e) 
		    	{ 
		    		errorcode = "Error Sync Data Cara Pembayaran";
					
				}
			}
		}
		catch (Exception e)
		{
			errorcode = "Error Sync Data Cara Pembayaran";
		}
		finally
		{
			if (ih != null) {
				ih.close();
			}
			db.setLockingEnabled(true);
		}
	    // Reached after the finally on every path the catches handle. It commits only when
	    // setTransactionSuccessful was called and otherwise rolls back.
	    db.endTransaction();
		return errorcode;
	}
	
    /**
     * Returns true only when at least one row was removed, so an empty table gives false.
     */
    public boolean deleteAll() {

        return  db.delete(DATABASE_TABLE, null, null) > 0;

    }
	
	/**
	 * The cursor is not moved and starts before the first row. The caller owns it and must close
	 * it.
	 */
	public Cursor getAll() {
		return db.query(DATABASE_TABLE, new String[] {
				KEY_ROWID,
				KEY_Kode_Bayar,
				KEY_Nama_Bayar,
				KEY_Lama_Bayar,
				KEY_Disc3}
				, null, 
                null, 
                null, 
                null, 
                null,
                null);
	}
}
