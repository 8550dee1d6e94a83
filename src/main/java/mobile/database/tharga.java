/*
 * Stores price rows holding nama_pt, tipe_harga, kode_barang, harga and ppn in table tharga of the
 * shared AndroidPOS database, refilled from searchharga.php and read back by item code, by item
 * name with customer, or as distinct value lists. open() must run first, since it sets db for all
 * other methods. insert posts user_name, filters the reply, and stores every JSON element in one
 * transaction, returning "sukses" on commit and a fixed message otherwise.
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
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class tharga {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_Tipe_Harga = "tipe_harga";
	public static final String KEY_Nama_PT = "nama_pt";
	public static final String KEY_Kode_Barang = "kode_barang";
	public static final String KEY_Harga = "harga";
	public static final String KEY_Ppn = "ppn";

	private static final String TAG = "Tharga";
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	JSONArray jArray;

	/**
	 * Database creation sql statement
	 */
	private static final String DATABASE_CREATE =
			"create table if not exists tharga (_id integer primary key autoincrement, "
					+ "nama_pt text not null, tipe_harga text not null, kode_barang text not null, harga double not null , ppn double not null)    ;  ";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tharga";
	private static final int DATABASE_VERSION = 1;

	private final Context context;        

	public tharga(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	} 

	/**
	 * onCreate runs only when the AndroidPOS file is first created, so tharga and its index appear
	 * through another path, such as truncate, if a different helper made the file.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper {
		
		
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE); 
			// The index on kode_barang serves the lookup in getData and the join in
			// getDataByItemCust; it has no IF NOT EXISTS, so onCreate on an existing table fails
			// here, but truncate's DROP TABLE removes the index too and the recreate succeeds.
			db.execSQL("CREATE  INDEX 'tharga_1' ON 'tharga' ('kode_barang' ASC)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{
		}
	}    

	//---opens the database--
	public tharga open() throws SQLException 
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}
	/**
	 * If a caller disables locking and then calls insert, insert's finally turns locking back on,
	 * so a caller batch around insert runs with locking enabled afterwards.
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
	 * Transactions nest: if insert runs inside BeginTrans and ends without success, for instance
	 * on a sentinel reply, the outer transaction rolls back at EndTrans even after CommitTrans.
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
	
	//---closes the database---    
	public void close() 
	{
		DBHelper.close();
	}
	
	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tharga");
		DBHelper.onCreate(db);
	}

	public String insert(String user_name, String globalLink )  
	{
		InsertHelper ih = new InsertHelper(db,DATABASE_TABLE);
		final int harga = ih.getColumnIndex("harga");
		final int kode_barang = ih.getColumnIndex("kode_barang"); 
		final int nama_pt = ih.getColumnIndex("nama_pt");
		final int tipe_harga = ih.getColumnIndex("tipe_harga");
		final int ppn = ih.getColumnIndex("ppn");
		
		String errorcode = "";			
		try{
			db.setLockingEnabled(false);
			db.beginTransaction();		

			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
			// user_name is the only form field sent with the request.
			postParameters.add(new BasicNameValuePair("user_name", user_name));
		
			// get response
			String res = CustomHTTPClient.executeHttpPost(globalLink+ "searchharga.php", postParameters);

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
				errorcode = "Data Harga Tidak ditemukan";	
			}
			else if (res.equals("error"))
			{
				errorcode = "Error Saat Retrieve Data Harga";
			}
			else
			{
				try {

					jArray = new JSONArray(res);

					JSONObject json_data;

					for (int i = 0; i < jArray.length(); i++) {
						json_data = jArray.getJSONObject(i);
						
						ih.prepareForInsert();
						
						// harga is read with getDouble, so a non-numeric HARGA throws
						// JSONException and the whole batch rolls back.
						ih.bind(harga, json_data.getDouble("HARGA"));
						ih.bind(kode_barang, json_data.getString("KODE_BRG"));
						ih.bind(nama_pt, json_data.getString("NAMA_PT"));
						ih.bind(tipe_harga, json_data.getString("TIPE_HARGA"));
						// ppn is bound as text, but the double column type gives it REAL affinity,
						// so numeric text such as "10" is stored as 10.0.
						ih.bind(ppn, json_data.getString("PPN"));
						
						ih.execute();
					}
					
					db.setTransactionSuccessful();
					
					errorcode = "sukses";

				} catch (android.net.ParseException e1) {
					errorcode = "Error Sync Data Harga";
				} 
			}

		}  catch (Exception e) {
			// Every exception, whether from the HTTP call, JSON parsing or an insert, yields this
			// same text, so the cause is not returned.
			errorcode = "Error Sync Data Harga";
		}
		finally
		{
			if (ih != null)
				ih.close();
			db.setLockingEnabled(true);
		}
		// Commits only when setTransactionSuccessful ran; sentinel replies and failures leave the
		// table as it was before the call.
		db.endTransaction();
		return errorcode;
	}	
	//---deletes all rows---
	public boolean deleteAll() 
	{
		return db.delete(DATABASE_TABLE, null, null) > 0;   
	}

	//---retrieves all rows---
	public Cursor getAll() 
	{
		return db.query(DATABASE_TABLE, new String[] {
				KEY_ROWID, KEY_Harga, KEY_Kode_Barang, KEY_Nama_PT, KEY_Ppn, KEY_Tipe_Harga }, null, null, null, null, null, null);
	}

	//---retrieves the prices of the given item code---
	public Cursor getData(String Kode_Barang) throws SQLException 
	{
		// The projection has _id, harga, kode_barang, nama_pt and tipe_harga but not ppn; the
		// equality match on kode_barang can use index tharga_1.
		Cursor mCursor =
				db.query(DATABASE_TABLE, new String[] {
						KEY_ROWID, KEY_Harga, KEY_Kode_Barang, KEY_Nama_PT, KEY_Tipe_Harga }, 
						KEY_Kode_Barang + " = ?", new String[] {String.valueOf(Kode_Barang)},
						null, null, null, null);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor getDataByItemCust(String Kode_Barang, String Kode_Cust) throws SQLException 
	{
		// Joins tharga to tinitem on item code and to tcustomer, keeping price rows whose nama_pt
		// and tipe_harga equal the customer's, compared as one comma-joined string; a customer
		// with nama_pt "A" and tipe_harga "1" matches only price rows forming "A,1". Result
		// columns are harga and ppn.
		String q = " Select "+DATABASE_TABLE+"."+KEY_Harga+" harga, "+KEY_Ppn+" from "+DATABASE_TABLE+", tinitem, tcustomer where tinitem.item_code = "+DATABASE_TABLE+"."+KEY_Kode_Barang+" "+
					" and tinitem.item_name  like ? and tcustomer.cust_code = ? "+
					" and "+"tcustomer."+KEY_Nama_PT+" || ',' || tcustomer."+KEY_Tipe_Harga+
					"= "+DATABASE_TABLE+"."+KEY_Nama_PT+" || ',' || "+DATABASE_TABLE+"."+KEY_Tipe_Harga ;

		// The first argument is matched as a prefix of tinitem.item_name, not the item code: "AB"
		// becomes "AB%", matching "ABC" and, since SQLite LIKE ignores ASCII case by default,
		// "abc"; several items can match, giving several rows.
		String[] args = {Kode_Barang + "%", Kode_Cust};

		Cursor mCursor = db.rawQuery(q, args);

		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}


	public Cursor getnamapt() throws SQLException {
		// Lists each distinct nama_pt among the stored price rows; the empty args array binds
		// nothing, and an empty table gives an empty cursor.
		String q = " Select distinct " + KEY_Nama_PT + " from "+DATABASE_TABLE;
		String[] args = {};
		Cursor mCursor = db.rawQuery(q, args);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor gettipeharga() throws SQLException {
		String q = " Select distinct " + KEY_Tipe_Harga + " from "+DATABASE_TABLE;
		String[] args = {};
		Cursor mCursor = db.rawQuery(q, args);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
}
