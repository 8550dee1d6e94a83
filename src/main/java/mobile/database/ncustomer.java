/*
 * Stores customer records in the "ncustomer" table of the shared SQLite file "AndroidPOS" and
 * offers insert, lookup, update and delete calls over it. The constructor only builds the helper;
 * open() must run first to set db, which every other method uses, and close() releases it. Lookups
 * and updates find rows by cust_code rather than _id, and each new row starts with status "false"
 * until updateStatus changes it. BeginTrans, CommitTrans and EndTrans act on the same connection,
 * so a caller can group several writes and keep them only if CommitTrans runs before EndTrans.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

	public class ncustomer 
	{ 
	public static final String KEY_ROWID = "_id";
	public static final String KEY_Cust_Code = "cust_code";
	public static final String KEY_Cust_Name = "cust_name";
	public static final String KEY_Cust_Address = "cust_address";
	public static final String KEY_Cust_Address2 = "cust_address2";
	public static final String KEY_Cust_phone = "cust_phone";
	public static final String KEY_Cust_fax = "cust_fax";
	public static final String KEY_Cust_Term = "cust_term";
	public static final String KEY_Cust_Kotamadya = "cust_kotamadya";
	public static final String KEY_Cara_Bayar = "cara_bayar";
	public static final String KEY_Status = "status";
	public static final String KEY_Latitude = "latitude";
	public static final String KEY_Longitude = "longitude";
	public static final String KEY_Mcc = "mcc";
	public static final String KEY_Mnc = "mnc";
	public static final String KEY_Lac = "lac";
	public static final String KEY_Cid = "cid";
	public static final String KEY_Jenis_Saran = "jenis_saran";
	public static final String KEY_Deskripsi_Saran = "deskripsi_saran";
	public static final String KEY_Cust_date = "cust_date";
 
	private static final String TAG = "ncustomer"; 
	private static final String DATABASE_NAME = "AndroidPOS";                          
	private static final String DATABASE_TABLE = "ncustomer"; 
	private static final int DATABASE_VERSION = 1;
	
	private DatabaseHelper DBHelper; 
	private SQLiteDatabase db; 
	private final Context context; 
	
	public ncustomer(Context ctx) 
	{ 
	this.context = ctx; 
	DBHelper = new DatabaseHelper(context); 
	} 
		
	/**
	 * Several classes open "AndroidPOS" at version 1, and SQLiteOpenHelper calls onCreate only
	 * when that file is first created, so this table can be missing from an existing file;
	 * creating() and truncate() call onCreate directly for that reason.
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
	 
	/**
	 * Needs open() first; pair with EndTrans, calling CommitTrans in between to keep the changes.
	 */
	public void BeginTrans()
	{
		db.beginTransaction();
	}
	public void EndTrans()
	{
		db.endTransaction();
	}
	/**
	 * Only marks the transaction successful; the writes are kept at EndTrans, and without this
	 * call EndTrans rolls them all back.
	 */
	public void CommitTrans()
	{
		db.setTransactionSuccessful();
	}
	
	
	public ncustomer open() throws SQLException 
	{ 
	db = DBHelper.getWritableDatabase(); 
	return this; 
	} 
	 
	public void close() 
	{ 
	DBHelper.close(); 
	} 
	
	/**
	 * Empties the table by dropping it and then rebuilding it from DATABASE_CREATE on the same
	 * connection.
	 */
	public void truncate() 
	{ 
	db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
	DBHelper.onCreate(db);
	}
	
	
	/**
	 * The "if not exists" clause lets this run on a file that already has the table without
	 * raising an error.
	 */
	public void creating() 
	{ 
	DBHelper.onCreate(db);
	}
	
	
	/**
	 * cust_code, cust_name, cust_address, cust_date and cust_phone are not null, so insert needs
	 * values for all five; cust_term is the only numeric column.
	 */
	private static final String DATABASE_CREATE = "create table if not exists  ncustomer (_id integer primary key autoincrement, "
	+ "cust_code text not null, "
	+ "cust_name text not null, "
	+ "cust_address text not null, "
	+ "cust_address2 text null,"
	+ "cust_date text not null, "
	+ "jenis_saran text null, "
	+ "deskripsi_saran text null,"
	+ "cust_phone text not null, "
	+ "cust_fax text null,"
	+ "cust_term numeric null, "
	+ "cust_kotamadya text null, "
	+" status text null, cara_bayar text null, latitude text null, longitude text null, mcc text null, mnc text null, cid text null, lac text null );";
	
	
	/**
	 * Returns the new _id, or -1 when SQLite rejects the row, such as a null for a not-null
	 * column; mnc comes before mcc in the parameters, but each is stored under its own key.
	 */
	public long insert(String Cust_Code,String Cust_Name, String cust_date,String cust_address, String cust_address2, String cust_phone, String cust_fax, Integer Cust_Term, String Cust_Kotamadya, String Cara_Bayar, String Latitude, String Longitude, String mnc, String mcc, String cid, String lac) 
	{  
	ContentValues initialValues = new ContentValues(); 
	initialValues.put(KEY_Cust_Code, Cust_Code);
	initialValues.put(KEY_Cust_Name,Cust_Name);
	initialValues.put(KEY_Cust_date, cust_date);
	initialValues.put(KEY_Cust_Address, cust_address);
	initialValues.put(KEY_Cust_Address2, cust_address2);
	initialValues.put(KEY_Cust_phone, cust_phone);
	initialValues.put(KEY_Cust_fax, cust_fax);
	initialValues.put(KEY_Cust_Term, Cust_Term);
	initialValues.put(KEY_Cust_Kotamadya, Cust_Kotamadya);
	initialValues.put(KEY_Cara_Bayar, Cara_Bayar);
	initialValues.put(KEY_Status, "false");
	initialValues.put(KEY_Latitude, Latitude);
	initialValues.put(KEY_Longitude, Longitude);
	initialValues.put(KEY_Mcc, mcc);
	initialValues.put(KEY_Mnc, mnc);
	initialValues.put(KEY_Lac, lac);
	initialValues.put(KEY_Cid, cid);
	return db.insert(DATABASE_TABLE, null, initialValues); 
	}
	public boolean delete(String Cust_Code) 
	{ 
	// True when at least one row was removed; cust_code carries no unique constraint, so every row
	// sharing the code goes at once.
	return db.delete(DATABASE_TABLE, KEY_Cust_Code + "=?", new String[] {String.valueOf(Cust_Code)}) > 0; 
	} 
	 
	public boolean deleteAll() 
	{ 
	return db.delete(DATABASE_TABLE, null, null) > 0; 
	} 

	/**
	 * Returns only identity, address, contact and payment columns, without term, kotamadya,
	 * status, saran or location.
	 */
	public Cursor getAll() 
	{ 
	return db.query(DATABASE_TABLE, new String[] {KEY_ROWID,  
	KEY_Cust_Code, KEY_Cust_Name, KEY_Cust_date, KEY_Cust_Address, KEY_Cust_Address2, KEY_Cust_phone, KEY_Cust_fax, KEY_Cara_Bayar}, null, null, null, null, null, null); 
	} 
	 
	/**
	 * Matches names containing the argument anywhere: "ari" becomes "%ari%" and matches "Mariana";
	 * SQLite LIKE ignores ASCII case by default, and a % or _ inside the argument also acts as a
	 * wildcard.
	 */
	public Cursor getData(String Cust_Name) throws SQLException 
	{ 	
    Cursor mCursor = 
    db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_Cust_Code, 
    		KEY_Cust_Name, KEY_Cust_date, KEY_Cust_Address , KEY_Cust_Address2, KEY_Cust_phone, KEY_Cust_fax, KEY_Cust_Term, KEY_Cust_Kotamadya, KEY_Cara_Bayar}, KEY_Cust_Name + " LIKE ?",
    		new String[] {"%" + Cust_Name + "%"}, null, null, null, null); 
    // Positions the cursor on its first row so callers can read at once; with no match,
    // moveToFirst returns false and the cursor has no current row.
    if (mCursor != null) { 
    mCursor.moveToFirst(); 
    } 
    return mCursor; 
    } 
	
	/**
	 * Exact cust_code match returning every column, including saran, location and status; this
	 * list fixes the cursor's column indexes.
	 */
	public Cursor getExactData(String Cust_Code) throws SQLException 
	{ 	
    Cursor mCursor = 
    db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_Cust_Code, 
    		KEY_Cust_Name, KEY_Cust_date, KEY_Cust_Address , KEY_Cust_Address2, KEY_Cust_phone, KEY_Cust_fax, KEY_Jenis_Saran, KEY_Deskripsi_Saran, KEY_Cust_Term, KEY_Cust_Kotamadya, KEY_Cara_Bayar,KEY_Latitude, KEY_Longitude, KEY_Mcc, KEY_Mnc, KEY_Cid, KEY_Lac,
    		KEY_Status}, KEY_Cust_Code + " = ?",
    		new String[] {String.valueOf(Cust_Code)}, null, null, null, null); 
    if (mCursor != null) { 
    mCursor.moveToFirst(); 
    } 
    return mCursor; 
    }
	
	
	/**
	 * Rewrites the editable fields of rows matching cust_code; cust_code, status, saran and
	 * location stay as they were. True if any row matched.
	 */
	public boolean updateData(String Cust_Code, String Cust_Name, String cust_date,String cust_address, String cust_address2, String cust_phone, String cust_fax, Integer Cust_Term, String Cust_Kotamadya, String Cara_Bayar) { 
		 	ContentValues args = new ContentValues(); 
		 	args.put(KEY_Cust_Name, Cust_Name);
		 	args.put(KEY_Cust_date, cust_date);
		 	args.put(KEY_Cust_Address, cust_address);
		 	args.put(KEY_Cust_Address2, cust_address2);
		 	args.put(KEY_Cust_phone, cust_phone);
		 	args.put(KEY_Cust_fax, cust_fax);
		 	args.put(KEY_Cust_Term, Cust_Term);
		 	args.put(KEY_Cust_Kotamadya, Cust_Kotamadya);
		 	args.put(KEY_Cara_Bayar, Cara_Bayar);
		 	
		    return db.update(DATABASE_TABLE, args, KEY_Cust_Code + "=?", new String[] {String.valueOf(Cust_Code)}) >0; 
		 	}
	

