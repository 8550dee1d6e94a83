/*
 * Keeps a local SQLite table of kode, nama and keterangan rows, tinitempromomaterial, in the
 * shared AndroidPOS database and fills it from the server. After open(), insert() posts username
 * to vargloballink + "searchitempromomaterial.php", parses the JSON array reply and appends one
 * row per element in a single transaction. getAll and getData read the rows back as cursors.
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

public class tinitempromomaterial 
{
	public static final String KEY_ROWID = "_id";
	public static final String KEY_Kode = "kode";
	public static final String KEY_Nama = "nama";
	public static final String KEY_Keterangan = "keterangan";
	
	private static final String TAG = "tinitempromomaterial";
	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tinitempromomaterial";
	private static final int DATABASE_VERSION = 1;
	
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	private final Context context;
	/**
	 * Has no "if not exists", so running onCreate on an existing table fails; truncate() drops the
	 * table first so its recreate succeeds.
	 */
	private static final String DATABASE_CREATE =
	 "create table " + DATABASE_TABLE + " (_id integer primary key autoincrement, "
	+ KEY_Kode +" text not null, "
	+ KEY_Nama +" text not null, "
	+ KEY_Keterangan + " text null); ";

	public tinitempromomaterial(Context ctx)
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
		
	/**
	 * onCreate runs only when the AndroidPOS file is first created, and onUpgrade leaves the
	 * tables as they are.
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
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
		int newVersion)
		{

		}
	}
	
	JSONArray jArray;	

	
	/**
	 * insert() does not call this, so a caller wanting a fresh copy must call truncate() before
	 * insert().
	 */
	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS "+DATABASE_TABLE);
		DBHelper.onCreate(db);
	}	
	
	/**
	 * Must be called before any method that uses db.
	 */
	public tinitempromomaterial open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}
	
	public void close()
	{
		DBHelper.close();
	}
	

	/**
	 * Unlike tinitem.insert, existing rows are kept and new ones appended, so two calls without
	 * truncate() store every row twice. Returns "sukses", a fixed message, or the text of any
	 * unexpected exception; on any failure the transaction rolls back.
	 */
	public String insert( String username, String vargloballink )
	{
	 DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
	 final int kode  = ih.getColumnIndex(KEY_Kode);
	 final int nama = ih.getColumnIndex(KEY_Nama);
	 final int keterangan = ih.getColumnIndex(KEY_Keterangan);

	 String errorcode = "";
	try
	{
	  db.setLockingEnabled(false);
      // Opened before the HTTP call, so network failures also end in the rollback below.
      db.beginTransaction(); 
	      ArrayList<NameValuePair> postParameters;
	      postParameters = new ArrayList<NameValuePair>();
	      postParameters.add(new BasicNameValuePair("username", username));
          String res = CustomHTTPClient.executeHttpPost(vargloballink+"searchitempromomaterial.php", postParameters).toString().trim();
          // keep only characters below U+FDE8, dropping e.g. a byte order mark
          StringBuilder properString = new StringBuilder("");
          char[] utf8 = res.toCharArray();
          for(int i = 0; i < utf8.length; i++)
          {
                  if(utf8[i] < 0xfde8)
                  {
                          properString.append(utf8[i]); 
                  }
          }		
          
			res = properString.toString(); 
			
		// Literal non-JSON replies for no data and for a server error; neither changes the table.
		if (res.equals("tidakadadata"))
		{
			  errorcode = "Data Item Promo Material Tidak ditemukan";
		}
		else if (res.equals("error"))
		{
			  errorcode = "Error Saat Retrieve Data Item Promo Material";
		}
		else
		{  
			  try
			  {
			  
					// Each element needs keys KODE, NAMA and KETERANGAN. A missing key throws
					// JSONException, which returns its text and rolls back the rows already
					// inserted from this reply.
					jArray = new JSONArray(res);
					for(int i=0;i<jArray.length();i++)
            	    {
                		JSONObject json_data = jArray.getJSONObject(i);
			            ih.prepareForInsert();
			            
			            ih.bind(kode, json_data.getString("KODE"));
			            ih.bind(nama, json_data.getString("NAMA"));
			            ih.bind(keterangan, json_data.getString("KETERANGAN"));
			            ih.execute();
            	    }
					db.setTransactionSuccessful();							
					errorcode = "sukses";
					         
			  }
			  catch (ParseException ex)
			  {
					errorcode = "Error Sync Data Item Promo Material";
			  }
		}				  
		
	}
	catch (Exception e)	{	 errorcode = e.toString();   }
	finally
	{
		if (ih != null) { ih.close(); }
		db.setLockingEnabled(true);
	}
	// Commits only if setTransactionSuccessful was reached; otherwise it discards this call's
	// inserts.
	db.endTransaction();
	return errorcode;
	}
	
	/**
	 * The id is written straight into the where clause, so a null rowId gives "_id=null", which
	 * matches no row, and the method returns false.
	 */
	public boolean delete(Integer rowId) 
	{
		return db.delete(DATABASE_TABLE, KEY_ROWID + "="+rowId, null) > 0;
	}

	/**
	 * The cursor is not positioned; the caller must move it before reading.
	 */
	public Cursor getAll()
	{
		return db.query(DATABASE_TABLE, new String[]
		{KEY_ROWID,KEY_Kode, KEY_Nama, KEY_Keterangan} ,
		null,
		null,
		null,
		null,
		null, null);
	}
	
		/**
		 * Substring match on nama, with the cursor placed on the first match; with no match,
		 * getCount() is 0.
		 */
		public Cursor getData(String Item_Name) throws SQLException 
		{
			Cursor mCursor =
			db.query(DATABASE_TABLE,new String[]
			{KEY_ROWID, KEY_Kode, KEY_Nama, KEY_Keterangan},KEY_Nama + " LIKE ?",new String[] { "%" + Item_Name + "%" },
			null,
			null,
			null, null);
			if (mCursor != null)
			{
				mCursor.moveToFirst();
			}
			return mCursor;
		}
	
}
