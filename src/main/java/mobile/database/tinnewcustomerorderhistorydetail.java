/*
 * Keeps the order lines of the AndroidPOS database, each tied to an order header through
 * history_no, and provides insert, lookup, update and delete by row id or by order. As in the
 * header class, open() must run before any other method because they all use the db field it
 * assigns. The nilai_bruto values stored here are what the header's updateGrandTotal sums into
 * grand_total, so that recalculation has to run after lines change for the header totals to match.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class tinnewcustomerorderhistorydetail {

	public static final String KEY_ROWID = "_id";
	public static final String KEY_History_No = "history_no";	
	public static final String KEY_Item_Code = "item_code";
	public static final String KEY_Item_Metrics = "item_metrics";
	public static final String KEY_Item_Brand = "item_brand";
	public static final String KEY_Item_Name = "item_name";
	public static final String KEY_General_Qty = "general_qty";
	public static final String KEY_Item_Qty = "item_qty";
	public static final String KEY_Item_Qty_Big = "item_qty_big";
	public static final String KEY_Item_Qty_Small = "item_qty_small";
	public static final String KEY_Item_SellPrice = "item_sellprice";
	public static final String KEY_Item_DiscPrice = "item_discprice";
	public static final String KEY_Item_DiscPercent1 = "item_discpercent1";
	public static final String KEY_Item_DiscPercent2 = "item_discpercent2";
	public static final String KEY_Item_Ppn = "item_ppn";
	public static final String KEY_Nilai_Bruto= "nilai_bruto";
	public static final String KEY_Nilai_Netto= "nilai_netto";	
	public static final String KEY_Input_Time= "input_time";	
	
	private static final String TAG = "tinnewcustomerorderhistorydetail";
	
		
	/**
	 * The header class uses the same file name, which lets its raw queries join this table on
	 * history_no.
	 */
	private static final String DATABASE_NAME = "AndroidPOS";
	
	private static final String DATABASE_TABLE = "tinnewcustomerorderhistorydetail";
	
	private static final int DATABASE_VERSION = 1;
    		
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	private final Context context;
	
	/**
	 * Uses "if not exists", so truncate() and creating() can rerun it safely. Inserting NULL into
	 * any not null column, such as item_qty or nilai_bruto, makes the insert fail.
	 */
	private static final String DATABASE_CREATE =
        "create table if not exists "+ DATABASE_TABLE +" (_id integer primary key autoincrement, "	+
        KEY_History_No + " text not null, " +        
        KEY_Item_Code + " text not null," +
        KEY_Item_Metrics + " text not null, " +
        KEY_Item_Brand + " text null, " +        
        KEY_Item_Name + " text not null,"	+       
        KEY_General_Qty + " double null,"	+
        KEY_Item_Qty + " double not null, " +
        KEY_Item_Qty_Big + " double not null, "	+
        KEY_Item_Qty_Small + " double not null, " +        
        KEY_Item_SellPrice + " double not null, " +
        KEY_Item_DiscPrice + " double  null, " +
        KEY_Item_DiscPercent1 + " double not null,"	+
        KEY_Item_DiscPercent2 + " double not null, " +
        KEY_Item_Ppn + " double  null, " +
        KEY_Nilai_Bruto + " double not null, " +
        KEY_Nilai_Netto + " double not null, " +
        KEY_Input_Time + " text null); ";	
	
    /**
     * onCreate runs only when the shared AndroidPOS file is first created, so this table can be
     * absent if the header helper created the file; creating() runs the statement directly to
     * cover that.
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
   
    public tinnewcustomerorderhistorydetail(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
    
    /**
     * Drops and recreates only this table, deleting the lines of every order while the headers and
     * their stored totals remain.
     */
    public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE);
        DBHelper.onCreate(db);
	}
    
       
    public tinnewcustomerorderhistorydetail open() throws SQLException 
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---    
    public void close() 
    {
        DBHelper.close();
    }
    
    public void creating()
	{   		
		// Executes the idempotent create statement on the open connection so the table exists
		// regardless of which helper created the file.
		DBHelper.onCreate(db);    		
	}
   
    public long insert(String history_no,String Item_Code, String Item_Name, String Item_Metrics,	
    		String Item_Brand, Double General_Qty, Double Item_Qty, Double Item_Qty_Big
    		,Double Item_Qty_Small, Double Item_SellPrice, Double Item_DiscPrice, Double Item_DiscPercent1
    		,Double Item_DiscPercent2, Double Item_Ppn, Double Nilai_Bruto, Double Nilai_Netto,String Input_Time) 
    {
    	
        // history_no must equal the header's value for the header's joins and totals to find this
        // line. input_time is set only here, never by updateData. The method returns the new _id,
        // or -1 when a not null column gets a null value.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_History_No, history_no);                
        initialValues.put(KEY_Item_Code, Item_Code);   
        initialValues.put(KEY_Item_Name, Item_Name);     
        initialValues.put(KEY_Item_Metrics, Item_Metrics); 
        initialValues.put(KEY_Item_Brand, Item_Brand);     
        initialValues.put(KEY_General_Qty, General_Qty);   
        initialValues.put(KEY_Item_Qty, Item_Qty);   
        initialValues.put(KEY_Item_Qty_Big, Item_Qty_Big);     
        initialValues.put(KEY_Item_Qty_Small, Item_Qty_Small);
        initialValues.put(KEY_Item_SellPrice, Item_SellPrice);   
        initialValues.put(KEY_Item_DiscPrice, Item_DiscPrice);   
        initialValues.put(KEY_Item_DiscPercent1, Item_DiscPercent1);     
        initialValues.put(KEY_Item_DiscPercent2, Item_DiscPercent2);
        initialValues.put(KEY_Item_Ppn, Item_Ppn);
        initialValues.put(KEY_Nilai_Bruto, Nilai_Bruto);
        initialValues.put(KEY_Nilai_Netto, Nilai_Netto);
        initialValues.put(KEY_Input_Time, Input_Time);
        
        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    //---deletes a particular detail line---
    public boolean delete(Integer rowId) 
    {
        // rowId is concatenated into the clause. A null Integer yields "_id=null", which matches
        // no row, so the method returns false.
        return db.delete(DATABASE_TABLE, KEY_ROWID + 
                "=" + rowId, null) > 0;
    }     

    //---retrieves a particular detail line---
    public Cursor getDataByID(long rowId) throws SQLException 
    {
        // _id is the primary key, so the cursor holds at most one row. It is positioned on that
        // row, or empty when the id is unknown.
        Cursor mCursor =
                db.query(DATABASE_TABLE, new String[] {
                		KEY_ROWID,
                    KEY_History_No,
                    KEY_Item_Code,
                    KEY_Item_Name,
                    KEY_Item_Qty,
                    KEY_Item_Qty_Big,    
                    KEY_Item_Qty_Small,
                    KEY_Item_SellPrice,
                    KEY_Item_DiscPrice,
                    KEY_Item_Ppn,
                    KEY_Nilai_Bruto,
                    KEY_Nilai_Netto,
                    KEY_Item_DiscPercent1,
                    KEY_Item_DiscPercent2
                    }, KEY_ROWID + "=" + rowId, null,
                            null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public Cursor getDataByHistoryNoItemCodeID(String History_No, String Item_Code, String ID,String Item_Brand) throws SQLException 
    {    	
    	// Returns the ids of other lines in the same order that have the same item code and brand,
    	// leaving out the line with the given ID. A non-empty result therefore means that
    	// combination already exists on another line. Lines stored with a NULL brand never match,
    	// because "=" is not true for NULL.
    	String q = "select sd._id from tinnewcustomerorderhistorydetail sd where sd.history_no = ? and sd.item_code = ? and sd._id != ? and sd.item_brand = ?" ;
    	// rawQuery rejects a null bind value, so none of these four strings may be null.
    	String[] args = { History_No,Item_Code ,ID,Item_Brand};
    	Cursor mCursor =  db.rawQuery(q, args );
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public Cursor getDataByHistoryNoItemCode(String History_No, String Item_Code,String Item_Brand) throws SQLException 
    {
    	// Like the query above without the id exclusion, so it finds any existing line for this
    	// item and brand, which is useful before adding a new one.
    	String q = "select sd._id from tinnewcustomerorderhistorydetail sd where sd.history_no = ? and sd.item_code = ? and sd.item_brand = ?" ;
    	String[] args = { History_No,Item_Code ,Item_Brand};
    	Cursor mCursor =  db.rawQuery(q, args );
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getDataByHistoryNo(String History_No) throws SQLException 
    {
    	// "select *" returns every column of all lines of one order, in table order, with the
    	// cursor on the first line.
    	String q = "select *  from tinnewcustomerorderhistorydetail sd where sd.history_no = ?" ;
    	String[] args = { History_No };
    	Cursor mCursor =  db.rawQuery(q, args );
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }    

    //---updates a detail line---
    public boolean updateData(Integer rowId,String Item_Code, String Item_Name, String Item_Metrics,	
    		String Item_Brand, Double General_Qty, Double Item_Qty, Double Item_Qty_Big
    		,Double Item_Qty_Small, Double Item_SellPrice, Double Item_DiscPrice, Double Item_DiscPercent1
    		,Double Item_DiscPercent2, Double Item_Ppn, Double Nilai_Bruto, Double Nilai_Netto) 
    {
    	
    	
        // Overwrites the item, quantity, price and value fields of one line by _id. history_no and
        // input_time keep their stored values, and the header totals stay unchanged until
        // updateGrandTotal runs.
        ContentValues args = new ContentValues();
        
        args.put(KEY_Item_Code, Item_Code);   
        args.put(KEY_Item_Name, Item_Name);     
        args.put(KEY_Item_Metrics, Item_Metrics); 
        args.put(KEY_Item_Brand, Item_Brand);     
        args.put(KEY_General_Qty, General_Qty);   
        args.put(KEY_Item_Qty, Item_Qty);   
        args.put(KEY_Item_Qty_Big, Item_Qty_Big);     
        args.put(KEY_Item_Qty_Small, Item_Qty_Small);
        args.put(KEY_Item_SellPrice, Item_SellPrice);   
        args.put(KEY_Item_DiscPrice, Item_DiscPrice);   
        args.put(KEY_Item_DiscPercent1, Item_DiscPercent1);     
        args.put(KEY_Item_DiscPercent2, Item_DiscPercent2);
        args.put(KEY_Item_Ppn, Item_Ppn);
        args.put(KEY_Nilai_Bruto, Nilai_Bruto);
        args.put(KEY_Nilai_Netto, Nilai_Netto);
        
        // True when the line with this _id exists and was rewritten. At most one row changes,
        // since _id is the primary key.
        return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
                
    }
}
