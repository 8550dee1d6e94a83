/*
 * Keeps a local SQLite table of order headers in the AndroidPOS database and offers insert,
 * lookup, update and delete methods over it. The constructor only builds the helper, and open()
 * must run before any other method because every query uses the db field it sets; close() releases
 * it. An order is inserted with status "false" and edited through updateData. Its totals are
 * refreshed by calling updateGrandTotal, which sums the lines of the companion detail table, and
 * then updateGrandTotalNett, which derives DPP, PPN and nett from that sum. Report queries join
 * the header with the ncustomer table on cust_code, and the per-date lists also left join the
 * detail table on history_no.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class tinnewcustomerorderhistory{
	
	public static final String KEY_ROWID = "_id";
	public static final String KEY_History_No = "history_no";
	public static final String KEY_SO_Date = "so_date";
	public static final String KEY_Send_Date = "send_date";
	public static final String KEY_Save_Date = "save_date";
	public static final String KEY_SO_Send_Date = "so_send_date";
	public static final String KEY_Cust_Code = "cust_code";
	public static final String KEY_Emp_Id = "emp_id";	
	public static final String KEY_Is_Cash="is_cash";
	public static final String KEY_Cara_Bayar="cara_bayar";
	/**
	 * SQLite column names are case-insensitive, so this key and the lower-case discount, disc3 and
	 * similar names in DATABASE_CREATE refer to the same columns.
	 */
	public static final String KEY_Discount = "Discount";
	public static final String KEY_Disc3 = "Disc3";
	public static final String KEY_NDisc3 = "NDisc3";
	public static final String KEY_Disc4 = "Disc4";
	public static final String KEY_NDisc4 = "NDisc4";
	public static final String KEY_Disc5 = "Disc5";
	public static final String KEY_NDisc5 = "NDisc5";
	public static final String KEY_Max_Paydate="max_paydate";
	public static final String KEY_Grand_Total= "grand_total";	
	public static final String KEY_Grand_TotalNett= "grand_totalnett";	
	public static final String KEY_Grand_TotalDPP="grand_totaldpp";
	public static final String KEY_Grand_TotalPPn="grand_totalppn";
	public static final String KEY_Term="term";
	public static final String KEY_Status = "status";
	public static final String KEY_Remark="remark";
	public static final String KEY_Tipe_Harga="tipe_harga";
	public static final String KEY_Id_Gdg="id_gdg";	
	
	public static final String KEY_Latitude="latitude";
	public static final String KEY_Longitude="longitude";
	public static final String KEY_Mcc="mcc";
	public static final String KEY_Mnc="mnc";
	public static final String KEY_Cid="cid";
	public static final String KEY_Lac="lac";
	
	private static final String TAG = "tinnewcustomerorderhistory";
		
	/**
	 * The detail class uses the same file name, so both tables live in one database and can be
	 * joined in the raw queries below.
	 */
	private static final String DATABASE_NAME = "AndroidPOS";
	
	private static final String DATABASE_TABLE = "tinnewcustomerorderhistory";
	
	private static final int DATABASE_VERSION = 1;
    		
	private DatabaseHelper DBHelper;
	/**
	 * Assigned only by open(); every other method dereferences it, so it stays null until then.
	 */
	private SQLiteDatabase db;
	private final Context context;
	
	/**
	 * The create statement uses "if not exists", so it can run again through creating() or
	 * truncate() without failing when the table is already present. Columns declared not null must
	 * receive a value on insert, or the row is rejected.
	 */
	private static final String DATABASE_CREATE =
        "create table if not exists "+ DATABASE_TABLE +" (_id integer primary key autoincrement ,"	+
        KEY_History_No + " text not null," +
        KEY_Save_Date + " text  null, " +
        KEY_Send_Date + " text  null, " +
        KEY_SO_Date + " text not null, " +
        KEY_SO_Send_Date + " text null," +
        KEY_Cust_Code + " text not null, "	+
        KEY_Emp_Id + " text not null , "	+
        KEY_Is_Cash + " text  null, " +
        KEY_Cara_Bayar + " text not null ," +        
        "discount double not null, " +
        "disc3 Double not null, " +
        "ndisc3 Double not null , " +
        "disc4 Double not null, " +
        "ndisc4 Double not null, " +
        "disc5 Double not null, " +
        "ndisc5 Double not null," +
        KEY_Max_Paydate + " text  null, " +
        KEY_Grand_Total + " Double not null, " + 
        KEY_Grand_TotalNett + " Double not null , " +
        KEY_Grand_TotalDPP + " Double not null, " +
        KEY_Grand_TotalPPn + " Double not null, " +
        KEY_Term + " Double not null , "	+
        KEY_Status + " text not null , "	+        
        KEY_Remark + " text  null, "+
        KEY_Tipe_Harga + " text null, "+
        KEY_Id_Gdg + " text null, "	+
        KEY_Latitude + " text null, "+
        KEY_Longitude + " text null, "+
        KEY_Mcc + " text null, "+
        KEY_Mnc + " text null, "+
        KEY_Cid+ " text null, "+
        KEY_Lac+ " text null);";	
	
    /**
     * SQLiteOpenHelper calls onCreate only when the database file does not exist yet. Because
     * another helper shares AndroidPOS, this table may be missing from an existing file;
     * creating() covers that case by running the same statement directly.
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
     * Only constructs the helper; no database file is opened or created until open().
     */
    public tinnewcustomerorderhistory(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
    
    /**
     * Drops the table, which removes every order, then recreates it empty from DATABASE_CREATE. It
     * needs open() first, and it leaves the detail table's lines in place.
     */
    public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS "+ DATABASE_TABLE);
        DBHelper.onCreate(db);
	}
    
       
    //---opens the database---
    public tinnewcustomerorderhistory open() throws SQLException 
    {
        // On first use getWritableDatabase creates the file and calls onCreate; otherwise it opens
        // the existing file.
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
		// Runs the idempotent create statement on the open connection, so this table exists even
		// when the shared file was first created by the other helper.
		DBHelper.onCreate(db);    		
	}
   
    //---inserts an order with status "false"---
    public long insert(String history_no, String so_date, String save_date, String cust_code,String emp_id
    		,String Cara_Bayar,Double Grand_TotalNett, String Remark
    		,Double Grand_Total, Double Grand_TotalDPP, Double Grand_TotalPPn,Double Term,Double Discount,
    		Double Disc3,Double NDisc3,Double Disc4,Double NDisc4,Double Disc5,Double NDisc5
    		, String Latitude,String Longitude,String mnc,String mcc,String cid,String lac) 
    {
        // Columns not put here (send_date, so_send_date, is_cash, max_paydate, tipe_harga, id_gdg)
        // start as NULL, which their definitions allow. A null argument for a not null column
        // makes SQLiteDatabase.insert fail and return -1 instead of the new _id.
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_History_No, history_no);        
        initialValues.put(KEY_SO_Date, so_date);  
        initialValues.put(KEY_Save_Date, save_date); 
        initialValues.put(KEY_Cust_Code, cust_code); 
        initialValues.put(KEY_Emp_Id, emp_id);
        initialValues.put(KEY_Cara_Bayar, Cara_Bayar);   
        initialValues.put(KEY_Term, Term);     
        
            
        initialValues.put(KEY_Discount, Discount);   
        initialValues.put(KEY_Disc3, Disc3);   
        initialValues.put(KEY_NDisc3, NDisc3);   
        initialValues.put(KEY_Disc4, Disc4);   
        initialValues.put(KEY_NDisc4, NDisc4);   
        initialValues.put(KEY_Disc5, Disc5);   
        initialValues.put(KEY_NDisc5, NDisc5);
        
        initialValues.put(KEY_Grand_Total, Grand_Total);   
        initialValues.put(KEY_Grand_TotalNett, Grand_TotalNett);     
        initialValues.put(KEY_Grand_TotalDPP, Grand_TotalDPP);
        initialValues.put(KEY_Grand_TotalPPn, Grand_TotalPPn);
    	// Stored as the text "false". updateStatus later writes "true", and getDataByStatus
    	// matches these exact strings.
    	initialValues.put(KEY_Status, "false");
    	initialValues.put(KEY_Remark, Remark);
    	
    	initialValues.put(KEY_Latitude, Latitude);
    	initialValues.put(KEY_Longitude, Longitude);
    	initialValues.put(KEY_Mcc, mcc);
    	initialValues.put(KEY_Mnc, mnc);        	
    	initialValues.put(KEY_Cid, cid);
    	initialValues.put(KEY_Lac, lac);
        
        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    //---deletes a particular order---
    public boolean delete(long rowId) 
    {
        // rowId is a long, so the concatenated where clause is a plain number. The method returns
        // true when at least one row was removed.
        return db.delete(DATABASE_TABLE, KEY_ROWID + 
                "=" + rowId, null) > 0;
    }

    //---retrieves all the orders---
    public Cursor getAll() 
    {
        // No selection or ordering is given, so every order comes back in the order SQLite scans
        // them.
        return db.query(DATABASE_TABLE, new String[] {
        		KEY_ROWID,
            KEY_History_No,
            KEY_SO_Date,
            KEY_Send_Date,
            KEY_Cust_Code,
            KEY_Emp_Id,
            KEY_Max_Paydate,
            KEY_Term,
            KEY_Grand_TotalNett,
            KEY_Grand_Total,
            KEY_Grand_TotalDPP,
            KEY_Grand_TotalPPn,
            KEY_Status, 
            KEY_Is_Cash,
            KEY_Remark, 
            KEY_Latitude, 
            KEY_Longitude
            }, null, null, null, null, null, null);
    }

    //---retrieves a particular order---
    public Cursor getData(String History_No) throws SQLException 
    {
        // The cursor is positioned on the first match. When no order has this number it is empty,
        // so callers must check its count before reading columns.
        Cursor mCursor =
                db.query(DATABASE_TABLE, new String[] {
                		KEY_ROWID,
                    KEY_History_No,
                    KEY_SO_Date,
                    KEY_Save_Date,
                    KEY_SO_Send_Date,
                    KEY_Send_Date,
                    KEY_Cust_Code,
                    KEY_Emp_Id,
                    KEY_Max_Paydate,
                    KEY_Grand_TotalNett,
                    KEY_Grand_Total,
                    KEY_Grand_TotalDPP,
                    KEY_Grand_TotalPPn,    
                    KEY_Status, 
                    KEY_Term,
                    KEY_Is_Cash,
                    KEY_Remark,
                    KEY_Tipe_Harga, 
                    KEY_Id_Gdg, 
                    KEY_Latitude, 
                    KEY_Longitude, 
                    KEY_Mnc, 
                    KEY_Mcc,
                    KEY_Lac,
                    KEY_Cid,
                    KEY_Cara_Bayar,
                    KEY_Discount,
                    KEY_Disc3,
                    KEY_NDisc3,
                    KEY_Disc4,
                    KEY_NDisc4,
                    KEY_Disc5,
                    KEY_NDisc5
                    }, KEY_History_No + " = ?", new String[] { String.valueOf(History_No) },
                            null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    /**
     * Pass "false" for orders not yet marked sent or "true" for sent ones, matching the values
     * written by insert and updateStatus.
     */
    public Cursor getDataByStatus(String Status) throws SQLException 
    {
        Cursor mCursor =
                db.query(DATABASE_TABLE, new String[] {
                		KEY_ROWID,
                    KEY_History_No,
                    KEY_SO_Date,
                    KEY_Send_Date,
                    KEY_Cust_Code,
                    KEY_Emp_Id,
                    KEY_Max_Paydate,
                    KEY_Grand_TotalNett,
                    KEY_Grand_Total,
                    KEY_Grand_TotalDPP,
                    KEY_Grand_TotalPPn,    
                    KEY_Status, 
                    KEY_Is_Cash,
                    KEY_Remark
                    }, KEY_Status + " = ?", new String[] { String.valueOf(Status) },
                            null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public Cursor getDataByCust(String Cust_Code) throws SQLException 
    {
        // Returns every order of one customer code, positioned on the first row; the cursor is
        // empty when the customer has none.
        Cursor mCursor =
                db.query(DATABASE_TABLE, new String[] {
                		KEY_ROWID,
                    KEY_History_No,
                    KEY_SO_Date,
                    KEY_Send_Date,
                    KEY_Cust_Code,
                    KEY_Emp_Id,
                    KEY_Max_Paydate,
                    KEY_Grand_TotalNett,
                    KEY_Grand_Total,
                    KEY_Grand_TotalDPP,
                    KEY_Grand_TotalPPn,    
                    KEY_Status, 
                    KEY_Remark
                    }, KEY_Cust_Code + " = ?", new String[] { String.valueOf(Cust_Code) },
                            null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    
    public Cursor getDataByNoso(String History_No) throws SQLException
    {
    	// This is an inner join, so an order whose cust_code has no ncustomer row returns nothing.
    	// lama_bayar is the day difference between max_paydate and so_date: for example, dates 30
    	// days apart give 30.0. It is NULL until updateData sets max_paydate. strftime reduces the
    	// stored dates to year-month-day text.
    	String q = " Select so.history_no history_no," +
    			"so.cust_code cust_code, cust_name , " +
    			"strftime('%Y-%m-%d', so_date) so_date,  " +
    			"strftime('%Y-%m-%d', send_date) send_date, grand_totalnett,  so.remark, so.status, " +
    			"(julianday(so.max_paydate) - julianday(so.so_date)) lama_bayar  , " +
    			"grand_total, grand_totaldpp, grand_totalppn, is_cash, so.id_gdg, so.latitude, so.longitude, so.cara_bayar," +
    			" so.ndisc3, so.ndisc4, so.ndisc5 from ncustomer, tinnewcustomerorderhistory so where so.cust_code = ncustomer.cust_code and so.history_no = ?" ;
    	String[] args = { History_No };
    	Cursor mCursor =  db.rawQuery(q, args );
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    	
    }
    
    public Cursor getDataSum() throws SQLException 
    {
    
    	// Gives one row per customer, with the sum of grand_totalnett over all of that customer's
    	// orders, sorted by name. Orders without a matching ncustomer row are left out.
    	String q = " Select sum(grand_totalnett) total, cust_name, tinnewcustomerorderhistory.cust_code from tinnewcustomerorderhistory, ncustomer " +
    			 " where  tinnewcustomerorderhistory.cust_code=  ncustomer.cust_code " +
    			 " group by cust_name, tinnewcustomerorderhistory.cust_code  " +
    			 " order by cust_name" ;
    	String[] args = { };
    	Cursor mCursor =  db.rawQuery(q, args );
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public Cursor getDataByDate(String Date,String Name) throws SQLException 
    {
    	// jumlah_jenis counts detail lines per order, so two lines with the same item count as 2.
    	// The left join keeps orders that have no lines, and they count 0 because count skips the
    	// NULL item_code. So_Date is compared with the stored text as is, so Date must use the
    	// saved format.
    	String q = "select so.history_no history_no,so.cust_code cust_code, cust_name , count(sod.item_code) jumlah_jenis, " +
    			"strftime('%Y-%m-%d', so_date) so_date, " +
    			"strftime('%Y-%m-%d', send_date) send_date, " +
    			"grand_totalnett, so.remark, so.status " +
    			" from ncustomer, tinnewcustomerorderhistory so " +
    			"left join  tinnewcustomerorderhistorydetail sod on so.history_no = sod.history_no where so.cust_code = ncustomer.cust_code and so.emp_id = ? and So_Date = ?" +
			 " group by so.history_no,so.cust_code, cust_name, so_date,send_date, so.grand_totalnett" +
			 	" order by so.history_no" ;
    	// The array order follows the placeholders: emp_id first, then So_Date.
    	String[] args = {  Name, Date };
    	Cursor mCursor =  db.rawQuery(q, args );
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public Cursor getDataByDateCust(String Date,String Name,String Cust_Code) throws SQLException 
    {
    	// Same as getDataByDate, but an extra placeholder also restricts the rows to one customer
    	// code.
    	String q = "select so.history_no history_no,so.cust_code cust_code, cust_name , count(sod.item_code) jumlah_jenis, " +
    			"strftime('%Y-%m-%d', so_date) so_date," +
    			"strftime('%Y-%m-%d', send_date) send_date, grand_totalnett,  so.remark, so.status " +
    			" from ncustomer, tinnewcustomerorderhistory so " +
    			"left join  tinnewcustomerorderhistorydetail sod on so.history_no = sod.history_no where so.cust_code = ncustomer.cust_code and so.emp_id = ?" +
			 " and ncustomer.cust_code = ? and So_Date = ?" +
			 " group by so.history_no,so.cust_code, cust_name, so_date,send_date, so.grand_totalnett" +
			 	" order by so.history_no" ;
    	// The array order follows the placeholders: emp_id, cust_code, then So_Date.
    	String[] args = {  Name, Cust_Code, Date };
    	Cursor mCursor =  db.rawQuery(q, args );
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    //---updates an order---
    public boolean updateData(String History_no, String SO_Date, String Send_Date,
    		String Cust_Code,String Max_PayDate,String Remark,String Is_Cash,Double Term,
    		String Id_Gdg,
    		Double NDisc3,Double NDisc4,Double NDisc5,
    		Double Disc3,Double Disc4,Double Disc5,String Cara_Bayar) 
    {
        // Writes the editable header fields for the given history_no. The grand totals and the
        // Discount column are not touched, so they stay stale until updateGrandTotal and then
        // updateGrandTotalNett run. updateGrandTotal also replaces the NDisc3 written here with a
        // value computed from disc3.
        ContentValues args = new ContentValues();
        args.put(KEY_SO_Date, SO_Date);
        args.put(KEY_Send_Date, Send_Date);
        args.put(KEY_Cust_Code, Cust_Code);
        args.put(KEY_Max_Paydate, Max_PayDate);
        args.put(KEY_Remark, Remark);
        args.put(KEY_Is_Cash, Is_Cash);
        args.put(KEY_Term, Term);
        args.put(KEY_Id_Gdg, Id_Gdg);        
        args.put(KEY_NDisc3, NDisc3);
        args.put(KEY_NDisc4, NDisc4);
        args.put(KEY_NDisc5, NDisc5);        
        args.put(KEY_Disc3, Disc3);
        args.put(KEY_Disc4, Disc4);
        args.put(KEY_Disc5, Disc5);
        args.put(KEY_Cara_Bayar, Cara_Bayar);
        
        
        // history_no is not declared unique, so every row sharing the number is updated. The
        // result is true when at least one row matched.
        return db.update(DATABASE_TABLE, args, 
                KEY_History_No + "= ?", new String[] { String.valueOf(History_no) }) > 0;
                
    }
    
    //---marks an order as sent---
    public boolean updateStatus(String History_no) 
    {
        ContentValues args = new ContentValues();
        // Only the status column changes, from "false" to "true" in the normal flow; all other
        // fields keep their values.
        args.put(KEY_Status, "true"); 
        
        return db.update(DATABASE_TABLE, args, 
                KEY_History_No + "= ?", new String[] { String.valueOf(History_no) }) > 0;
                
    }
    
    // recomputes grand_total from the detail lines and ndisc3 from disc3 percent
    public void updateGrandTotal(String History_No) 
	{
		// The same correlated subquery is repeated for ndisc3 because SQLite evaluates the new
		// values from the old row, so ndisc3 cannot read the freshly set grand_total. For example,
		// lines with nilai_bruto 150000 and 50000 give grand_total 200000, and disc3 5 gives
		// ndisc3 10000. An order with no lines gets 0 through ifnull. Dividing by 100.0 keeps
		// fractional percents, and ndisc3 itself is not rounded.
		String q = "update tinnewcustomerorderhistory set " +
    			"grand_total = round((select ifnull(sum(nilai_bruto),0) from tinnewcustomerorderhistorydetail where tinnewcustomerorderhistorydetail.history_no = tinnewcustomerorderhistory.history_no),0)" +
    			" , ndisc3 = (round((select ifnull(sum(nilai_bruto),0) from tinnewcustomerorderhistorydetail where tinnewcustomerorderhistorydetail.history_no = tinnewcustomerorderhistory.history_no),0) * disc3 /100.0 ) " +
    			" Where history_no = ?";
    	String[] args = { History_No };
    	db.execSQL(q, args); 
	}
    
    // dpp = total after discounts, ppn = 10% of dpp, nett = dpp plus ppn
    public void updateGrandTotalNett(String History_No) 
	{
		// Reads grand_total and ndisc3, so it must run after updateGrandTotal. With grand_total
		// 200000, ndisc3 10000 and ndisc4 and ndisc5 at 0, the results are dpp 190000, ppn 19000
		// and nett 209000. Each value is rounded separately from the unrounded base.
		String q = "update tinnewcustomerorderhistory set " +
    			"grand_totaldpp = round((grand_total - ndisc3 - ndisc4 - ndisc5),0)  " +
    			" , grand_totalppn = round(((grand_total - ndisc3 - ndisc4 - ndisc5) * 0.1),0)" + 
    			" , grand_totalnett = round(((grand_total - ndisc3 - ndisc4 - ndisc5) * 1.1),0) " +
    			" Where history_no = ?";
    	String[] args = { History_No };
    	db.execSQL(q, args); 
	}
}
