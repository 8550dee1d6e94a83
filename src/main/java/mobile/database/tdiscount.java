/*
 * Keeps discount rows in the tdiscount table of the AndroidPOS database and refills them from
 * searchdiscount.php. Each row ties a cust_code, item_brand and emp_id to disc1, disc2 and a min
 * and max disc2 pair. open() sets the handle that every method uses. insert() posts the user name,
 * drops and reloads the table inside one transaction, and returns "sukses" or an error message;
 * getAll() reads everything back. LockDisabled, LockEnabled and the transaction methods expose the
 * same controls that insert() uses internally.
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

public class tdiscount {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_Cust_Code = "cust_code";
	public static final String KEY_Item_Brand = "item_brand";
	public static final String KEY_Emp_Id= "emp_id";
	public static final String KEY_Disc1= "disc1";
	public static final String KEY_Disc2= "disc2";
	public static final String KEY_Min_Disc2= "min_disc2";
	public static final String KEY_Max_Disc2= "max_disc2";
	
    private static final String TAG = "tdiscount";
    private static final String DATABASE_NAME = "AndroidPOS";
    private static final String DATABASE_TABLE = "tdiscount";
    private static final int DATABASE_VERSION = 1;

    /**
     * disc1, disc2 and max_disc2 are doubles, while min_disc2 is text. insert() binds all four as
     * strings, so SQLite converts numeric text in the double columns and keeps min_disc2 as
     * written. Every column is NOT NULL.
     */
    private static final String DATABASE_CREATE =
        "create table if not exists " + DATABASE_TABLE + " (" + KEY_ROWID
        + " integer primary key autoincrement ," 
    	+ KEY_Cust_Code + " text not null, "
    	+ KEY_Item_Brand + " text not null ,"
    	+ KEY_Emp_Id + " text not null, "
	    + KEY_Disc1 + " double not null , "  
	    + KEY_Disc2 + " double not null,"
	    + KEY_Min_Disc2 + " text not null, "
	    + KEY_Max_Disc2 + " double not null )    " 
	    + ";  ";

    private final Context context;
    private SQLiteDatabase db;
    private DatabaseHelper DBHelper;
    JSONArray jArray;
    
    public tdiscount(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
    
    /**
     * This helper shares AndroidPOS version 1 with the other table classes, and onCreate runs only
     * when the file is first created. creating() may therefore be needed before this table exists.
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
    
    public tdiscount open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }    
    
	/**
	 * This is the same switch that insert() turns off around its bulk load; LockEnabled turns it
	 * back on.
	 */
	public void LockDisabled() {
		db.setLockingEnabled(false);
	} 

	public void LockEnabled() {
		db.setLockingEnabled(true);
	} 

	/**
	 * Call BeginTrans, then CommitTrans to mark success, then EndTrans, which commits only when
	 * marked and otherwise rolls back.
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
	 * Empties the table by dropping and recreating it. Within insert()'s transaction, a failed
	 * load undoes the drop.
	 */
	public void truncate()
	{
	    db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
	    DBHelper.onCreate(db);
	}
    
    public void creating(){
	    DBHelper.onCreate(db);
    }
    
    /**
     * user_name is the only POST parameter, and vargloballink is the base URL that
     * searchdiscount.php is appended to.
     */
    public String insert(String user_name, String vargloballink)
    {
        String errorcode="";
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
		int cust_code = ih.getColumnIndex(KEY_Cust_Code);
		int item_brand = ih.getColumnIndex(KEY_Item_Brand);
		int emp_id = ih.getColumnIndex(KEY_Emp_Id);
		int disc1 = ih.getColumnIndex(KEY_Disc1);
		int disc2 = ih.getColumnIndex(KEY_Disc2);
		int min_disc2 =ih.getColumnIndex(KEY_Min_Disc2);
		int max_disc2 =ih.getColumnIndex(KEY_Max_Disc2);
		
		try
		{ 
			// Locking is restored in the finally, also when the reply is "tidakadadata" or
			// "error", or the HTTP call throws.
			db.setLockingEnabled(false);
			// The drop and every row insert share this transaction, which only
			// setTransactionSuccessful marks for commit.
			db.beginTransaction();	        

	        ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	        postParameters.add(new BasicNameValuePair("user_name",user_name));
	        
	        
	        //http post
	        String url_select = vargloballink + "searchdiscount.php";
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
	        
	    	// The reply codes are matched exactly after the filter. Either one skips the load, and
	    	// the rollback keeps the previous rows.
	    	if (res.equals("tidakadadata")){
	    		errorcode = "Data Discount Tidak ditemukan";
	    	}
	    	else if (res.equals("error"))
	    	{
	    		errorcode = "Error Saat Retrieve Data Discount";
	    	}
	    	else
	    	{
		    	try{ 
		            	            	    
		            jArray = new JSONArray(res);
		                   
		            // Clearing waits until the reply parsed as a JSON array. An empty array still
		            // clears the table and reports success.
		            this.truncate();
		
		            for(int i=0; i<jArray.length();i++){               
		            	
		                JSONObject json_data = jArray.getJSONObject(i); 
		                
		                ih.prepareForInsert();
			            // The JSON keys differ from the column names. KODE_CUST goes to cust_code,
			            // KODE_MEREK to item_brand, KODE_SALES to emp_id, and MINDISC2 and
			            // MAXDISC2 to min_disc2 and max_disc2. A missing key throws JSONException,
			            // which the outer catch reports, and the load rolls back.
			            ih.bind(cust_code, json_data.getString("KODE_CUST"));
			            ih.bind(item_brand, json_data.getString("KODE_MEREK"));
			            ih.bind(emp_id, json_data.getString("KODE_SALES"));
			            ih.bind(disc1, json_data.getString("DISC1"));
			            ih.bind(disc2, json_data.getString("DISC2"));
			            ih.bind(min_disc2, json_data.getString("MINDISC2"));
			            ih.bind(max_disc2, json_data.getString("MAXDISC2"));
			        	ih.execute();

		            }
		            
		            db.setTransactionSuccessful();
		            errorcode = "sukses";
				}
		    	catch(ParseException e) 
		    	{ 
		    		errorcode = "Error Sync Data Discount";
					
				}
			}
		}
		catch (Exception e)
		{
			errorcode = "Error Sync Data Discount";
		}
		finally
		{
			if (ih !=  null) {
				ih.close();
			}
			db.setLockingEnabled(true);
		}
	    // Commits when the transaction was marked successful; otherwise it rolls back the drop and
	    // any rows inserted.
	    db.endTransaction();
		return errorcode;
    }
    
    /**
     * Returns false when the table was already empty.
     */
    public boolean deleteAll() {

        return  db.delete(DATABASE_TABLE, null, null) > 0;

    }
  	
    /**
     * The column order puts emp_id before item_brand, unlike the key declarations, so index-based
     * reads must follow this order. The cursor starts before the first row.
     */
    public Cursor getAll() {
        return db.query(DATABASE_TABLE, new String[] {
        		KEY_ROWID,
        		KEY_Cust_Code , 
        		KEY_Emp_Id, 
        		KEY_Item_Brand, 
        		KEY_Disc1, 
        		KEY_Disc2, 
        		KEY_Min_Disc2,
        		KEY_Max_Disc2}, null, 
                null, 
                null, 
                null, 
                null,
                null);
    }
  
    
}
