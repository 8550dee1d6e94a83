/*
 * Stores cash-management entries in a table of the shared AndroidPOS SQLite database and provides
 * insert, delete, lookup and update calls on it. A caller builds the object, calls open() to get
 * the writable database, uses the data methods, and ends with close(). Every data method goes
 * through the db field that open() sets. New rows start with status "false", and updateStatus
 * later changes that status for every row sharing a history number.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class tmanajemenkas {

	
	public static final String KEY_ROWID = "_id";
	public static final String KEY_History_No = "history_no";
	public static final String KEY_Deskripsi = "deskripsi";
	public static final String KEY_Emp_Id = "emp_id";
	public static final String KEY_Jumlah = "jumlah";
	public static final String KEY_Tanggal = "tanggal";
	public static final String KEY_Status = "status";
	

	private static final String TAG = "tmanajemenkas";

	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tmanajemenkas";
	private static final int DATABASE_VERSION = 1;

	/**
	 * The "if not exists" clause means that running this on a database that already has the table
	 * does nothing, which lets creating() call onCreate directly.
	 */
	private static final String DATABASE_CREATE =
		"create table if not exists tmanajemenkas (_id integer primary key autoincrement, "
		+ "history_no text not null, "
		+ "emp_id text not null, "
		+ "deskripsi text not null, "
		+ "jumlah double not null, "
		+ "status text not null, "
		+ "tanggal text not null); "; 
	
	
	private final Context context; 
    
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public tmanajemenkas(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	     
	/**
	 * The helper is keyed only by database name and version, so onCreate runs only when the
	 * AndroidPOS file is first created. If another helper for that file created it first, this
	 * table is made by calling creating() instead.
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
	
	/**
	 * Drops the table and recreates it empty, discarding every entry. It needs open() first,
	 * because it uses db.
	 */
	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tmanajemenkas");
		DBHelper.onCreate(db);
	}
	
	//---opens the database---
	public tmanajemenkas open() throws SQLException 
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	//---closes the database---    
	public void close() 
	{
		DBHelper.close();
	}
	
	/**
	 * Creates the table if it is absent. Repeating the call once the table exists has no effect,
	 * because of the "if not exists" clause.
	 */
	public void creating() 
	{
		DBHelper.onCreate(db);
	}

	//---insert a record into the database---
	public long insert(String history_no, String Emp_ID, String Tanggal, String Deskripsi,Double Jumlah) 
	{
		ContentValues initialValues = new ContentValues();
    	initialValues.put(KEY_History_No, history_no );
    	initialValues.put(KEY_Emp_Id, Emp_ID );
    	initialValues.put(KEY_Deskripsi, Deskripsi );
    	initialValues.put(KEY_Jumlah, Jumlah );
    	initialValues.put(KEY_Tanggal, Tanggal );
    	// Every new entry begins with the text "false". updateStatus is the only method here that
    	// changes it.
    	initialValues.put(KEY_Status, "false" );
    	
		// Returns the new row id, or -1 if SQLite rejects the row, for example when a null
		// argument reaches a not-null column.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	//---deletes a particular record---
	public boolean delete(Integer rowId) 
    {
       
    	// Matches on the id alone and returns true only if a row was removed, so an unknown id
    	// gives false. A null rowId builds "_id=null", which matches no row.
    	return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    //---retrieves all the records---
    public Cursor getAll() 
    {
    	return db.query(DATABASE_TABLE, new String[] {
                KEY_ROWID, 
                KEY_History_No,
                KEY_Emp_Id,
                KEY_Deskripsi,
                KEY_Jumlah,
                KEY_Status,
                KEY_Tanggal
                
        }, null, null, null, null, null, null);
    }

    //---retrieves a particular record---
    public Cursor getDataByID(long rowId) throws SQLException 
    {
    	Cursor mCursor =
    			db.query(DATABASE_TABLE, new String[] {
    					KEY_ROWID, 
    					KEY_History_No,
		                KEY_Emp_Id,
		                KEY_Deskripsi,
		                KEY_Jumlah,
		                KEY_Status,
		                KEY_Tanggal
                        
                        }, 
                        KEY_ROWID + "=" + rowId, 
                        null,
                        null, 
                        null, 
                        null, 
                        null);
    	
    	// Leaves the cursor on its first row. With no matching id the cursor is empty and stays
    	// unpositioned, so callers check getCount before reading.
    	if (mCursor != null) {
    		mCursor.moveToFirst();
    	}
    	return mCursor;
    }
    
    
    //---updates a record---    
    public boolean updateData(Integer rowId, String Emp_Id, String Deskripsi, Double Jumlah ) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_Emp_Id, Emp_Id);
        args.put(KEY_Deskripsi, Deskripsi);
        // Only these three columns change. history_no, status and tanggal keep their values.
        args.put(KEY_Jumlah, Jumlah);
        
        return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
  //---updates the status of a history number---    
    public boolean updateStatus(String History_No, String Status) 
    {
        ContentValues args = new ContentValues();
        
        args.put(KEY_Status, Status);
        
        
        // Matches by history number rather than id, so every row sharing that number gets the new
        // status, and the result is true if any row changed. String.valueOf turns null into
        // "null", so a null argument matches only rows holding that literal text.
        return db.update(DATABASE_TABLE, args, KEY_History_No + "=?", new String[]{String.valueOf(History_No)}) > 0;
    }
    
}
