/*
 * Stores payment rows for a sale in the local SQLite table tinsellpayment, inside the database
 * file AndroidPOS, which other table classes here also open. Callers construct the object, call
 * open() to get the writable handle held in db, then insert, update, delete or query; each data
 * method uses that handle, so open() must come first. Most query methods return a Cursor already
 * moved to its first row. The sum queries add up payment_value, and in some cases cost_value too,
 * per sale, per employee or per compbank_code. Two queries also read the tinsellhistory table.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class tinsellpayment {
	public static final String KEY_ROWID = "_id";
	public static final String KEY_History_No = "history_no";
	public static final String KEY_CompBank_Code = "compbank_code";
	public static final String KEY_Bank = "bank";
	public static final String KEY_Payment_Value = "payment_value";
	public static final String KEY_Cost_Value = "cost_value";
	public static final String KEY_Selisih_Harga_Value = "selisih_harga_value";
	public static final String KEY_Payment_Date = "payment_date";
	public static final String KEY_Emp_ID = "emp_id";
	public static final String KEY_Check_No = "check_no";
	public static final String KEY_Send_History_No = "send_history_no";
	public static final String KEY_Check_Liquid_Date = "check_liquid_date";
	
	private static final String TAG = "tinsellpayment";
    /**
     * Holds the shared open helper; the SQLiteDatabase below stays null until open() assigns it.
     */
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    /**
     * Defines the schema: history_no, compbank_code, payment_date, emp_id and the three money
     * columns are required, while bank, check_no, send_history_no and check_liquid_date may be
     * null.
     */
    private static final String DATABASE_CREATE = 
        "create table if not exists tinsellpayment (_id integer primary key autoincrement, "
        + "history_no text not null, compbank_code text not null, bank text null," +
        "payment_value double not null,cost_value double not null,selisih_harga_value double not null, " +
        "payment_date text not null, emp_id text not null, check_no text null," +
        " send_history_no text null, check_liquid_date text null); ";
        
    /**
     * This file name and version are also used by other table classes, so several helpers share
     * one database file.
     */
    private static final String DATABASE_NAME = "AndroidPOS";
    private static final String DATABASE_TABLE = "tinsellpayment";
    private static final int DATABASE_VERSION = 1;

    private final Context context;
    
    /**
     * Deletes every row by dropping the table and then recreating it empty through the helper's
     * create statement; needs open() first.
     */
    public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tinsellpayment");
		DBHelper.onCreate(db);
	}
    
    /**
     * Android calls onCreate only when the database file does not exist yet. If another class
     * created AndroidPOS first, this table is not made here, and creating() must run instead.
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

        /**
         * Left empty. Because the version stays 1, an existing version-1 file never triggers it.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
            
        }
    }    
    
    public tinsellpayment(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
        
    /**
     * Assigns db, which every data method uses, and returns this so calls can be chained, as in
     * new tinsellpayment(ctx).open().
     */
    public tinsellpayment open() throws SQLException 
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() 
    {
        DBHelper.close();
    }

    /**
     * Runs the create-if-not-exists statement on the open handle, so the table appears even when
     * the shared file already existed.
     */
    public void creating()
    {
    	DBHelper.onCreate(db);
    }
    
    /**
     * Returns the new _id, or -1 when SQLiteDatabase.insert fails, for example when a required
     * value such as Payment_Value is null. The last two parameters come as Check_Liquid_Date and
     * then Send_History_No, which differs from the column order.
     */
    public long insert(String history_no, String CompBank_Code, String Bank, Double Payment_Value,
    		Double Cost_Value, Double Selisih_Harga_Value, String Payment_Date, String Emp_ID, String Check_No, String Check_Liquid_Date, String Send_History_No ) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_History_No, history_no);
        initialValues.put(KEY_CompBank_Code, CompBank_Code);
        initialValues.put(KEY_Bank, Bank);
        initialValues.put(KEY_Payment_Value, Payment_Value);
        initialValues.put(KEY_Cost_Value, Cost_Value);
        initialValues.put(KEY_Selisih_Harga_Value, Selisih_Harga_Value);
        initialValues.put(KEY_Payment_Date, Payment_Date);
        initialValues.put(KEY_Emp_ID, Emp_ID);
        initialValues.put(KEY_Check_No, Check_No);
        initialValues.put(KEY_Check_Liquid_Date, Check_Liquid_Date);
        initialValues.put(KEY_Send_History_No, Send_History_No);
        
        return db.insert(DATABASE_TABLE, null, initialValues);
    }
    
    /**
     * The id is joined into the WHERE text. A null Integer becomes "_id=null", which matches no
     * row, so the result is false.
     */
    public boolean delete(Integer rowId) 
    {
        return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Leaves out selisih_harga_value, so from payment_date onward the column indexes sit one lower
     * than in getDataByID.
     */
    public Cursor getAll() throws SQLException 
    {
        Cursor mCursor =    db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_History_No,
        		KEY_CompBank_Code, KEY_Bank, KEY_Payment_Value, KEY_Cost_Value,
        		KEY_Payment_Date, KEY_Emp_ID, KEY_Check_No, KEY_Send_History_No, KEY_Check_Liquid_Date},
        		null, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public Cursor getDataByID(long rowId) throws SQLException 
    {
        Cursor mCursor =    db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_History_No,
        		KEY_CompBank_Code, KEY_Bank, KEY_Payment_Value, KEY_Cost_Value, KEY_Selisih_Harga_Value,
        		KEY_Payment_Date, KEY_Emp_ID, KEY_Check_No, KEY_Send_History_No, KEY_Check_Liquid_Date},
        		KEY_ROWID + "=" + rowId, null, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }    
    
    /**
     * The value is bound as a parameter. One sale can have several payment rows, and the cursor
     * holds all of them.
     */
    public Cursor getDataByHistoryNo(String History_No) throws SQLException 
    {
        Cursor mCursor =    db.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_History_No,
        		KEY_CompBank_Code, KEY_Bank, KEY_Payment_Value, KEY_Cost_Value, KEY_Selisih_Harga_Value,
        		KEY_Payment_Date, KEY_Emp_ID, KEY_Check_No, KEY_Send_History_No, KEY_Check_Liquid_Date},
        		KEY_History_No + "=?", new String[]{String.valueOf(History_No)}, null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Rewrites every listed column of one row, but leaves history_no and send_history_no as they
     * are. Returns true only if a row with that _id was changed.
     */
    public boolean updateData(Integer rowId, String CompBank_Code, String Bank, Double Payment_Value,
    		Double Cost_Value,Double Selisih_Harga_Value, String Payment_Date, String Emp_ID, String Check_No, String Check_Liquid_Date) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_CompBank_Code, CompBank_Code);
        args.put(KEY_Bank, Bank);
        args.put(KEY_Payment_Value, Payment_Value);
        args.put(KEY_Cost_Value, Cost_Value);
        args.put(KEY_Selisih_Harga_Value, Selisih_Harga_Value);
        args.put(KEY_Payment_Date, Payment_Date);
        args.put(KEY_Emp_ID, Emp_ID);
        args.put(KEY_Check_No, Check_No);
        args.put(KEY_Check_Liquid_Date, Check_Liquid_Date);
        

        return db.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
    }
    
    /**
     * SUM over no rows gives NULL, so coalesce turns a sale with no payments into 0. The result
     * column keeps the name payment_value.
     */
    public Cursor getDataSumByHistNo(String History_No) throws SQLException 
    {
    	String q;
    	String[] args;
    	q = "select coalesce(sum(payment_value),0) payment_value " +
    			" from tinsellpayment where history_no = ?";	
    	
    	args = new String[]{History_No};
    	
    	Cursor mCursor = db.rawQuery(q,args);
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Adds cost to each payment before summing. Rows with 100+5 and 200+0 give 305.
     */
    public Cursor getDataSumWithCostByHistNo(String History_No) throws SQLException 
    {
    	String q;
    	String[] args;
    	q = "select coalesce(sum(payment_value+cost_value),0) payment_value " +
    			" from tinsellpayment where history_no = ?";	
    	
    	args = new String[]{History_No};
    	
    	Cursor mCursor = db.rawQuery(q,args);
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Sums the payments of one employee across all sales, or gives 0.0 when there are none.
     */
    public Cursor getDataSumByEmpID(String Emp_Id) throws SQLException 
    {
    	String q;
    	String[] args;
    	q = "select coalesce(sum(payment_value),0.0) payment_value " +
    			" from tinsellpayment where emp_id = ?";	
    	
    	args = new String[]{Emp_Id};
    	
    	Cursor mCursor = db.rawQuery(q,args);
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Returns one row per compbank_code for the employee. Rows A:100, A:50 and B:20 give A=150 and
     * B=20. An employee with no rows yields an empty cursor, not a zero row.
     */
    public Cursor getDataSumGroupByCompBankCode(String Emp_Id) throws SQLException 
    {
    	String q;
    	String[] args;
    	q = "select compbank_code, coalesce(sum(payment_value),0.0) payment_value " +
    			" from tinsellpayment where emp_id = ? group by compbank_code";	
    	
    	args = new String[]{Emp_Id};
    	
    	Cursor mCursor = db.rawQuery(q,args);
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Returns one row per payment, not a total. Its payment_value column holds payment plus cost,
     * taken only from sales whose tinsellhistory status is the text 'false'. The query fails if
     * tinsellhistory does not exist in this database.
     */
    public Cursor getDataNotSend(String Emp_Id) throws SQLException 
    {
    	String q;
    	String[] args;
    	q = "select history_no, (payment_value + cost_value) payment_value " +
    			" from tinsellpayment where emp_id = ? and history_no in " +
    			"(select history_no from tinsellhistory where status = 'false')";
    	
    	args = new String[]{Emp_Id};
    	
    	Cursor mCursor = db.rawQuery(q,args);
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * This is an inner join. Payments with no matching tinsellhistory row are left out, and a
     * history_no that appears twice in tinsellhistory repeats its payments.
     */
    public Cursor getAllDataCustName() throws SQLException 
    {
        String q;
    	String[] args;
    	q = "select tinsellpayment.history_no, tinsellpayment.compbank_code, " +
    			"tinsellpayment.payment_value, tinsellhistory.cust_name " +
    			" from tinsellpayment, tinsellhistory " +
    			"where tinsellpayment.history_no = tinsellhistory.history_no";	
    	
    	args = new String[]{};
    	
    	Cursor mCursor = db.rawQuery(q,args);
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
}
