/*
 * Holds customer rows in the tcustomer table: code, name, address, city, nama_pt, cabang, payment
 * due and cara_bayar. insert() posts a user name and a name filter to searchcustomer.php, then
 * drops, rebuilds and bulk-loads the table from the JSON reply inside one transaction. getAll(),
 * getData() and getExactData() then serve cursors from that copy, and updateData() edits a few
 * columns in place. BeginTrans, CommitTrans and EndTrans let callers wrap their own writes on the
 * same handle.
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

/**
 * Customer cache in the "AndroidPOS" database beside the tables its queries join, refilled from the server by insert(). Call
 * open() first.
 */
public class tcustomer {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_Cust_Code = "cust_code";
	public static final String KEY_Cust_Name = "cust_name";
	public static final String KEY_Cust_Address = "cust_address";
	public static final String KEY_Cust_City = "cust_city";
	public static final String KEY_Nama_Pt = "nama_pt";
	public static final String KEY_Cabang = "cabang";
	public static final String KEY_Latitude = "latitude";
	public static final String KEY_Longitude = "longitude";
	public static final String KEY_Cust_PaymentDue = "cust_paymentdue";
	public static final String KEY_Cara_Bayar = "cara_bayar";

	private static final String DATABASE_TABLE = "tcustomer";
	private static final String TAG = "tcustomer";
	/**
	 * insert() never binds latitude or longitude, so after a sync both are null. cust_code,
	 * cust_name, cust_address and cust_city are NOT NULL.
	 */
	private static final String DATABASE_CREATE =
	        "create table if not exists " + DATABASE_TABLE + " ("
	        + KEY_ROWID + " integer primary key autoincrement, " 
	        + KEY_Cust_Code + " text not null, "
	        + KEY_Cust_Name + " text not null, " 
	        + KEY_Cust_Address + " text not null, " 
	        + KEY_Cust_City + " text not null, "
	        + KEY_Nama_Pt + " text null, " 
			+ KEY_Cabang + " text null, " 
	        + KEY_Latitude + " real null,  "
		    + KEY_Longitude + " real null,  "
		    + KEY_Cust_PaymentDue + " text null, "
		    + KEY_Cara_Bayar + " text null " 
	        + ");"; 
			
			
			
	private static final String DATABASE_NAME = "AndroidPOS";
	private static final int DATABASE_VERSION = 1;
	private final Context context;
	private SQLiteDatabase db;
	private DatabaseHelper DBHelper;
	JSONArray jArray;

	/**
	 * This helper shares the AndroidPOS file at version 1 with the other table classes, and
	 * onCreate fires only when that file is first created. The table may therefore be missing
	 * after open(), and creating() or truncate() creates it.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
	    DatabaseHelper(Context context) {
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

	public tcustomer (Context ctx) {
	    this.context = ctx;
	    DBHelper = new DatabaseHelper(context);
	}
	    
	/**
	 * Pair this with EndTrans. CommitTrans between them marks the work successful, and EndTrans
	 * without it rolls back. All three need open() first.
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
	
	/**
	 * Sets db; calling any other method before this throws NullPointerException.
	 */
	public tcustomer open() throws SQLException {
	    db = DBHelper.getWritableDatabase();
	    return this;
	}
	
	public void close() {
	    DBHelper.close();
	}
	
	/**
	 * Removes all customers by dropping and recreating the table. insert() calls this inside its
	 * transaction, so a failed load rolls the drop back.
	 */
	public void truncate()
	{
	    db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
	    DBHelper.onCreate(db);
	}

	/**
	 * Creates the table only if it is missing; existing rows are kept.
	 */
	public void creating()
	{
	    DBHelper.onCreate(db);
	}
	
