/*
 * Keeps location-tracking rows in the table tinsalesactivitytracker inside a separate SQLite
 * database, LocationTracker. Each row holds a history number, sales id, waktu_track text, optional
 * latitude, longitude and cell values mcc, mnc, lac and cid, and a status. open() stores the
 * helper's writable handle in db, and the other methods except close() use it. Writes can be
 * grouped in a transaction, rows are read back by history number, and updateStatus marks a whole
 * history number "true".
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


public class tinsalesactivitytracker 
{

	
	public static final String KEY_ROWID = "_id";
	public static final String KEY_History_No = "history_no";
	public static final String KEY_Sales_ID = "sales_id";
	public static final String KEY_Waktu_Track = "waktu_track";
	public static final String KEY_Longitude = "longitude";
	public static final String KEY_Latitude = "latitude";
	public static final String KEY_Status = "status";
	public static final String KEY_MCC = "mcc";
	public static final String KEY_MNC = "mnc";
	public static final String KEY_LAC = "lac";
	public static final String KEY_CID = "cid";

	private static final String TAG = "tinsalesactivitytracker";
	private static final String DATABASE_NAME = "LocationTracker";
	private static final String DATABASE_TABLE = "tinsalesactivitytracker";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Only history_no, status, waktu_track and sales_id are required; the location and cell
	 * columns accept null, so a row can lack a coordinate fix or cell data.
	 */
	private static final String DATABASE_CREATE =
		"create table if not exists tinsalesactivitytracker (_id integer primary key autoincrement, "
		+ " history_no text not null, "		             
		+ "status text not null ,"
		+ "waktu_track text not null,"
		+ " sales_id text not null, "
		+ "latitude text null, "
		+ "longitude text null, "
		+ " mcc text null, "
		+ "mnc text null, "
		+ "cid text null, "
		+ "lac text null "
		+ " );";	

	private final Context context;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public tinsalesactivitytracker(Context ctx)
	{
			this.context = ctx;
			DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context){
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

	//---clean database---
	public void truncate(){
	    db.execSQL("DROP TABLE IF EXISTS "+DATABASE_TABLE);
	    DBHelper.onCreate(db);
	}  

	/**
	 * Needed when the LocationTracker file existed before this table, since the helper calls
	 * onCreate only for a new file.
	 */
	public void creating()
	{
		DBHelper.onCreate(db);
	}

	//---opens the database---
	public tinsalesactivitytracker open() throws SQLException
	{
			db = DBHelper.getWritableDatabase();
			return this;
	}

	/**
	 * The required order is BeginTrans, the writes, CommitTrans, then EndTrans; EndTrans without
	 * CommitTrans rolls back every write since BeginTrans.
	 */
	public void BeginTrans(){
		db.beginTransaction();          
	}

	public void EndTrans(){
		db.endTransaction();            
	}

	public void CommitTrans(){
		
		// Only marks the transaction as successful; nothing is committed until EndTrans.
		db.setTransactionSuccessful();
	}

	//---closes the database---    
	public void close()
	{
			DBHelper.close();
	}

	public long insert(String history_no, String Sales_ID, String Waktu_Track,String Mcc, String Mnc, String Lac, String Cid, String Longitude, String Latitude, String Status)
	{
			ContentValues initialValues = new ContentValues();
			initialValues.put(KEY_History_No, history_no);  
			initialValues.put(KEY_Sales_ID, Sales_ID);
			initialValues.put(KEY_Waktu_Track, Waktu_Track);
			initialValues.put(KEY_MCC, Mcc);
			initialValues.put(KEY_MNC, Mnc);
			initialValues.put(KEY_LAC, Lac);
			initialValues.put(KEY_CID, Cid);
			initialValues.put(KEY_Latitude, Latitude);
			initialValues.put(KEY_Longitude, Longitude);
			initialValues.put(KEY_Status, Status);
			
			// Returns the new _id, or -1 when a required value such as the status is null.
			return db.insert(DATABASE_TABLE, null, initialValues);
	}
	
	//---retrieves the records of a history number---
    public Cursor getData(String History_No)throws SQLException 
    {
            // Column indexes are _id 0, history_no 1, sales_id 2, mcc 3, mnc 4, cid 5, lac 6,
            // latitude 7, longitude 8, waktu_track 9, status 10, an order that differs from both
            // the table and the insert arguments.
            Cursor mCursor =

                                    db.query(DATABASE_TABLE, new String[] {
                                                KEY_ROWID,
                                                KEY_History_No,
                                                KEY_Sales_ID,
                                                KEY_MCC,  
                                                KEY_MNC,  
                                                KEY_CID,  
                                                KEY_LAC,  
                                                KEY_Latitude,
                                                KEY_Longitude,
                                                KEY_Waktu_Track,
                                                KEY_Status

                                                
                                                }, 
                                                KEY_History_No + " = ?", 
                                                new String[] {String.valueOf(History_No)},
                                                null, 
                                                null, 
                                                null, 
                                                null);

        // Leaves the cursor on the first matching row; with no match it is empty and getCount()
        // returns 0.
        if (mCursor != null) {
                mCursor.moveToFirst();
        }

        return mCursor;
    }

    //---marks the records of a history number as done---
	public boolean updateStatus(String History_no)
	{
			ContentValues args = new ContentValues();              
			// Always "true", applied to every row of the history number; a null history number
			// becomes the text "null" through String.valueOf.
			args.put(KEY_Status, "true");    
			return db.update(DATABASE_TABLE, args, 
							 KEY_History_No + "= ?", new String[] {String.valueOf(History_no)}) > 0;    
	}  
	
}
