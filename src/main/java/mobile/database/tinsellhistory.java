/*
 * Keeps a local SQLite copy of a customer's sales history, downloaded as JSON from a server
 * script, and serves it back as cursors. The constructor only builds the helper, so open() must be
 * called first: it sets the shared db field that every other method uses. insert() clears the
 * table and loads the server rows inside one transaction. The query and update methods then read
 * or change rows keyed by history_no, cust_code or _id. BeginTrans, CommitTrans and EndTrans let
 * callers group their own updates.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ParseException;

import include.CustomHTTPClient;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class tinsellhistory {	
	
	/**
	 * Column names used by the queries below; each must match a column in DATABASE_CREATE.
	 */
	public static final String KEY_ROWID = "_id";	
	public static final String KEY_History_No = "history_no"; 
	public static final String KEY_Emp_Id = "emp_id"; 
	public static final String KEY_Grand_TotalCredit = "grand_totalcredit"; 
	public static final String KEY_Cust_Code = "cust_code"; 
	public static final String KEY_Cust_Name = "cust_name"; 
	public static final String KEY_Cust_Address = "cust_address"; 
	public static final String KEY_Sell_Date = "sell_date"; 
	public static final String KEY_Max_Paydate = "max_paydate";	
	public static final String KEY_Send_History_No = "send_history_no";
	public static final String KEY_Grand_Total = "grand_total";
	public static final String KEY_Grand_Totaldisc = "grand_totaldisc";
	public static final String KEY_DPP = "DPP";
	public static final String KEY_PPn = "PPn";
	public static final String KEY_Grand_TotalNett = "grand_totalnett";
	public static final String KEY_Grand_TotalPaid = "grand_totalpaid";
	public static final String KEY_Overdue = "overdue";	
	public static final String KEY_Remark = "remark";
	public static final String KEY_Status = "status";
	
	private static final String TAG = "tinsellhistory";
	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	/**
	 * Holds the most recently parsed server reply; it is replaced on each successful parse in
	 * insert().
	 */
	JSONArray jArray;

	/**
	 * The database file is shared with other tables, since getDataByCust joins tcustomer and the
	 * order history tables stored in it.
	 */
	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tinsellhistory";
	private static final int DATABASE_VERSION = 1;

	private final Context context; 

	/**
	 * grand_totalcredit and the text columns marked not null must be present in every inserted
	 * row, so each JSON record has to supply them.
	 */
	private static final String DATABASE_CREATE =
			"create table IF NOT EXISTS tinsellhistory (_id integer primary key autoincrement, "
					+ "history_no text not null, "
					+ "send_history_no text null, "
					+ "sell_date text not null, "
					+ "cust_code text not null , "
					+ "cust_name text not null, "
					+ "cust_address text not null ,"
					+ "emp_id text not null,"
					+ " max_paydate text not null,"
					+ "grand_total Double  null,"
					+ " grand_totaldisc Double  null ,"
					+ "DPP Double  null,"
					+ " PPn Double  null ,"
					+ "grand_totalnett Double  null,"
					+ " grand_totalpaid Double  null ," 
					+ "grand_totalcredit Double not null ,"
					+ "overdue number null  ,"							
					+ " status text  null ,"
					+ " remark text  null);";

	public tinsellhistory(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	public void truncate(){
		// Dropping and recreating removes every row and resets the autoincrement ids; inside
		// insert() this runs within the open transaction, so a rollback restores the old table.
		db.execSQL("DROP TABLE IF EXISTS tinsellhistory");
		DBHelper.onCreate(db);
	}

	public tinsellhistory open() throws SQLException 
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Call order is BeginTrans, the work, CommitTrans, then EndTrans; EndTrans without a prior
	 * CommitTrans rolls the work back.
	 */
	public void BeginTrans() 
	{
		db.beginTransaction();
	}

	public void EndTrans() 
	{
		db.endTransaction();
	}
	public void CommitTrans() 
	{
		db.setTransactionSuccessful();
	}
	public void close() 
	{
		DBHelper.close();
	}
	public void creating(){
		// Safe to call when the table already exists, because the create statement uses IF NOT
		// EXISTS.
		DBHelper.onCreate(db);
	}

	/**
	 * Returns "sukses" on success, or a message string for an empty reply, a server error, or any
	 * failure while fetching or parsing; rows are replaced only on success.
	 */
	public String insert(
			String Cust_Code, String Name, String vargloballink
			) 
			{  
		String errorcode;

		// Column indexes are looked up once here and reused for every row bound in the loop.
		DatabaseUtils.InsertHelper ih = new      
				DatabaseUtils.InsertHelper(db, "tinsellhistory");    

		int  history_no = ih.getColumnIndex("history_no");    
		int  emp_id = ih.getColumnIndex("emp_id");
		int grand_totalcredit = ih.getColumnIndex("grand_totalcredit");
		int cust_code = ih.getColumnIndex("cust_code");     
		int cust_name = ih.getColumnIndex("cust_name");
		int cust_address = ih.getColumnIndex("cust_address");  
		int sell_date = ih.getColumnIndex("sell_date");
		int max_paydate = ih.getColumnIndex("max_paydate");
		int overdue = ih.getColumnIndex("overdue");
		int status = ih.getColumnIndex("status");		

		try {
			// Locking is switched off for the bulk load and restored in the finally block.
			db.setLockingEnabled(false);
			db.beginTransaction();

			ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();   
			postParameters.add(new BasicNameValuePair("custcode",Cust_Code));
			postParameters.add(new BasicNameValuePair("name",Name));
			// The script name is appended directly, so the base link must already end with its
			// path separator.
			String res = CustomHTTPClient.executeHttpPost(vargloballink
					+ "searchsellhistory.php", postParameters).toString().trim();			

			// drop very high code points (e.g. a byte order mark) from the response
			StringBuilder properString = new StringBuilder();
			char[] utf8 = res.toCharArray();

			for (int j=0; j < utf8.length; j++){    
				if (utf8[j] < 65000){
					properString.append(utf8[j]); 
				}
			}
			res = properString.toString();
			// The two sentinel replies are checked before JSON parsing; either leaves the table
			// untouched because the transaction is never marked successful.
			if (res.equals("tidakadadata")) errorcode = "Data Tagihan Tidak ditemukan";
			else if (res.equals("error")) {	
				errorcode = "Error Saat Retrieve Data Tagihan";
			} else
				try
				{						
					jArray = new JSONArray(res);
					// The table is emptied only after the reply parses as a JSON array, so
					// malformed replies keep the existing rows.
					truncate();
					for(int j=0;j<jArray.length();j++){                 
						JSONObject json_data = jArray.getJSONObject(j);
						// Clears the previous row's bindings so no value carries over to the next
						// row.
						ih.prepareForInsert();
						ih.bind(history_no, json_data.getString("HISTORY_NO"));
						ih.bind(emp_id, json_data.getString("EMP_ID"));         
						ih.bind(grand_totalcredit, json_data.getDouble("GRAND_TOTALCREDIT"));    
						ih.bind(cust_code, json_data.getString("CUST_CODE"));    
						ih.bind(cust_name, json_data.getString("CUST_NAME"));
						ih.bind(cust_address, json_data.getString("CUST_ADDRESS"));
						ih.bind(sell_date, json_data.getString("SELL_DATE"));   
						ih.bind(max_paydate, json_data.getString("MAX_PAYDATE"));
						ih.bind(overdue, json_data.getString("OVERDUE"));   
						// Status becomes "true" only when NO_TIKET is non-empty and not the
						// literal text "null"; for example "" gives "false", "null" gives "false",
						// and "T01" gives "true".
						if(json_data.getString("NO_TIKET").length() > 0 && !json_data.getString("NO_TIKET").equals("null")) ih.bind(status, "true");
						else ih.bind(status, "false");						
						ih.execute(); 
					}
					// Reached only after every row inserts; an exception on any row skips this,
					// and the whole load, including the table drop, is rolled back.
					db.setTransactionSuccessful();	
					errorcode = "sukses";
				}
				catch(ParseException e)
				{
					errorcode = "Error Sync Data Tagihan";
				}

		} catch (Exception e) {	      
			errorcode = "Error Sync Data Tagihan";
		}
		finally
		{
			if (ih != null) {
				ih.close();
			}
			// Locking is turned back on whatever the reply, and whether or not parsing succeeded.
			db.setLockingEnabled(true);
		}
		db.endTransaction();
		return errorcode; 
			}

	/**
	 * True when at least one row with that _id was removed.
	 */
	public boolean delete(long rowId) 
	{
		return db.delete(DATABASE_TABLE, KEY_ROWID + 
				"=" + rowId, null) > 0;
	}

	public Cursor getAll() 
	{
		return db.query(DATABASE_TABLE, new String[] {
				KEY_ROWID, 
				KEY_History_No,
				KEY_Send_History_No,
				KEY_Sell_Date,
				KEY_Cust_Code,
				KEY_Cust_Name,
				KEY_Cust_Address,				
				KEY_Emp_Id,
				KEY_Max_Paydate,										
				KEY_Grand_Total,
				KEY_Grand_Totaldisc,
				KEY_DPP,
				KEY_PPn,
				KEY_Grand_TotalNett,
				KEY_Grand_TotalPaid, 
				KEY_Grand_TotalCredit, 
				KEY_Overdue,
				KEY_Status,
				KEY_Remark
		}, 
		null, 
		null, 
		null, 
		null, 
		null,
		null);
	}

	/**
	 * The cursor is moved to the first match; if no row matches, moveToFirst leaves it with no
	 * current row, so callers should check the count.
	 */
	public Cursor getData(String History_No) throws SQLException 
	{    	
		Cursor mCursor =
				db.query(DATABASE_TABLE, new String[] {
						KEY_ROWID, 
						KEY_History_No,
						KEY_Send_History_No,
						KEY_Sell_Date,
						KEY_Cust_Code,
						KEY_Cust_Name,
						KEY_Cust_Address,				
						KEY_Emp_Id,
						KEY_Max_Paydate,										
						KEY_Grand_Total,
						KEY_Grand_Totaldisc,
						KEY_DPP,
						KEY_PPn,
						KEY_Grand_TotalNett,
						KEY_Grand_TotalPaid, 
						KEY_Grand_TotalCredit, 
						KEY_Overdue,
						KEY_Status,
						KEY_Remark
				},
				KEY_History_No + " = ?", new String[] {String.valueOf(History_No)},
				null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}	

	/**
	 * Returns every history row for the customer, positioned on the first one.
	 */
	public Cursor getDataByCustCode(String Cust_Code) throws SQLException 
	{    	
		Cursor mCursor =
				db.query(DATABASE_TABLE, new String[] {
						KEY_ROWID, 
						KEY_History_No,
						KEY_Send_History_No,
						KEY_Sell_Date,
						KEY_Cust_Code,
						KEY_Cust_Name,
						KEY_Cust_Address,				
						KEY_Emp_Id,
						KEY_Max_Paydate,										
						KEY_Grand_Total,
						KEY_Grand_Totaldisc,
						KEY_DPP,
						KEY_PPn,
						KEY_Grand_TotalNett,
						KEY_Grand_TotalPaid, 
						KEY_Grand_TotalCredit, 
						KEY_Overdue,
						KEY_Status,
						KEY_Remark
				},
				KEY_Cust_Code + " = ?", new String[] {String.valueOf(Cust_Code)},
				null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}	

	public Cursor getDataByCust(
			String Cust_Code
			) throws SQLException {
		// The inner join with tcustomer keeps only customers present there; the left join counts
		// detail items per order, giving 0 for an order with no details. strftime reformats
		// so_date as month-day-year, for example 2024-03-05 becomes 03-05-2024.
		String q= "select so.history_no history_no,so.cust_code cust_code, cust_name , count(sod.item_code) jumlah_jenis, strftime('%m-%d-%Y', so_date) so_date, grand_totalnett, cust_paymentdue, so.remark, so.status  from tcustomer, "
				+ "tinsellorderhistory so "
				+ "left join  "
				+ "tinsellorderhistorydetail sod on so.history_no = sod.history_no "
				+ "where so.cust_code = tcustomer.cust_code and so.cust_code = ? "
				+ "group by so.history_no,so.cust_code, cust_name, so_date, so.grand_totalnett,cust_paymentdue "
				+ "order by so.history_no";		
		String[] args = new String[] {Cust_Code};     

		Cursor mCursor = db.rawQuery(q, args);		
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	/**
	 * Changes only date, customer, pay date and remark; totals and status are left as they are.
	 * Returns false when no row has that history_no.
	 */
	public boolean updateData(String History_no,
			String SO_Date,
			String Cust_Code, 
			String Max_PayDate,
			String Remark) 
	{

		ContentValues args = new ContentValues();
		args.put(KEY_Sell_Date, SO_Date);
		args.put(KEY_Cust_Code, Cust_Code);
		args.put(KEY_Max_Paydate, Max_PayDate);
		args.put(KEY_Remark, Remark);
		return db.update(DATABASE_TABLE, args, 
				KEY_History_No + "= ?", new String[] {String.valueOf(History_no)}) > 0;
	}
	public boolean updateStatus(String History_No) 
	{

		ContentValues args = new ContentValues();
		// Uses the same "true" text that insert() writes, so both paths give the same status
		// values.
		args.put(KEY_Status, "true");		        
		return db.update(DATABASE_TABLE, args, 
				KEY_History_No + "= ?", new String[] {String.valueOf(History_No)}) > 0;
	}	
	/**
	 * Stores the number assigned when the record is sent; true only if a matching history_no was
	 * found.
	 */
	public boolean updateSend_History_No(String History_No, String Send_History_No) 
	{

		ContentValues args = new ContentValues();
		args.put(KEY_Send_History_No, Send_History_No);		        
		return db.update(DATABASE_TABLE, args, 
				KEY_History_No + "= ?", new String[] {String.valueOf(History_No)}) > 0;
	}


	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		/**
		 * Every instance opens the same named database at version 1.
		 */
		DatabaseHelper(Context context) 
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) 
		{
			// Runs on first creation of the database file and also directly from truncate() and
			// creating().
			db.execSQL(DATABASE_CREATE);       
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{	

		}
	}
}
