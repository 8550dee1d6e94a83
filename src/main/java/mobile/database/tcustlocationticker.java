/*
 * Stores location records in the table "tlocationticker" of a separate "LocationTracker" database.
 * Each record holds history_no, emp_id, save date, accuracy, latitude and longitude, the cell
 * fields mcc, mnc, cid and lac, and customer fields. open() must run first to set the handle.
 * insert() adds a record with status "false", updateStatus() sets matching records to "true", and
 * getAll() and getData() read them back. The status text therefore separates records that
 * updateStatus has touched from new ones.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class tcustlocationticker {

	
	public static final String KEY_ROWID = "_id";
	public static final String KEY_Emp_Id = "emp_id";
	public static final String KEY_History_No = "history_no";
	public static final String KEY_Save_Date = "save_date";
	public static final String KEY_Status = "status";
	public static final String KEY_Akurasi = "akurasi";
	public static final String KEY_Latitude = "latitude";
	public static final String KEY_Longitude = "longitude";
	public static final String KEY_Mcc = "mcc";
	public static final String KEY_Mnc = "mnc";
	public static final String KEY_Cid = "cid";
	public static final String KEY_Lac = "lac";
	/**
	 * The customer whose location the record holds.
	 */
	public static final String KEY_Nama_PT = "nama_pt";
	public static final String KEY_Cabang = "cabang";
		
	public static final String KEY_Cust_Code = "cust_code";
	public static final String KEY_Cust_Name = "cust_name";
	
	private static final String TAG = "tcustlocationticker";
    private static final String DATABASE_NAME = "LocationTracker";
    private static final String DATABASE_TABLE = "tlocationticker";
    private static final int DATABASE_VERSION = 1;

    /**
     * Only history_no and emp_id are NOT NULL, and every value, coordinates included, is stored as
     * text.
     */
    private static final String DATABASE_CREATE =
        "create table if not exists " + DATABASE_TABLE + " (" + KEY_ROWID
        + " integer primary key autoincrement ," 
    	+ KEY_History_No + " text not null,"
    	+ KEY_Save_Date + " text  null, "
    	+ KEY_Emp_Id + " text not null , "
	    + KEY_Akurasi + " text null, "  
	    + KEY_Status + " text null, " 
	    + KEY_Latitude + " text null, "
	    + KEY_Longitude + " text null, " 
	    + KEY_Mcc + " text null, " 
	    + KEY_Mnc + " text null, " 
	    + KEY_Cid +  " text null, "
	    + KEY_Lac +  " text null, "
	    + KEY_Cust_Code + " text null, "
	    + KEY_Cust_Name + " text null, "
	    + KEY_Nama_PT + " text null, "
	    + KEY_Cabang + " text null" + ");";

    private final Context context;
    
    private SQLiteDatabase db;
    private DatabaseHelper DBHelper;
    
    public tcustlocationticker(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
        
    /**
     * onCreate runs only when the LocationTracker file is first created. creating() recreates the
     * table after a drop, or when the file was made without it.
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
    
	/**
	 * Drops every record, including those whose status is still "false", and recreates the empty
	 * table.
	 */
	public void truncate()
	{
	    db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
	    DBHelper.onCreate(db);
	}
    
    /**
     * Sets db, which every other method needs.
     */
    public tcustlocationticker open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        DBHelper.close();
    }

    public void creating()
	{
	    DBHelper.onCreate(db);
	}
    //---insert a location record into the database---
    public long insert(String history_no, String Latitude, String Longitude, String akurasi, String mnc,String mcc,String cid,String lac,String emp_id,String save_date,
    		String cust_code,String cust_name,String nama_pt,String cabang) 
    {
        // Status always starts as "false". The mnc argument comes before mcc in the signature.
        // Returns the new row id, or -1 when the insert fails, for example when a null history_no
        // or emp_id breaks the NOT NULL rule.
        ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_History_No, history_no);
		initialValues.put(KEY_Latitude, Latitude);
		initialValues.put(KEY_Longitude, Longitude);
		initialValues.put(KEY_Akurasi, akurasi);
		initialValues.put(KEY_Mcc, mcc);
		initialValues.put(KEY_Mnc, mnc);
		initialValues.put(KEY_Cid, cid);
		initialValues.put(KEY_Lac, lac);
		initialValues.put(KEY_Emp_Id, emp_id);
		initialValues.put(KEY_Save_Date, save_date);
		initialValues.put(KEY_Status, "false");
		initialValues.put(KEY_Cust_Code, cust_code);
		initialValues.put(KEY_Cust_Name, cust_name);
		initialValues.put(KEY_Nama_PT, nama_pt);
		initialValues.put(KEY_Cabang, cabang);
        
        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    //---deletes a particular record---
    public boolean delete(long rowId) {
        // Returns true only when a row with that _id existed and was removed.
        return db.delete(DATABASE_TABLE, KEY_ROWID + 
                "=" + rowId, null) > 0;
    }

    
    /**
     * Returns every record with the cursor already moved to the first row. On an empty table
     * moveToFirst fails, so the caller must check getCount before reading.
     */
    public Cursor getAll() throws SQLException 
    {
    	String q = "select "+ DATABASE_TABLE +".* ";
    	q += " from " + DATABASE_TABLE;
    	String[] args = new String[] {};
        Cursor mCursor =
                db.rawQuery(q,args);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * history_no is not unique in the schema, so the cursor may hold several records. It is
     * positioned on the first match, or it has zero rows when nothing matches.
     */
    public Cursor getData(String History_No) throws SQLException 
    {
    	String q = "select *  from "+ DATABASE_TABLE +" where history_no = ?";
    	String[] args = new String[] {History_No};
        Cursor mCursor =
                db.rawQuery(q,args);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Sets status to "true" on every record with this history_no and returns true if at least one
     * changed. String.valueOf turns a null argument into the text "null", which matches only a
     * stored literal "null".
     */
    public boolean updateStatus(String History_no) {
        ContentValues args = new ContentValues();
		args.put(KEY_Status, "true");
        return db.update(DATABASE_TABLE, args, KEY_History_No + "= ?", new String[] {String.valueOf(History_no)}) > 0;
    }

}