	/**
	 * Sends name as cust_name and user_name as user_name. The table is cleared and filled with
	 * exactly the rows the server returns, so a narrow name filter leaves only those matches
	 * cached. Returns "sukses" or an error message.
	 */
	public String insert(String name,String user_name,String vargloballink)
	{
            String errorcode="";
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
		int cust_code = ih.getColumnIndex(KEY_Cust_Code);
		int cust_name = ih.getColumnIndex(KEY_Cust_Name);
		int cust_address = ih.getColumnIndex(KEY_Cust_Address);
		int cust_city = ih.getColumnIndex(KEY_Cust_City);
		int nama_pt = ih.getColumnIndex(KEY_Nama_Pt);
		int cabang = ih.getColumnIndex(KEY_Cabang);
		int cust_paymentdue = ih.getColumnIndex(KEY_Cust_PaymentDue);
		int cara_bayar = ih.getColumnIndex(KEY_Cara_Bayar);
		// The connection lock is turned off for the bulk load. The finally turns it back on and
		// closes the helper on every path, the "tidakadadata" and "error" replies and an HTTP
		// failure included.
		try
		{
            db.setLockingEnabled(false);
			// Everything up to setTransactionSuccessful, the drop included, belongs to this
			// transaction. endTransaction after the finally commits it or rolls it back.
			db.beginTransaction();
	        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	        postParameters.add(new BasicNameValuePair("user_name",user_name));
	        postParameters.add(new BasicNameValuePair("cust_name",name));
	        
	        String url_select = vargloballink + "searchcustomer.php"; 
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
	        
	    	// The two plain-text reply codes are checked first. Each one returns its message
	    	// without loading anything, and the rollback keeps the previous customers.
	    	if (res.equals("tidakadadata")){
	    		errorcode = "Data Pelanggan Tidak ditemukan";
	    	}
	    	else if (res.equals("error"))
	    	{
	    		errorcode = "Error Saat Retrieve Data Pelanggan";
	    	}
	    	else
	    	{	
		    	try{ 
			        //convert the string returned to a JSON array
		            jArray = new JSONArray(res);
		            // The drop happens only after the reply parsed as a JSON array, so an
		            // unparseable reply keeps the old rows. An empty array clears the table and
		            // still reports success.
		            this.truncate();
			        //now move through the JSON array and insert each entry
		            for(int i=0; i<jArray.length();i++){                     
		            	JSONObject json_data = jArray.getJSONObject(i); 
		                ih.prepareForInsert();
			            // getString throws JSONException when a key is missing. The outer catch
			            // turns that into the sync error, and the whole load, drop included, is
			            // rolled back. A JSON null value is stored as the text "null".
			            ih.bind(cust_code, json_data.getString("CUST_CODE"));
			            ih.bind(cust_name, json_data.getString("CUST_NAME"));
			            ih.bind(cust_address, json_data.getString("CUST_ADDRESS"));
			            ih.bind(cust_city,json_data.getString("CUST_CITY"));
	
			            ih.bind(nama_pt,json_data.getString("NAMA_PT"));
			            ih.bind(cabang,json_data.getString("CABANG"));
			            ih.bind(cust_paymentdue,json_data.getString("CUST_PAYMENTDUE"));
			            ih.bind(cara_bayar,json_data.getString("CARA_BAYAR"));
			        	ih.execute();
		            }
		           
		            db.setTransactionSuccessful();
		            errorcode = "sukses";
				}
		    	catch(ParseException e) 
		    	{ 
		    		errorcode = "Error Sync Data Pelanggan";
					
				}
			}
		}
		catch (Exception e)
		{
			errorcode = "Error Sync Data Pelanggan";
		}
		finally
		{
			if (ih !=  null) {
				ih.close();
			}
			db.setLockingEnabled(true);
		}
	    // Reached on every path the catches handle. It commits only when setTransactionSuccessful
	    // was called.
	    db.endTransaction();
	    return errorcode;
	}
	//---deletes a particular customer---
	public boolean delete(String Cust_Code) {
	    // Removes every row with this cust_code, since the column is not unique, and returns true
	    // if any row was removed. A null argument becomes the text "null" through String.valueOf.
	    return db.delete(DATABASE_TABLE, KEY_Cust_Code + 
	            "=?", new String[] {String.valueOf(Cust_Code)}) > 0;
	}
	
    public boolean deleteAll() {

        // Returns true only when rows were removed; an empty table gives false.
        return  db.delete(DATABASE_TABLE, null, null) > 0;

    }
	
	//---retrieves all the customers---
	public Cursor getAll() {
	    // Returns seven columns, leaving out payment due, cara_bayar and the coordinates. The
	    // cursor is not moved and starts before the first row.
	    return db.query(DATABASE_TABLE, new String[] {
	    		KEY_ROWID, 
	    		KEY_Cust_Code,
	    		KEY_Cust_Name, 
	    		KEY_Cust_Address, 
				KEY_Cust_City,
				KEY_Nama_Pt,
							KEY_Cabang}
				, null, 
	                null, 
	                null, 
	                null, 
	                null,
	                null);
	}
	
	/**
	 * Substring match: "ja" becomes "%ja%" and matches names such as "Jaya" and "Raja",
	 * case-insensitively for ASCII letters under SQLite LIKE. A % or _ inside the argument acts as
	 * a wildcard. The cursor is moved to the first match.
	 */
	public Cursor getData(String Cust_Name) throws SQLException 
    {
        Cursor mCursor =
                db.query(DATABASE_TABLE, new String[] {
                		  KEY_ROWID,
                          KEY_Cust_Code,
                          KEY_Cust_Name,
                          KEY_Cust_Address,
							KEY_Cust_City,
							KEY_Nama_Pt,
							KEY_Cabang,
							KEY_Cust_PaymentDue,
							KEY_Cara_Bayar
						}, 
               KEY_Cust_Name + " LIKE ?", new String[] {"%" + Cust_Name + "%"},
                        null, 
                        null, 
                        null, 
                        null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
	
	/**
	 * Exact match on cust_code, returning the result without nama_pt and cabang. The cursor is
	 * moved to the first row, and it has zero rows when no customer has this code.
	 */
	public Cursor getExactData(String Cust_Code) throws SQLException 
    {
        Cursor mCursor =
                db.query(DATABASE_TABLE, new String[] {
                		  KEY_ROWID,
                          KEY_Cust_Code,
                          KEY_Cust_Name,
                          KEY_Cust_Address,
                          KEY_Cust_City,
                          KEY_Cust_PaymentDue,
                          KEY_Cara_Bayar},  
               KEY_Cust_Code + " = ?" , new String[] {String.valueOf(Cust_Code)},
                        null, 
                        null, 
                        null, 
                        null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
	
	/**
	 * Changes only name, address and city, on every row whose cust_code matches. Returns true when
	 * at least one row changed.
	 */
	public boolean updateData(long rowId, String Cust_Code, 
			String Cust_Name,
			String Cust_Address,
			String Cust_City,
			Integer Cust_PaymentDue,
			String Cust_Level)
	{ 
	  ContentValues args = new ContentValues();
      args.put(KEY_Cust_Name, Cust_Name);
      args.put(KEY_Cust_Address, Cust_Address);
      args.put(KEY_Cust_City, Cust_City);
	  return db.update(DATABASE_TABLE, args, KEY_Cust_Code + "=?", new String[] {String.valueOf(Cust_Code)}) > 0;	 
	}
}
