/*
 * Keeps a local copy of current stock per item and warehouse in the tinstock table of the
 * AndroidPOS file. insert() posts the username to the server at the given base link and trims the
 * reply, dropping high characters. It then turns the JSON array into rows within one transaction
 * and returns a status text. As elsewhere, open() must run before any method that touches db.
 * Lookups read back by item code and warehouse id.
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

public class tinstock {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_Item_Code = "item_code";
	public static final String KEY_Item_Qty_Big = "item_qty_big";
	public static final String KEY_Item_Qty_Small = "item_qty_small";
	public static final String KEY_Id_Gdg = "id_gdg";
	    
	private static final String TAG = "tinstock";
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    /**
     * Holds the last parsed server reply between calls. It is only written by insert().
     */
    JSONArray jArray;
    /**
     * Every column may be null, and the quantities have REAL affinity, so numeric text bound into
     * them is stored as a number.
     */
    private static final String DATABASE_CREATE = 
        "create table IF NOT EXISTS tinstock (_id integer primary key autoincrement, "
        + "item_code text null, item_qty_big double null, item_qty_small double null, id_gdg text null); ";
    
    private static final String DATABASE_NAME = "AndroidPOS";
    private static final String DATABASE_TABLE = "tinstock";
    private static final int DATABASE_VERSION = 1;

    private final Context context;
    
    /**
     * Drops and recreates the table, emptying it.
     */
    public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tinstock");
		DBHelper.onCreate(db);
	}
	     
    /**
     * Android runs onCreate only when AndroidPOS does not exist yet, so creating() covers the case
     * where another class made the file first.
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
    
    public tinstock(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
        
    public void creating()
    {
    	DBHelper.onCreate(db);
    }
    
    public tinstock open() throws SQLException 
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() 
    {
        DBHelper.close();
    }

    /**
     * Returns "sukses" when every JSON object was inserted, or one of the fixed error messages.
     * The rows are committed only after the loop calls setTransactionSuccessful, so any exception
     * rolls back the whole batch when endTransaction runs. Existing rows are not removed first, so
     * calling it twice without truncate() doubles the stock rows.
     */
    public String insert(String username, String vargloballink) 
    {
    	String errorcode;
    	// Column indexes are looked up once outside the loop so each row only binds values.
    	DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, "tinstock");
    	final int item_code = ih.getColumnIndex("item_code");
    	final int item_qty_big = ih.getColumnIndex("item_qty_big");
    	final int item_qty_small = ih.getColumnIndex("item_qty_small");
    	final int id_gdg = ih.getColumnIndex("id_gdg");
    	  
		try
		{
			db.setLockingEnabled(false);
			db.beginTransaction();
			
			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			postParameters.add(new BasicNameValuePair("username",username));

			// Posts to the base link plus "searchcurrentstock.php". A network failure throws and
			// is caught by the outer catch Exception.
			String res = CustomHTTPClient.executeHttpPost(vargloballink + "searchcurrentstock.php",postParameters).toString();
			  
			res = res.trim();
			// Drop characters from U+FDE8 upward, such as a byte order mark
			StringBuilder properString = new StringBuilder(""); 
	        char[] utf8 = res.toCharArray(); 
	        for(int i =0; i < utf8.length; i++) 
	          if(utf8[i] < '\uFDE8') 
	            properString.append(utf8[i]);
	        
	        res = properString.toString();
			
			// The server answers with literal words for "no data" and "error", which are checked
			// before any JSON parsing.
			if(res.equals("tidakadadata"))
			{
				errorcode = "Data Stok Sekarang Tidak ditemukan";
			}
			else if (res.equals("error"))
			{
				errorcode = "Error Saat Retrieve Data Stok Sekarang";
			}
			else
			{
				try
				{
					jArray = new JSONArray(res);
					JSONObject json_data=null;
					for(int i=0;i<jArray.length();i++)
					{
						json_data = jArray.getJSONObject(i);
						ih.prepareForInsert();
						
						ih.bind(item_code, json_data.getString("KODE"));
						ih.bind(item_qty_big, json_data.getString("KARTON"));
						// KARTON is bound as text and PCS as a double. JSON errors here are caught
						// by the outer Exception handler, not by the inner ParseException one.
						ih.bind(item_qty_small, json_data.getDouble("PCS"));
						ih.bind(id_gdg, json_data.getString("ID_GDG"));
						
						ih.execute();
					}	
					db.setTransactionSuccessful();
					errorcode = "sukses";
				}
	  			catch(ParseException e)
					{
	  				errorcode = "Error Sync Data Stok Sekarang";
					}
			}
		}
		catch (Exception e) 
		{
		   errorcode = "Error Sync Data Stok Sekarang";
		}
		finally
		{
			if (ih!=null)
			{
				ih.close();
			}
			db.setLockingEnabled(true);
		} 
		db.endTransaction();
		return errorcode;
    }
    
    public boolean delete(Integer rowId) 
    {
        return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Unlike the other queries, this cursor is not moved first, so it starts before row one.
     */
    public Cursor getAll() 
    {
        return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_Item_Code,
        		KEY_Item_Qty_Big, KEY_Item_Qty_Small, KEY_Id_Gdg}, null, null, null, null, null, null);
    }
    
    public Cursor getDataByItemCode(String Item_Code, String Id_Gdg) throws SQLException 
    {
    	String q;
    	String[] args;
    	// SQLite matches identifiers without regard to case, so Tinstock, Item_Code and Id_gdg
    	// resolve to the lowercase table and columns.
    	q = " Select Item_Code, Item_Qty_Big, Item_Qty_Small, Id_Gdg From Tinstock where tinstock.item_code = ? " +
    			"  and tinstock.Id_gdg = ?";	
    	
    	args = new String[]{Item_Code, Id_Gdg};
    	
    	Cursor mCursor = db.rawQuery(q,args);
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
}
