/*
 * Keeps a local SQLite table of a salesperson's route visits, filled from a remote route list and
 * then updated as each customer is checked in, ordered from or checked out. open() must run first,
 * because every other method uses the database handle it sets. insert() downloads the JSON route
 * list, drops and rebuilds the table, and loads one row per entry inside a single transaction. The
 * query methods join this table with tcustomer and tinsellhistory in the same database. The update
 * methods find a visit by route date plus customer code, or by history number.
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

	public class tinsalesroutehistory {
		public static final String KEY_History_No = "history_no";
		public static final String KEY_Route_Date = "route_date";
		public static final String KEY_Sales_ID = "sales_id";
		public static final String KEY_Cust_Code = "cust_code";
		public static final String KEY_Check_In = "check_in";
		public static final String KEY_Check_Out = "check_out";
		public static final String KEY_Order_Time = "order_time";
		public static final String KEY_Route_Type = "route_type";
		public static final String KEY_Status_Terkunjungi = "status_terkunjungi";
		public static final String KEY_Urutan = "urutan";
		public static final String KEY_Latitude_In = "latitude_in";
		public static final String KEY_Longitude_In = "longitude_in";
		public static final String KEY_MCC = "mcc";
		public static final String KEY_MNC = "mnc";
		public static final String KEY_CID = "cid";
		public static final String KEY_LAC = "lac";
		public static final String KEY_Latitude_Out = "latitude_out";
		public static final String KEY_Longitude_Out = "longitude_out";
		public static final String KEY_Jenis_Saran = "jenis_saran";
		public static final String KEY_Deskripsi_Saran = "deskripsi_saran";
		public static final String KEY_Alasan_Tidak_Terkunjungi = "alasan_tidak_terkunjungi";
		public static final String KEY_Omzet = "omzet";
		public static final String KEY_Jumlah_Limit = "jumlah_limit";
		public static final String KEY_Overdue = "overdue";
		public static final String KEY_Status = "status";
		public static final String KEY_ROWID = "_id";
		
		/**
		 * The database file is shared with other tables, which the join queries read from the same
		 * connection.
		 */
		private static final String TAG = "tinsalesroutehistory";
		private static final String DATABASE_NAME = "AndroidPOS";
		private static final String DATABASE_TABLE = "tinsalesroutehistory";
		private static final int DATABASE_VERSION = 1;
		
		/**
		 * Every column is optional except history_no, route_date, sales_id and cust_code; "if not
		 * exists" lets onCreate run again on a database that already has the table.
		 */
		private static final String DATABASE_CREATE =
				"create table if not exists tinsalesroutehistory " +
				"(_id integer primary key autoincrement, " +
				" history_no text not null ," +
				"route_date text not null, sales_id text not null, " +
				"cust_code text not null, check_in text null, " +
				"check_out text null, latitude_in text null, " +
				"longitude_in text null,  mcc text null, mnc text null, " +
				"cid text null, lac text null, latitude_out text null, " +
				"longitude_out text null, jenis_saran text null , " +
				"deskripsi_saran text null, " +
				"alasan_tidak_terkunjungi text null," +
				"order_time text null, " +
				"route_type text null," +
				"status_terkunjungi text null, " +
				"urutan number null, " +
				"omzet number null, " +
				"jumlah_limit number null, " +
				"overdue number null, " +
				"status text null );";
		
		private final Context context;
		private DatabaseHelper DBHelper;
		private SQLiteDatabase db;
		/**
		 * Holds the array parsed by the most recent successful insert(); it is replaced on each
		 * sync.
		 */
		JSONArray jArray;
		/**
		 * SQLiteOpenHelper calls onCreate only when the database file has no version yet, so this
		 * table is not created if another helper made the shared file first; creating() covers
		 * that case.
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
			 * The version stays at 1, so this is never reached and no migration exists.
			 */
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
			{
				
			}
		}
		
		/**
		 * Dropping and re-creating clears all rows and resets the autoincrement ids; insert()
		 * calls this inside its own transaction, so a rollback also restores the dropped table.
		 */
		public void truncate()
		{
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			DBHelper.onCreate(db);
		}
		
		/**
		 * Runs the create statement directly, so callers can make sure the table exists even when
		 * onCreate was never called for this database file.
		 */
		public void creating()
		{
			DBHelper.onCreate(db);
		}

	    public tinsalesroutehistory(Context ctx) 
	    {
	    	this.context = ctx;
	        DBHelper = new DatabaseHelper(context);
	    }
	        
	    /**
	     * Until this runs, db is null and every other method would fail; it returns this so it can
	     * be chained after the constructor.
	     */
	    public tinsalesroutehistory open() throws SQLException 
		{
			db = DBHelper.getWritableDatabase();
			return this;
		}
	    
	    /**
	     * Pair with CommitTrans and then EndTrans, in that order: EndTrans commits only if
	     * CommitTrans ran first, and otherwise rolls back.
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
	    
		/**
		 * Closing the helper also closes the handle from open(), so open() must be called again
		 * before further use.
		 */
		public void close() 
		{
			DBHelper.close();
		}
		
		/**
		 * Returns "sukses" on success; otherwise it returns one of three fixed message strings,
		 * one for each failure case: the two reserved replies and any exception. A JSON parse
		 * failure is thrown before truncate(), so existing rows stay. A failure partway through
		 * the loop skips setTransactionSuccessful, so the drop and the partial inserts roll back
		 * together.
		 */
		public String insert(String name, String baseUrl)
		{
			// Column indexes are looked up once, before the loop, so each row only binds values by
			// index.
			final DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE );
			final int history_no = ih.getColumnIndex("history_no");
			final int route_date = ih.getColumnIndex("route_date");
			final int sales_id = ih.getColumnIndex("sales_id");
			final int cust_code = ih.getColumnIndex("cust_code");
			final int check_in = ih.getColumnIndex("check_in");
			final int check_out = ih.getColumnIndex("check_out");
			final int order_time = ih.getColumnIndex("order_time");
			final int route_type = ih.getColumnIndex("route_type");
			final int urutan = ih.getColumnIndex("urutan");
			final int status_terkunjungi = ih.getColumnIndex("status_terkunjungi");
			final int omzet = ih.getColumnIndex("omzet");
			final int overdue = ih.getColumnIndex("overdue");
			final int jumlah_limit = ih.getColumnIndex("jumlah_limit");
		 	String errorcode;
	        try
		    {
	        	// Locking is turned off only for this bulk load; the finally block turns it back
	        	// on whatever happens.
	        	db.setLockingEnabled(false);
	        	db.beginTransaction();
	        	ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				postParameters.add(new BasicNameValuePair("name", name));
				String response = CustomHTTPClient.executeHttpPost(baseUrl + "searchroute.php", postParameters);
				String res = response.toString();
				res= res.trim();
				// keep only characters below U+FDE8
				StringBuilder properString = new StringBuilder("");
		        // Dropping high code points also removes a leading U+FEFF byte-order mark (65279),
		        // which would otherwise make the equals checks below fail and break JSON parsing.
		        char[] chars = res.toCharArray();
		        for(int i=0; i < chars.length; i++ ){
		            if( chars[i] < 65000 ){
		                properString.append(chars[i]);
		            }
		        }
		        res = properString.toString();
				// These two literal replies are matched exactly, after trimming and filtering; any
				// other text is treated as a JSON array.
				if (res.equals("tidakadadata")){
					errorcode =  "Data Rute Tidak ditemukan";
				}
				else if(res.equals("error")){
					errorcode =  "Error Saat Retrieve Data Rute";
				}
				else{
					  try
					  {
						  jArray = new JSONArray(res);
						  truncate();
						  for(int i=0;i<jArray.length();i++){
							  JSONObject json_data = jArray.getJSONObject(i);
							  // Each element becomes one row; ROW status starts as the string
							  // "false" so that later visit updates can flip it to "true".
							  ih.prepareForInsert();
							  ih.bind(route_date, json_data.getString("ROUTE_DATE"));
							  ih.bind(sales_id, json_data.getString("SALES_ID"));
							  ih.bind(cust_code, json_data.getString("CUST_CODE"));
							  ih.bind(check_in, json_data.getString("CHECK_IN"));
							  ih.bind(check_out, json_data.getString("CHECK_OUT"));
							  ih.bind(order_time, json_data.getString("ORDER_TIME"));
							  ih.bind(route_type, json_data.getString("ROUTE_TYPE"));
							  ih.bind(urutan, json_data.getString("URUTAN"));
							  // Every freshly loaded visit starts unvisited; updateOrderTime and
							  // updateSaran set it to "true", and getDataByDateTerkunjungi filters
							  // on that value.
							  ih.bind(status_terkunjungi, "false");
							  ih.bind(omzet, json_data.getString("OMZET"));
							  ih.bind(overdue, json_data.getString("OVERDUE"));
							  // The server field LIMIT is stored in the jumlah_limit column.
							  ih.bind(jumlah_limit, json_data.getString("LIMIT"));
							  // history_no is the plain concatenation SALES_ID + CUST_CODE +
							  // ROUTE_DATE with no separator; for example "S1", "C9" and "D" give
							  // "S1C9D", which getData and updateStatus later look up.
							  String history = json_data.getString("SALES_ID");
							  history = history.concat(json_data.getString("CUST_CODE"));
							  history = history.concat(json_data.getString("ROUTE_DATE"));
							  ih.bind(history_no, history);
							  ih.execute();
						  }
						  db.setTransactionSuccessful();
						  errorcode = "sukses";
					  }
				      catch (ParseException e)
					  {
				    	  errorcode = "Error Sync Data Rute";
					  } 
				    }
		    } 
		    catch (Exception e1)
		    {
		    	errorcode = "Error Sync Data Rute";
		    }
		    finally
		    {
		    	if (ih != null) {
		    		ih.close();
		    	}
		    	db.setLockingEnabled(true);
		    }
	        // Closes the transaction opened at the start of the try; it commits only when
	        // setTransactionSuccessful was reached.
	        db.endTransaction();
	        return errorcode;
		}

	    public boolean delete(long rowId) 
	    {
	    	// The id is written straight into the where clause; true means at least one row was
	    	// removed.
	    	int deleted = db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null);
			return deleted > 0;
	    }
	    
	    public Cursor getAll() 
	    {
	    	return db.query(DATABASE_TABLE, new String[] {KEY_ROWID, 
	    			KEY_Route_Date,
	    			KEY_Sales_ID, 
	    			KEY_Cust_Code, 
	    			KEY_Check_In,
	    			KEY_Order_Time,
	    			KEY_Route_Type,
	    			KEY_Status}, 
	    			null, null, null, null, null, null);
	    }
	        	    
	    /**
	     * The cursor comes back already on its first row; with no match, moveToFirst returns false
	     * and the cursor has no row to read.
	     */
	    public Cursor getData(String History_No) throws SQLException 
	    {
	    	Cursor mCursor =
            db.query(DATABASE_TABLE, 
            		new String[] {KEY_ROWID, 
            		KEY_History_No,
	    			KEY_Route_Date,
	    			KEY_Sales_ID, 
	    			KEY_Cust_Code, 
	    			KEY_Check_In,
	    			KEY_Order_Time,
	    			KEY_Route_Type,
	    			KEY_MCC,
	    			KEY_MNC,
	    			KEY_CID,
	    			KEY_LAC,
	    			KEY_Status
	    			}, 
	    			KEY_History_No + " = ?", 
	    			new String[] {String.valueOf(History_No)},
	    			null, 
	    			null, 
	    			null, 
	    			null); 
	    		if (mCursor != null) {
	    			mCursor.moveToFirst();
	    		}
	    		return mCursor;
	    	}
    
	    /**
	     * Both sides of the customer join and the sales id are right-trimmed, so codes padded with
	     * trailing spaces still match. Rows of type 'LuarRute' are included for any date.
	     * Cust_Name is wrapped in % for a substring match, so an empty name matches every
	     * customer. total_tagihan falls back to 0 for customers with no tinsellhistory rows.
	     * Results are sorted by urutan, then by customer name.
	     */
	    public Cursor getDataByDate(String Date, String Name, String Route_type, String Cust_Name) throws SQLException 
	    {
	    	String q = "select route_date, tcustomer.cust_code cust_code, tinsalesroutehistory.sales_id sales_id, check_in, order_time," +  
    			"cust_name, tcustomer.longitude, tcustomer.latitude, route_type, tcustomer.cust_address " +
    			"  , (select coalesce(sum(grand_totalcredit),0) from tinsellhistory where tinsellhistory.cust_code = tcustomer.cust_code ) total_tagihan, " +
    			"omzet, jumlah_limit, overdue, tipe_harga, cara_bayar, tinsalesroutehistory.history_no " +
    			"from tinsalesroutehistory, tcustomer " +
    			"where rtrim(tcustomer.cust_code) = rtrim(tinsalesroutehistory.cust_code) " +
    			"  and rtrim(tinsalesroutehistory.sales_id) = ? and ( route_date = ? or rtrim(route_type) = 'LuarRute' ) and tcustomer.cust_name like ? " + 
    			"order by urutan, tcustomer.cust_name" ;
	      Cursor mCursor =
	      db.rawQuery(q, new String[] {Name.trim(), Date, "%" + Cust_Name.trim() + "%"});
	      if (mCursor != null) {
	    	  mCursor.moveToFirst();
	      }
	      return mCursor;
	    }
	    
	    /**
	     * Unlike getDataByDate, this joins and filters on exact, untrimmed codes and returns only
	     * rows for the given date.
	     */
	    public Cursor getDataBySalesDate(String Date, String Name) throws SQLException 
	    {
	      String q = "select route_date, tcustomer.cust_code cust_code, tinsalesroutehistory.sales_id sales_id, check_in, order_time," +  
	    			"cust_name, tcustomer.longitude, tcustomer.latitude, route_type, tcustomer.cust_address " +
	    			"  , (select coalesce(sum(grand_totalcredit),0) from tinsellhistory where tinsellhistory.cust_code = tcustomer.cust_code ) total_tagihan, " +
	    			"omzet, jumlah_limit, overdue, tipe_harga " +
	    			"from tinsalesroutehistory, tcustomer " +
	    			"where tcustomer.cust_code = tinsalesroutehistory.cust_code " +
	    			"  and tinsalesroutehistory.sales_id = ? and route_date = ?";
	      Cursor mCursor =
	      db.rawQuery(q, new String[] {Name, Date});
	      if (mCursor != null) {
	    	  mCursor.moveToFirst();
	      }
	      return mCursor;
	    }
	    
	    /**
	     * rawQuery compiles the delete statement, and moveToFirst steps the cursor, which is what
	     * runs it. The text comparison with DATE('now'), which is a UTC YYYY-MM-DD string, removes
	     * earlier rows only if route_date is stored in that same form.
	     */
	    public Cursor DeletePrevDate() throws SQLException 
	    {
	      String q = "delete from tinsalesroutehistory where route_date < DATE('now')";
	      Cursor mCursor =
	      db.rawQuery(q, new String[] {});
	      if (mCursor != null) {
	    	  mCursor.moveToFirst();
	      }
	      return mCursor;
	    }
	    
	    /**
	     * A single row comes back; TOTAL_OMZET is 0 when the salesperson has no route rows on that
	     * date.
	     */
	    public Cursor getSumOmzetByDate(String Date, String Name) throws SQLException 
	    {
	    	  String q = "select coalesce(sum(OMZET),0) TOTAL_OMZET " +
	    			  		"from tinsalesroutehistory where 1=1 " +
	    			  		" and tinsalesroutehistory.sales_id = ? and route_date = ?";
	      Cursor mCursor =
	      db.rawQuery(q, new String[] {Name, Date});
	      if (mCursor != null) {
	    	  mCursor.moveToFirst();
	      }
	      return mCursor;
	    }

	    /**
	     * Only visits already marked with the string 'true' are returned, so rows just loaded by
	     * insert() with "false" are excluded.
	     */
	    public Cursor getDataByDateTerkunjungi(String Date, String Name, String Route_Type) throws SQLException 
	    {
	      String q = "select route_date, tcustomer.cust_code cust_code, tinsalesroutehistory.sales_id sales_id, check_in, order_time," +
	    				"cust_name, tcustomer.longitude, tcustomer.latitude, route_type  from tinsalesroutehistory, tcustomer " +
	    				"where tcustomer.cust_code = tinsalesroutehistory.cust_code " +
	    				"  and tinsalesroutehistory.sales_id = ? and route_date = ? and route_type = ? " +
	    				"and status_terkunjungi = 'true'";
	      Cursor mCursor =
	      db.rawQuery(q, new String[] {Name, Date, Route_Type});
	      if (mCursor != null) {
	    	  mCursor.moveToFirst();
	      }
	      return mCursor;
	    }
	    
	    /**
	     * A NULL check_in gives a NULL length, which fails the test, so only rows with a non-empty
	     * check-in time are returned, across every date and salesperson.
	     */
	    public Cursor getDataCheckIn() throws SQLException 
	    { 
	      String q = "select route_date, cust_code, tinsalesroutehistory.sales_id sales_id, check_in, order_time, " +
	      			"longitude_in, latitude_in, route_type, jenis_saran, deskripsi_saran, alasan_tidak_terkunjungi " + 
	      			" from tinsalesroutehistory where length(check_in) <> 0 " +
	      			" ";
	      Cursor mCursor =
	      db.rawQuery(q, new String[] {});
	      if (mCursor != null) {
	    	  mCursor.moveToFirst();
	      }
	      return mCursor;
	    }

	    /**
	     * Returns every visit row for this customer on this date, with both check-in and check-out
	     * coordinates and the visit feedback fields.
	     */
	    public Cursor getDataByCust(String Date, String Cust_Code) throws SQLException 
	    {
	      String q = "select route_date, tcustomer.cust_code cust_code, tinsalesroutehistory.sales_id sales_id, check_in, check_out, order_time," +   
		  			"cust_name, tcustomer.longitude, tcustomer.latitude, route_type, latitude_in, longitude_in, " +
	    			"latitude_out, longitude_out  " +
	    			", cust_address, jenis_saran, deskripsi_saran, alasan_tidak_terkunjungi, status_terkunjungi, tinsalesroutehistory.history_no  " +
					"from tinsalesroutehistory, tcustomer where tcustomer.cust_code = tinsalesroutehistory.cust_code " +
	    			"  and tinsalesroutehistory.cust_code = ? and route_date = ?";	
	      Cursor mCursor =
	      db.rawQuery(q, new String[] {Cust_Code, Date});
	      if (mCursor != null) {
	    	  mCursor.moveToFirst();
	      }
	      return mCursor;
	    }

	    /**
	     * Each visit update method matches on route_date and cust_code together, so every row
	     * sharing that pair is changed; true means at least one row matched.
	     */
	    public boolean updateCheckIn(String date, String cust_code, String DateTime, String Latitude, String Longitude, String mnc, String mcc, String cid, String lac) 
	    {
	    	ContentValues args = new ContentValues();
		 	args.put(KEY_Check_In, DateTime);
		 	args.put(KEY_Latitude_In, Latitude);
		 	args.put(KEY_Longitude_In, Longitude);
		 	args.put(KEY_MNC, mnc);
		 	args.put(KEY_MCC, mcc);
		 	args.put(KEY_CID, cid);
		 	args.put(KEY_LAC, lac);
			return db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and " + KEY_Cust_Code + "= ?", new String[] {date, cust_code}) > 0;
	    }
	    
	    public boolean updateCheckOut(String date, String cust_code, String DateTime, String Latitude, String Longitude) 
	    {
	    	ContentValues args = new ContentValues();
		 	args.put(KEY_Check_Out, DateTime);
		 	args.put(KEY_Latitude_Out, Latitude);
		 	args.put(KEY_Longitude_Out, Longitude);
			return db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and " + KEY_Cust_Code + "= ?", new String[] {date, cust_code}) > 0;
	    }
	    
	    /**
	     * Sets the status column, which insert() never fills, to "true" for the row or rows whose
	     * history_no matches.
	     */
	    public boolean updateStatus(String History_no) 
	    {
	    	ContentValues args = new ContentValues();	    	
	    	args.put(KEY_Status, "true");
			return db.update(DATABASE_TABLE, args, KEY_History_No + "= ?", new String[] {String.valueOf(History_no)}) > 0;
	    }
	    
	    /**
	     * Recording an order time also marks the visit as visited.
	     */
	    public boolean updateOrderTime(String date, String cust_code, String DateTime) 
	    {
	    	ContentValues args = new ContentValues();
		 	args.put(KEY_Order_Time, DateTime);
		 	args.put(KEY_Status_Terkunjungi, "true");
			return db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and " + KEY_Cust_Code + "= ?", new String[] {date, cust_code}) > 0;
	    }

	    /**
	     * Saving feedback also marks the visit as visited, just like recording an order.
	     */
	    public boolean updateSaran(String date, String cust_code, String Jenis_Saran, String Deskripsi_Saran) 
	    {
	    	ContentValues args = new ContentValues();
		 	args.put(KEY_Jenis_Saran, Jenis_Saran);
		 	args.put(KEY_Deskripsi_Saran, Deskripsi_Saran);
		 	args.put(KEY_Status_Terkunjungi, "true");
			return db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and " + KEY_Cust_Code + "= ?", new String[] {date, cust_code}) > 0;
	    }

	    /**
	     * Only the reason is stored; the visited flag is left as it was, so callers set it
	     * separately with updateStatusTerkunjungi if needed.
	     */
	    public boolean updateTidakTerkunjungi(String date, String cust_code, String Alasan_Tidak_Terkunjungi) 
	    {
	    	ContentValues args = new ContentValues();
		 	args.put(KEY_Alasan_Tidak_Terkunjungi, Alasan_Tidak_Terkunjungi);
			return db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and " + KEY_Cust_Code + "= ?", new String[] {date, cust_code}) > 0;
	    }

	    /**
	     * Stores Status as given, so queries that test for 'true' see the row only if the caller
	     * passes exactly that string.
	     */
	    public boolean updateStatusTerkunjungi(String date, String cust_code, String Status) 
	    {
	    	ContentValues args = new ContentValues();
		 	args.put(KEY_Status_Terkunjungi, Status);
			return db.update(DATABASE_TABLE, args, KEY_Route_Date + "= ? and " + KEY_Cust_Code + "= ?", new String[] {date, cust_code}) > 0;
	    }

	}
