/*
 * Stores sales-order header rows in the tinsellorderhistory table of the AndroidPOS SQLite
 * database, and offers inserts, updates, lookups and total recalculation over them. A caller
 * builds an instance, calls open() to set the writable handle kept in db, which every other method
 * uses, and calls close() when done. New rows start with status "false", and updateStatus sets one
 * to "true", which is the value getDataByStatus filters on. Totals follow the detail table when
 * updateGrandTotal and then updateGrandTotalNett are called for a history number, because the
 * second reads the grand_total and ndisc3 that the first writes. Several read queries join to
 * tcustomer by cust_code and to tinsellorderhistorydetail by history_no.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

@SuppressWarnings("deprecation")
public class tinsellorderhistory 
{

	public static final String KEY_ROWID = "_id";
	public static final String KEY_History_No = "history_no";
	public static final String KEY_SO_Date = "so_date";
	public static final String KEY_SO_Send_Date = "so_send_date";
	public static final String KEY_Status = "status";
	public static final String KEY_Send_Date = "send_date";
	public static final String KEY_Save_Date = "save_date";
	public static final String KEY_Cust_Code = "cust_code";
	public static final String KEY_Max_Paydate = "max_paydate";
	public static final String KEY_Term = "term";
	public static final String KEY_Grand_Total = "grand_total";
	public static final String KEY_Grand_TotalNett = "grand_totalnett";
	public static final String KEY_Grand_TotalDPP = "grand_totaldpp";
	public static final String KEY_Grand_TotalPPn = "grand_totalppn";
	public static final String KEY_Is_Cash = "is_cash";
	public static final String KEY_Remark = "remark";
	public static final String KEY_Tipe_Harga = "tipe_harga";
	public static final String KEY_Id_Gdg = "id_gdg";
	/**
	 * SQLite matches column names without regard to case, so "Discount" and the Disc/NDisc
	 * constants reach the lower-case columns declared in DATABASE_CREATE.
	 */
	public static final String KEY_Discount = "Discount";
	public static final String KEY_Disc3 = "Disc3";
	public static final String KEY_Disc4 = "Disc4";
	public static final String KEY_Disc5 = "Disc5";
			
	public static final String KEY_Latitude = "latitude";
	public static final String KEY_Longitude = "longitude";
	public static final String KEY_Emp_Id = "emp_id";
	public static final String KEY_Mcc = "mcc";
	public static final String KEY_Mnc = "mnc";
	public static final String KEY_Lac = "lac";
	public static final String KEY_Cid = "cid";
	public static final String KEY_Cara_Bayar = "cara_bayar";
	public static final String KEY_NDisc3 = "NDisc3";
	public static final String KEY_NDisc4 = "NDisc4";
	public static final String KEY_NDisc5 = "NDisc5";
	
	/**
	 * The detail class uses the same file name, so both tables live in one database file.
	 */
	private static final String DATABASE_NAME = "AndroidPOS";
    private static final String DATABASE_TABLE = "tinsellorderhistory";
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = "tinsellorderhistory"; //Used to identify the source of a log message.

	/**
	 * "if not exists" lets this statement run again through creating() or truncate() without
	 * error. history_no has no unique constraint, so lookups and updates by history_no affect
	 * every row that carries that number.
	 */
	private static final String DATABASE_CREATE =
                                                "create table if not exists tinsellorderhistory (_id integer primary key autoincrement ,"
                                                + "history_no text not null,"
                                                + "save_date text  null,"
                                                + "send_date text  null,"
                                                + "so_date text not null,"
                                                + "so_send_date text null,"
                                                + "cust_code text not null,"
                                                + "emp_id text not null,"
                                                + "is_cash text  null,"
                                                + "cara_bayar text not null,"
                                                + "discount double not null,"
                                                + "disc3 Double not null,"
                                                + "ndisc3 Double not null,"
                                                + "disc4 Double not null,"
                                                + "ndisc4 Double not null,"
                                                + "disc5 Double not null,"
                                                + "ndisc5 Double not null,"
                                                + "max_paydate text  null,"
                                                + "grand_total Double not null,"
                                                + "grand_totalnett Double not null,"
                                                + "grand_totaldpp Double not null,"
                                                + "grand_totalppn Double not null,"
                                                + "term Double not null,"
                                                + "status text not null,"
                                                + "remark text  null,"
                                                + "tipe_harga text null,"
                                                + "id_gdg text null,"
                                                + "latitude text null,"
                                                + "longitude text null,"
                                                + "mcc text null,"
                                                + "mnc text null,"
                                                + "cid text null,"
                                                + "lac text null"
                                                + ");";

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
    public tinsellorderhistory(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
        
    /**
     * SQLiteOpenHelper calls onCreate only when the AndroidPOS file is first created, and calls
     * onUpgrade only when the version changes, which it does not while it stays 1.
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

    //---drops and recreates the table---
    public void truncate() 
    {
        // The drop removes the table and all its rows. onCreate then rebuilds an empty table on
        // the same handle, so open() must have been called first.
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        DBHelper.onCreate(db);
    }
		    
    //---opens the database---
    public tinsellorderhistory open() throws SQLException 
    {
        // On first use, getWritableDatabase creates the file and runs onCreate; later calls reuse
        // the existing file.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    //---closes the database---    
    public void close() 
    {
        // After this, db still refers to the closed database, so open() is needed again before any
        // further call.
        DBHelper.close();
    }

    /**
     * onCreate fires only for a new database file. If another helper with the same name created
     * the file first, this table would be missing, and running the create-if-not-exists statement
     * here adds it.
     */
    public void creating() 
    {
		DBHelper.onCreate(db);
    }
    
    //---inserts an order into the database---
    public long insert(String history_no, String so_date, String save_date,  String cust_code, String emp_id, 
    		String Cara_Bayar,
    		 Double Grand_TotalNett, String Remark, Double Grand_Total, Double Grand_TotalDPP, Double Grand_TotalPPn,
    		 Double Term, Double Discount, Double Disc3, Double NDisc3, Double Disc4, Double NDisc4, Double Disc5, Double NDisc5,
    		 String Latitude,String Longitude, String mnc, String mcc, String cid, String lac) 
    {
        // Only the listed columns are set. send_date, so_send_date, is_cash, max_paydate,
        // tipe_harga and id_gdg stay null until updateData or updateSoSendDate fill them. A null
        // passed for a not-null column such as term or grand_total makes insert return -1 instead
        // of a row id.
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
        // Every new order starts with the text "false"; in this class only updateStatus writes
        // "true".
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
        // Returns true when at least one row had that _id. The long id is placed in the where
        // clause as digits.
        return db.delete(DATABASE_TABLE, KEY_ROWID +"=" + rowId, null) >0;
    }

    //---returns all SO as a cursor---
    public Cursor getAll() 
    {
        // Returns every row, in no set order, with only a subset of columns. save_date,
        // so_send_date, the discount columns, cara_bayar and the cell columns are not included, so
        // callers can read only the columns named here.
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
        		KEY_Longitude},
        		null, 
                null,
                null, 
                null, 
                null,
                null);
    }

    //---retrieves a particular order by its history number---
    public Cursor getData(String History_No) throws SQLException 
    {
    	// history_no is bound as a parameter, and the projection covers every column of the table.
    	Cursor mCursor =
        		
                db.query(DATABASE_TABLE, 
                		new String[] 
                 	{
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
	        				
        		}, 
                		KEY_History_No+ " = ?",
                		new String[] {String.valueOf(History_No)},
                		null, 
                		null, 
                		null, 
                		null);
     
                if (mCursor != null) 
                {
                    	// moveToFirst places the cursor on the first match. With no match it
                    	// returns false and the empty cursor is still returned, so callers must
                    	// check the count or the position before reading.
                    	mCursor.moveToFirst();
                }
                return mCursor;
    }
    
    public Cursor getDataByStatus(String Status) throws SQLException 
    {
    	// Status is compared as text. The stored values are "false" from insert and "true" from
    	// updateStatus, so passing "false" lists the orders not yet passed to updateStatus.
    	Cursor mCursor =
        		
                db.query(DATABASE_TABLE, 
                		new String[] 
                 	{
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

        		}, 
                		KEY_Status+ " = ?",
                		new String[] {String.valueOf(Status)},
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
 	public Cursor getDataByNoso (String History_No) throws SQLException
 	{
 		// The inner join with tcustomer means an order whose cust_code has no customer row yields
 		// an empty cursor. lama_bayar is the day difference between max_paydate and so_date via
 		// julianday: for example, 30.0 when they are 30 days apart, and null while max_paydate is
 		// null. strftime cuts both dates to year-month-day.
 		String q = " Select so.history_no history_no," +
					"so.cust_code cust_code," +
					" cust_name , " +
					"strftime('%Y-%m-%d', so_date) so_date, " + 
					" strftime('%Y-%m-%d', send_date) send_date," +
					" grand_totalnett, " +
					" so.remark, so.status, " +
					"(julianday(so.max_paydate) - julianday(so.so_date)) lama_bayar " +
					" , grand_total, grand_totaldpp, grand_totalppn, is_cash," +
					" so.id_gdg, so.latitude, so.longitude, so.cara_bayar, " +
					"so.ndisc3, so.ndisc4, so.ndisc5" +
 							" from tcustomer, tinsellorderhistory so" +
			" where so.cust_code = tcustomer.cust_code and so.history_no = ?";
 			String[] args = {History_No};
 			Cursor mCursor = db.rawQuery(q, args);
 	        if (mCursor != null) 
 	        {
 	        	mCursor.moveToFirst();
 	        }
 	    	return mCursor;	        

 	}
 	@SuppressWarnings("resource")
 	public Cursor getDataSum () throws SQLException
 	{
 		// Adds grand_totalnett per customer over all orders. For example, two orders of 500 and
 		// 700 for one customer give one row with total 1200. Rows are sorted by cust_name.
 		String q = " Select sum(grand_totalnett) total, cust_name, tinsellorderhistory.cust_code from tinsellorderhistory, tcustomer " + 
 			" where  tinsellorderhistory.cust_code=  tcustomer.cust_code  group by cust_name, tinsellorderhistory.cust_code   order by cust_name";
 			 // The array is empty because the query has no placeholders.
 			 String[] args = {};
 			Cursor mCursor = db.rawQuery(q, args);
 	        if (mCursor != null) 
 	        {
 	        	mCursor.moveToFirst();
 	        }
 	    	return mCursor;	        

 	}
 	@SuppressWarnings("resource")
	public Cursor getDataByDate (String Date, String Name) throws SQLException
 	{
 		// The left join keeps orders that have no detail lines; they get jumlah_jenis 0 because
 		// count skips the null item_code. So_Date is matched as exact text, so Date must have the
 		// same form as the stored value.
 		String q = "select so.history_no history_no," +
 							"so.cust_code cust_code, " +
 							"cust_name , " +
 							"count(sod.item_code) jumlah_jenis, " +
 							"strftime('%Y-%m-%d', so_date) so_date,"+
 							" strftime('%Y-%m-%d', send_date) send_date, " +
 							"grand_totalnett, cust_paymentdue, so.remark, so.status " +
 							" from tcustomer, tinsellorderhistory so left join " +
 							" tinsellorderhistorydetail sod on so.history_no = sod.history_no" +
 							" where so.cust_code = tcustomer.cust_code and so.emp_id = ? and So_Date = ? " +
 							"group by so.history_no,so.cust_code, cust_name, so_date, send_date, so.grand_totalnett,cust_paymentdue "+
 							"order by so.history_no";
 			
 			// Binding is by position: Name fills so.emp_id and Date fills So_Date, the reverse of
 			// the parameter order.
 			String[] args = {Name, Date};
 			Cursor mCursor = db.rawQuery(q, args);
 	        if (mCursor != null) 
 	        {
 	        	mCursor.moveToFirst();
 	        }
 	    	return mCursor;	        

 	}
 	
 	@SuppressWarnings("resource")
 	public Cursor getDataByDateCust (String Date, String Name, String Cust_Code) throws SQLException
 	{
 		// Same shape and counting as getDataByDate, narrowed to one customer code.
 		String q = "select so.history_no history_no," +
					"so.cust_code cust_code, " +
					"cust_name , " +
					"count(sod.item_code) jumlah_jenis, " +
					"strftime('%Y-%m-%d', so_date) so_date,"+
					" strftime('%Y-%m-%d', send_date) send_date, " +
					"grand_totalnett, cust_paymentdue, so.remark, so.status " +
					" from tcustomer, tinsellorderhistory so left join " +
					" tinsellorderhistorydetail sod on so.history_no = sod.history_no" +
					" where so.cust_code = tcustomer.cust_code and so.emp_id = ? " +
							"and tcustomer.cust_code = ? " +
							"and So_Date = ? " +
					"group by so.history_no,so.cust_code, cust_name, so_date, send_date, so.grand_totalnett,cust_paymentdue "+
					"order by so.history_no";
			
 			// The order follows the placeholders: employee, then customer, then date.
 			String[] args = {Name, Cust_Code, Date};
 			Cursor mCursor = db.rawQuery(q, args);
 	        if (mCursor != null) 
 	        {
 	        	mCursor.moveToFirst();
 	        }
 	    	return mCursor;	        

 	}
 	
 	
 	@SuppressWarnings("resource")
 	public Cursor getDataByCust (String Name, String Cust_Code) throws SQLException
 	{
 		// There is no date filter, so this returns all orders for that employee and customer,
 		// sorted by so_date and then history_no.
 		String q = "select so.history_no history_no," +
 							"so.cust_code cust_code, " +
 							"cust_name , " +
 							"count(sod.item_code) jumlah_jenis, " +
 							"strftime('%Y-%m-%d', so_date) so_date,"+
 							" strftime('%Y-%m-%d', send_date) send_date, " +
 							"grand_totalnett, cust_paymentdue, so.remark, so.status " +
 							" from tcustomer, tinsellorderhistory so left join " +
 							" tinsellorderhistorydetail sod on so.history_no = sod.history_no" +
 							" where so.cust_code = tcustomer.cust_code and so.emp_id = ? " +
 									"and tcustomer.cust_code = ? " +
 							"group by so.history_no,so.cust_code, cust_name, so_date, send_date, so.grand_totalnett,cust_paymentdue "+
 							"order by so_date, so.history_no";
 			
 			String[] args = {Name, Cust_Code};
 			Cursor mCursor = db.rawQuery(q, args);
 	        if (mCursor != null) 
 	        {
 	        	mCursor.moveToFirst();
 	        }
 	    	return mCursor;	        

 	}

    //---updates an order---
    public boolean updateData(String History_no, String SO_Date,
    		String Send_Date, String Cust_Code, String Max_PayDate, String Remark, 
    		String Is_Cash, Double Term, String Id_Gdg, Double NDisc3, Double NDisc4, Double NDisc5,
    		Double Disc3, Double Disc4, Double Disc5, String Cara_Bayar
    			) 
    {
    	
	    // Overwrites header fields but leaves history_no, status, save_date and all grand totals
	    // as they are, so totals need updateGrandTotal and updateGrandTotalNett afterwards. A null
	    // for a not-null column such as term or cara_bayar is rejected by the constraint.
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
	    
	    // Returns true when at least one row with that history_no changed.
	    return db.update(DATABASE_TABLE,
	    		args,
	    		KEY_History_No+ "= ?",
	    		new String[] {String.valueOf(History_no)}) > 0;
    }
    
    public boolean updateStatus(String History_no) 
    {
	    ContentValues args = new ContentValues();
	    // Writes "true", the value that getDataByStatus("true") later matches.
	    args.put(KEY_Status , "true");
	    
	    return db.update(DATABASE_TABLE,
	    		args,
	    		KEY_History_No+ "= ?",
	    		new String[] {String.valueOf(History_no)}) > 0;
    }
    
    
    public boolean updateSoSendDate(String History_no, String SO_Send_Date) 
    {
	    ContentValues args = new ContentValues();
	    args.put(KEY_SO_Send_Date , SO_Send_Date);
	    
	    return db.update(DATABASE_TABLE,
	    		args,
	    		KEY_History_No+ "= ?",
	    		new String[] {String.valueOf(History_no)}) > 0;
    }
    
    public void updateGrandTotal (String History_No )
 	{
 		// grand_total becomes the sum of nilai_bruto over this order's detail lines, rounded to
 		// whole units. ndisc3 becomes that same rounded sum times the disc3 percent, rounded. The
 		// subquery is repeated because SET expressions see the old row, not the new grand_total.
 		// Example: lines of 600.4 and 634.2 sum to 1234.6, so grand_total is 1235; with disc3 10,
 		// ndisc3 is round(123.5) = 124. With no lines, ifnull makes both 0. ndisc4 and ndisc5 are
 		// not touched.
 		String q = "update tinsellorderhistory " +
 				"set grand_total = " +
 				"round((select ifnull(sum(nilai_bruto),0) from tinsellorderhistorydetail " +
 				"where tinsellorderhistorydetail.history_no = tinsellorderhistory.history_no),0)  " +
 				", ndisc3 = round(" +
						"(round((select ifnull(sum(nilai_bruto),0) from tinsellorderhistorydetail " +
						"where tinsellorderhistorydetail.history_no = tinsellorderhistory.history_no),0)" +
				" * disc3 /100.0 ))" +
 				" Where history_no = ?";
 		
 		String[] args = {History_No};
 		db.execSQL(q, args);
 	}
 	
 	public void updateGrandTotalNett (String History_No )
 	{
 		// The base is grand_total minus ndisc3, ndisc4 and ndisc5. grand_totaldpp is the base
 		// rounded, grand_totalppn is 10 percent of it, and grand_totalnett is 110 percent of it.
 		// Example: grand_total 1235 and ndisc3 124 give base 1111, dpp 1111, ppn round(111.1) =
 		// 111 and nett round(1222.1) = 1222. This must run after updateGrandTotal so the base uses
 		// the fresh values.
 		String q = "update tinsellorderhistory " +
 				"set grand_totaldpp = round(" +
 							"(grand_total - ndisc3 - ndisc4 - ndisc5)," +
 				"0)   " +
 				", grand_totalppn = round(" +
 						"((grand_total - ndisc3 - ndisc4 - ndisc5) * 0.1)," +
 				"0)  " +
 				", grand_totalnett = round(" +
 					"((grand_total - ndisc3 - ndisc4 - ndisc5) * 1.1)," +
 				"0)  " +
 				
 				" Where history_no = ?";
 		
 		String[] args = {History_No};
 		db.execSQL(q, args);
 	}
}