public boolean updatesaran(String Cust_Code, String jenis_saran, String deskripsi_saran) { 
		 	ContentValues args = new ContentValues(); 
		 	args.put(KEY_Jenis_Saran, jenis_saran);
		 	args.put(KEY_Deskripsi_Saran, deskripsi_saran);
		    return db.update(DATABASE_TABLE, args, KEY_Cust_Code + "=?", new String[] {String.valueOf(Cust_Code)}) >0; 
		 	}
	

	/**
	 * Takes longitude before latitude; both are stored as text.
	 */
	public boolean updatekoordinat(String Cust_Code, String longitude, String latitude) { 
	 	ContentValues args = new ContentValues(); 
	 	args.put(KEY_Longitude, longitude);
	 	args.put(KEY_Latitude, latitude);
	    return db.update(DATABASE_TABLE, args, KEY_Cust_Code + "=?", new String[] {String.valueOf(Cust_Code)}) >0; 
	 	}
	
	/**
	 * Accepts any string, whereas insert always writes "false".
	 */
	public boolean updateStatus(String Cust_Code, String Status) { 
		 	ContentValues args = new ContentValues(); 
		 	args.put(KEY_Status, Status);
		    return db.update(DATABASE_TABLE, args, KEY_Cust_Code + "=?", new String[] {String.valueOf(Cust_Code)}) >0; 
		 	}
	}
