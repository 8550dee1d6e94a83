/*
 * Stores the line items of orders in tinsellorderhistorydetail, in the same AndroidPOS database,
 * each line linked to its order by history_no. As with the header class, open() must set the db
 * handle before any insert, query, update or delete, and close() releases it. Lookups by history
 * number, item code and brand return only _id values, which show whether a line for that item
 * already exists on the order. The header's updateGrandTotal sums the nilai_bruto values stored
 * here.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@SuppressWarnings("deprecation")
public class tinsellorderhistorydetail 
{

	public static final String KEY_ROWID = "_id";
	public static final String KEY_History_No = "history_no";
	public static final String KEY_Item_Code = "item_code";
	public static final String KEY_Item_Name = "item_name";
	public static final String KEY_Item_Qty = "item_qty";
	public static final String KEY_Item_Qty_Big = "item_qty_big";
	public static final String KEY_Item_Qty_Small = "item_qty_small";
	public static final String KEY_Item_Metrics = "item_metrics";
	public static final String KEY_Item_SellPrice = "item_sellprice";
	public static final String KEY_Item_DiscPrice = "item_discprice";
	public static final String KEY_Item_DiscPercent1 = "item_discpercent1";
	public static final String KEY_Item_DiscPercent2 = "item_discpercent2";
	public static final String KEY_Item_Ppn = "item_ppn";
	public static final String KEY_Nilai_Bruto = "nilai_bruto";
	public static final String KEY_Nilai_Netto = "nilai_netto";
	public static final String KEY_Item_Brand = "item_brand";
	public static final String KEY_Input_Time = "input_time";
	public static final String KEY_General_Qty = "general_qty";
	
	/**
	 * item code
	 * item name
	 * item metrics
	 * item qty
	 * item qty big
	 * item qty small
	 * item_sellprice
	 * item_discprice
	 * item diskon persen 1
	 * item diskon persen 2
	 * tax
	 * nilai bruto
	 * nilai netto
	 */

	private static final String DATABASE_NAME = "AndroidPOS";
    private static final String DATABASE_TABLE = "tinsellorderhistorydetail";
    /**
     * Both helpers open one file, so this version must match the header class. A different number
     * would make SQLiteOpenHelper treat the same file as needing an upgrade or downgrade.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = "tinsellorderhistorydetail"; //Used to identify the source of a log message.

	/**
	 * "if not exists" lets creating() add this table to a file first created through the header
	 * helper, where this helper's onCreate is never called.
	 */
	private static final String DATABASE_CREATE =
                                                "create table if not exists tinsellorderhistorydetail (_id integer primary key autoincrement,"
                                                + "history_no text not null,"
                                                + "item_code text not null,"
                                                + "item_metrics text not null,"
                                                + "item_brand text null,"
                                                + "item_name text not null,"
                                                + "general_qty double null,"
                                                + "item_qty double not null,"
                                                + "item_qty_big double not null,"
                                                + "item_qty_small double not null,"
                                                + "item_sellprice double not null,"
                                                + "item_discprice double  null,"
                                                + "item_discpercent1 double not null,"
                                                + "item_discpercent2 double not null,"
                                                + "item_ppn double  null,"
                                                + "nilai_bruto double not null,"
                                                + "nilai_netto double not null,"
                                                + "input_time text null"
                                                + "); ";

    private final Context context; 

    private DatabaseHelper DBHelper;
    /**
     * Stays null until open() runs; every query, update and delete dereferences it.
     */
    private SQLiteDatabase db;

    /**
     *	Constructor
     *	Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     * @param ctx
     */
    public tinsellorderhistorydetail(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
        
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

    //---drops and recreates the table---
    public void truncate() 
    {
        // Removes every line of every order, then recreates the empty table on the current handle,
        // so open() must have run first.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        DBHelper.onCreate(db);
    }
		    
    //---opens the database---
    public tinsellorderhistorydetail open() throws SQLException 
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
     * onCreate runs only for a new file, so calling this after open() makes sure the table exists
     * in a database created by the header class.
     */
    public void creating() 
    {
		DBHelper.onCreate(db);
    }
    
    //---inserts an order line into the database---
    public long insert(String history_no, String Item_Code, String Item_Name, 
    		String Item_Metrics, String Item_Brand, Double General_Qty, Double Item_Qty, Double Item_Qty_Big, Double Item_Qty_Small, 
    		Double Item_SellPrice,
    		Double Item_DiscPrice, Double Item_DiscPercent1,Double Item_DiscPercent2, 
    		Double Item_Ppn, Double Nilai_Bruto, Double Nilai_Netto, String Input_Time) 
    {
        // Returns the new _id, or -1 when a not-null column such as item_qty or nilai_bruto is
        // given null. No duplicate check happens here; getDataByHistoryNoItemCode can be called
        // first to find an existing line.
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

    //---deletes a particular order line---
    public boolean delete(Integer rowId) 
    {
        // Returns true when a row with that _id existed and was removed.
        return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }


    //---retrieves a particular order line---
    public Cursor getDataByID(long rowId) throws SQLException 
    {
        // At most one row comes back because _id is the primary key. The projection leaves out
        // item_metrics, item_brand, general_qty and input_time.
        Cursor mCursor =
                db.query(DATABASE_TABLE, new String[] 
           		     	{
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
        		}, 
        		
                		KEY_ROWID + "=" + rowId, 
                		null,
                		null, 
                null, 
                null, 
                null);
     
                if (mCursor != null) 
                {
                    	mCursor.moveToFirst();
                }
                return mCursor;

    }

    
    @SuppressWarnings("resource")
	public Cursor getDataByHistoryNoItemCodeID (String History_No, String Item_Code, String ID, String Item_Brand) throws SQLException
	 	{
	 		// Lists other lines of the same order with the same item and brand, leaving out the
	 		// line whose _id is ID; for example, a non-empty result for ID 5 means some line other
	 		// than 5 holds that item. Matching item_brand with = never finds lines whose brand is
	 		// null.
	 		String q = "select sd._id from tinsellorderhistorydetail sd " +
	 				"where " +
	 				"sd.history_no = ?" +
	 				" and sd.item_code = ?" +
	 				" and sd._id != ?" +
	 				" and sd.item_brand = ?";
	 		
	 		String[] args = {History_No, Item_Code, ID, Item_Brand};
	 		Cursor mCursor = db.rawQuery(q, args);
	        if (mCursor != null) 
	        {
	        	mCursor.moveToFirst();
	        }
	    	return mCursor;	        

	 	}


    @SuppressWarnings("resource")
	public Cursor getDataByHistoryNoItemCode (String History_No, String Item_Code, String Item_Brand) throws SQLException
 	{
 		// Same match as getDataByHistoryNoItemCodeID but without excluding any _id, so an empty
 		// cursor means the item and brand are not yet on that order.
 		String q = "select sd._id from tinsellorderhistorydetail sd where sd.history_no = ? and sd.item_code = ? and sd.item_brand = ?";
 			String[] args = {History_No, Item_Code, Item_Brand};
 			Cursor mCursor = db.rawQuery(q, args);
 	        if (mCursor != null) 
 	        {
 	        	mCursor.moveToFirst();
 	        }
 	    	return mCursor;	        

 	}


    @SuppressWarnings("resource")
	public Cursor getDataByHistoryNo (String History_No) throws SQLException
 	{
 		// Returns every column of each line of the order, in no set order.
 		String q = "select * from tinsellorderhistorydetail sd where sd.history_no = ?";
 			String[] args = {History_No};
 			Cursor mCursor = db.rawQuery(q, args);
 	        if (mCursor != null) 
 	        {
 	        	mCursor.moveToFirst();
 	        }
 	    	return mCursor;	        

 	}

    //---updates an order line---
    public boolean updateData(Integer rowId, String Item_Code, String Item_Name, 
    		String Item_Metrics, String Item_Brand,Double General_Qty,  Double Item_Qty, Double Item_Qty_Big, Double Item_Qty_Small, 
    		Double Item_SellPrice,
    		Double Item_DiscPrice, Double Item_DiscPercent1, Double Item_DiscPercent2, 
    		Double Item_Ppn, Double Nilai_Bruto, Double Nilai_Netto
    		
    		) 
    {
    	
	    // The row is picked by _id. history_no and input_time are not changed, so the line stays
	    // on its order with its first input time.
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
	    
	    // Returns true when the _id matched a row. Header totals are not recalculated here.
	    return db.update(DATABASE_TABLE, args,
	    		KEY_ROWID + "=" + rowId, null) > 0;
    }
}
