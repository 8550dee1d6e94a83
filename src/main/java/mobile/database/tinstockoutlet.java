/*
 * Records stock counts for items at a customer outlet in the tinstockoutlet table of the shared
 * AndroidPOS file. Each row ties a history_no and cust_code to an item, with big, small and
 * general quantities and a date. Rows start with status "false", and updateStatus later changes
 * every row of one history_no at once. open() must be called first so that db is set.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class tinstockoutlet {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_History_No = "history_no";
	public static final String KEY_Cust_Code = "cust_code";
	public static final String KEY_Item_Code = "item_code";
	public static final String KEY_Item_Name = "item_name";
	public static final String KEY_Item_Qty_Big = "item_qty_big";
	public static final String KEY_Item_Qty_Small = "item_qty_small";
	public static final String KEY_General_Qty = "general_qty";
	public static final String KEY_Tanggal = "tanggal";
	public static final String KEY_Status = "status";
	
	private static final String TAG = "tinstockoutlet";
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    /**
     * Every column is required, so insert() returns -1 when any argument is null.
     */
    private static final String DATABASE_CREATE = 
        "create table if not exists tinstockoutlet (_id integer primary key autoincrement, "
        + "history_no text not null, cust_code text not null, item_code text not null, item_name text not null," +
        "tanggal text not null, item_qty_big double not null, item_qty_small double not null, " +
        "general_qty double not null,status text not null); ";
        
    private static final String DATABASE_NAME = "AndroidPOS";
    private static final String DATABASE_TABLE = "tinstockoutlet";
    private static final int DATABASE_VERSION = 1;

    private final Context context;
    
    /**
     * Drops and recreates the table, which removes all rows.
     */
    public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tinstockoutlet");
		DBHelper.onCreate(db);
	}
    
    /**
     * Android calls onCreate only when the shared file is first made; creating() creates this
     * table when the file already existed.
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
    
    public tinstockoutlet(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
        
    public tinstockoutlet open() throws SQLException 
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() 
    {
        DBHelper.close();
    }

    public void creating()
    {
    	DBHelper.onCreate(db);
    }
    
    /**
     * The caller cannot set status, since it is always written as "false". Returns the new _id, or
     * -1 on a failed insert.
     */
    public long insert(String history_no, String Cust_Code, String Item_Code, 
    		String Item_Name, Double Item_Qty_Big, Double Item_Qty_Small, Double General_Qty,
    		String Tanggal) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_History_No, history_no);
        initialValues.put(KEY_Cust_Code, Cust_Code);
        initialValues.put(KEY_Item_Code, Item_Code);
        initialValues.put(KEY_Item_Name, Item_Name);
        initialValues.put(KEY_Item_Qty_Big, Item_Qty_Big);
        initialValues.put(KEY_Item_Qty_Small, Item_Qty_Small);
        initialValues.put(KEY_General_Qty, General_Qty);
        initialValues.put(KEY_Tanggal, Tanggal);
        initialValues.put(KEY_Status, "false");
        
        return db.insert(DATABASE_TABLE, null, initialValues);
    }
    
    /**
     * A null rowId becomes "_id=null", matching nothing, so the result is false.
     */
    public boolean delete(Integer rowId) 
    {
        return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Not moved to the first row, unlike the by-id and by-customer queries.
     */
    public Cursor getAll() 
    {
        return db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_History_No,
        		KEY_Cust_Code, KEY_Item_Code, KEY_Item_Name, KEY_Item_Qty_Big, KEY_Item_Qty_Small,
        		KEY_General_Qty, KEY_Tanggal, KEY_Status}, null, null, null, null, null, null);
    }
    
    public Cursor getDataByID(long rowId) throws SQLException 
    {
        Cursor mCursor =    db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_History_No,
        		KEY_Cust_Code, KEY_Item_Code, KEY_Item_Name, KEY_Item_Qty_Big, KEY_Item_Qty_Small,
        		KEY_General_Qty, KEY_Tanggal, KEY_Status}, 
        		KEY_ROWID + "=" + rowId, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Returns every row for the customer across all history numbers.
     */
    public Cursor getDataByCustCode(String Cust_Code) throws SQLException 
    {
        Cursor mCursor =    db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_History_No,
        		KEY_Cust_Code, KEY_Item_Code, KEY_Item_Name, KEY_Item_Qty_Big, KEY_Item_Qty_Small,
        		KEY_General_Qty, KEY_Tanggal, KEY_Status}, 
        		KEY_Cust_Code + "=?", new String[]{String.valueOf(Cust_Code)}, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Changes only the item and quantity columns. history_no, cust_code, tanggal and status keep
     * their values. Returns true only when the _id matched.
     */
    public boolean updateData(Integer rowId, String Item_Code, String Item_Name, Double Item_Qty_Big,
    		Double Item_Qty_Small,Double General_Qty) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_Item_Code, Item_Code);
        args.put(KEY_Item_Name, Item_Name);
        args.put(KEY_Item_Qty_Big, Item_Qty_Big);
        args.put(KEY_Item_Qty_Small, Item_Qty_Small);
        args.put(KEY_General_Qty, General_Qty);
        
        return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    /**
     * Updates all rows with this history_no, not one row. Returns false when none exist.
     */
    public boolean updateStatus(String History_No, String Status) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_Status, Status);

        return db.update(DATABASE_TABLE, args, KEY_History_No + "=?", new String[]{String.valueOf(History_No)}) > 0;
    }

}
