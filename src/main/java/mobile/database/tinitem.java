/*
 * Keeps a local SQLite copy of the item stock list in table tinitem of database AndroidPOS and
 * answers item searches against it. A caller constructs the object, then calls open() to get the
 * writable connection held in db. Only after that can it use the other methods, and it finishes
 * with close(). insert() replaces the whole table with rows fetched from the server by HTTP POST,
 * all inside one transaction. The search methods return cursors already moved to their first row,
 * and several of them add a sell_qty total summed from two order history detail tables.
 */
package mobile.database;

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

public class tinitem 
{
	public static final String KEY_ROWID = "_id";
	public static final String KEY_Item_Code = "item_code";
	public static final String KEY_Item_Name = "item_name";
	public static final String KEY_Item_SellPrice = "item_sellprice";
	public static final String KEY_General_Qty = "general_qty";
	public static final String KEY_Item_Qty = "item_qty";
	public static final String KEY_Item_Brand = "item_brand";
	public static final String KEY_Item_Metrics = "item_metrics";	
	public static final String KEY_Segment2 = "segment2";
	public static final String KEY_Segment3 = "segment3";	
	public static final String KEY_Waktu_Upload = "waktu_upload";	
	
	private static final String TAG = "Tinitem";
	private static final String DATABASE_NAME = "AndroidPOS";
	private static final String DATABASE_TABLE = "tinitem";
	/**
	 * Both classes shown open the same AndroidPOS file at version 1, and SQLiteOpenHelper calls
	 * onCreate only when that file is first created; if another helper created the file first,
	 * this table is made only through creating() or truncate().
	 */
	private static final int DATABASE_VERSION = 1;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;
	private final Context context;
	/**
	 * Because of "if not exists", creating() and onCreate do nothing when the table is already
	 * there instead of failing; the three quantity and price columns are required doubles.
	 */
	private static final String DATABASE_CREATE =
	"create table if not exists tinitem (_id integer primary key autoincrement " +
	",item_code text not null" +
	", item_name text not null " +
	",general_qty double not null" +
	", item_qty double not null" +
	", item_brand text null" +
	", item_metrics text null " +
	",item_sellprice double not null" +
	", waktu_upload text null);  ";

	/**
	 * Only builds the helper; no database is opened until open() is called.
	 */
	public tinitem(Context ctx)
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
		
	/**
	 * Holds the array parsed by the latest insert() call and is replaced on each sync.
	 */
	JSONArray jArray;	

	/**
	 * onUpgrade is empty, so raising DATABASE_VERSION would leave existing tables as they are.
	 */
	public static class DatabaseHelper extends SQLiteOpenHelper
	{

		public DatabaseHelper(Context context)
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
	
	/**
	 * getWritableDatabase opens or creates the file, running onCreate if needed, and can throw
	 * SQLException; returning this allows new tinitem(ctx).open() in one expression.
	 */
	public tinitem open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * For grouping several writes: call BeginTrans, do the writes, call CommitTrans to mark
	 * success, then EndTrans, which commits if marked and rolls back otherwise.
	 */
	public void BeginTrans()
	{
		db.beginTransaction();
	}
	
	/**
	 * Changes locking on the connection every method here uses; insert() turns it off and back on
	 * by itself.
	 */
	public void LockDisabled()
	{
		db.setLockingEnabled(false);
	}

	public void LockEnabled()
	{
		db.setLockingEnabled(true);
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
	 * After this, open() must be called again before any other method touches db.
	 */
	public void close()
	{
		DBHelper.close();
	}
	
	/**
	 * Removes every row by dropping the table and recreating it empty through the helper's
	 * onCreate, on the same open connection.
	 */
	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS "+DATABASE_TABLE);
		DBHelper.onCreate(db);
	}
	
	/**
	 * Creates the table only if it is absent and leaves existing rows untouched.
	 */
	public void creating()
	{
		DBHelper.onCreate(db);
	}

	/**
	 * Downloads the stock list by posting name and username to vargloballink + "searchstock.php",
	 * then replaces the table with it. Returns "sukses" on success and an error message otherwise;
	 * in that case the transaction ends without being marked successful, so the drop and any
	 * inserts are rolled back.
	 */
	public String insert(String name, String username, String vargloballink )
	{
		// InsertHelper prepares one insert statement on tinitem; the column indexes read below are
		// its bind positions, reused for every row.
		DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
			 final int item_code  = ih.getColumnIndex(KEY_Item_Code);
			 final int item_name  = ih.getColumnIndex(KEY_Item_Name);
			 final int general_qty = ih.getColumnIndex(KEY_General_Qty);
			 final int item_qty = ih.getColumnIndex(KEY_Item_Qty);
			 final int item_brand = ih.getColumnIndex(KEY_Item_Brand);
			 final int item_metrics = ih.getColumnIndex(KEY_Item_Metrics);
			 final int waktu_upload = ih.getColumnIndex(KEY_Waktu_Upload);
			 final int item_sellprice = ih.getColumnIndex(KEY_Item_SellPrice);			 
     	   String errorcode = "";
			try
			{
			  db.setLockingEnabled(false);
		      // The transaction opens before the HTTP call, so a failed request reaches the same
		      // endTransaction rollback as a failed parse.
		      db.beginTransaction(); 
			      ArrayList<NameValuePair> postParameters;
			      postParameters = new ArrayList<NameValuePair>();
			      postParameters.add(new BasicNameValuePair("name", name));
			      postParameters.add(new BasicNameValuePair("username", username));   
		          String res = CustomHTTPClient.executeHttpPost(vargloballink+"searchstock.php", postParameters).toString().trim();
		          // keep only characters below U+FDE8, dropping e.g. a byte order mark
		          StringBuilder properString = new StringBuilder("");
		          char[] utf8 = res.toCharArray();

		          for(int i = 0; i < utf8.length; i++)
		          {
		                  if(utf8[i] < 0xfde8)
		                  {
		                          properString.append(utf8[i]); 
		                  }
		          }	
					res = properString.toString(); 
				  
				  // The server answers with these two literal words instead of JSON for an empty
				  // result and for a server error; both leave the table unchanged.
				  if (res.equals("tidakadadata"))
				  {
					  errorcode = "Data Item Tidak ditemukan";
				  }
				  else if (res.equals("error"))
				  {
					  errorcode = "Error Saat Retrieve Data Item";
				  }
				  else
				  {  
					  try
					  {
					  
							// A reply that is not a JSON array throws JSONException here, caught
							// by the outer catch before truncate() runs, so the old rows stay.
							jArray = new JSONArray(res);
						    // The table is emptied only after the reply has parsed and inside the
						    // open transaction, so a row that fails later rolls back to the
						    // previous contents.
						    truncate();
							for(int i=0;i<jArray.length();i++)
	                	    {
		                		// Each element needs keys A to G. A missing key, or a C or F value
		                		// that getDouble cannot convert, throws JSONException and the
		                		// whole sync returns "Error Sync Data Barang".
		                		JSONObject json_data = jArray.getJSONObject(i);
					            ih.prepareForInsert();
					            ih.bind(item_code, json_data.getString("A"));
					            ih.bind(item_name, json_data.getString("B"));
					            // Every downloaded item gets general_qty 1; only item_qty comes
					            // from the server.
					            ih.bind(general_qty, 1);
					            ih.bind(item_qty, json_data.getDouble("C"));
					            ih.bind(item_brand, json_data.getString("D"));
					            ih.bind(item_metrics, json_data.getString("E"));
					            ih.bind(item_sellprice, json_data.getDouble("F"));
					            ih.bind(waktu_upload, json_data.getString("G"));
					            ih.execute();
	                	    }
							// Marked successful only after every row has been inserted, so the
							// endTransaction below commits.
							db.setTransactionSuccessful();							
							errorcode = "sukses";
					  }
					  catch (ParseException ex)
					  {
							 errorcode = "Error Sync Data Barang";
					  }
				  }				  
			}
			catch (Exception e)	{	 errorcode = "Error Sync Data Barang";   }
			finally
			{
				if (ih != null) { ih.close(); }
				// Restores locking on every path, so later calls on this connection run
				// with locking on again.
				db.setLockingEnabled(true);
			}
			// Runs after the finally block on success and after every caught error; unless
			// setTransactionSuccessful was reached, it rolls back.
			db.endTransaction();
			return errorcode;	
	}
	
	
	/**
	 * Deletes every row with exactly this item code and returns true if at least one row was
	 * removed.
	 */
	public boolean delete(String Item_Code) 
	{
		return db.delete(DATABASE_TABLE, KEY_Item_Code + "=?", Item_Code == null ? null : new String[] { Item_Code }) > 0;
	}

	/**
	 * Empties the table but keeps it, returning false when it was already empty.
	 */
	public boolean deleteAll() 
	{
		return db.delete(DATABASE_TABLE, null, null) > 0;
	}
	
	/**
	 * The cursor is not positioned, so the caller must move it before reading, unlike the search
	 * methods below.
	 */
	public Cursor getAll()
	{
		return db.query(DATABASE_TABLE, new String[]
		{KEY_ROWID,KEY_Item_Code, KEY_Item_Name, KEY_General_Qty,KEY_Item_Qty, KEY_Item_SellPrice} ,
		null,
		null,
		null,
		null,
		null, null);
	}	
	
	/**
	 * Matches the name as a substring: "cok" becomes "%cok%", and SQLite LIKE ignores ASCII case,
	 * so "Coklat" matches. With no match, moveToFirst returns false and getCount() is 0.
	 */
	public Cursor getData(String Item_Name) throws SQLException 
	{
		Cursor mCursor =
		db.query(DATABASE_TABLE,new String[]
		{KEY_ROWID, KEY_Item_Code, KEY_Item_Name, KEY_Item_Brand, KEY_General_Qty,KEY_Item_Qty ,KEY_Item_SellPrice},KEY_Item_Name + " LIKE ?",new String[] { "%" + Item_Name + "%" },
		null,
		null,
		null, null);
		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	/**
	 * Each of the three keywords must appear in brand, code or name, and all three conditions must
	 * hold. Passing "" gives the pattern "%%", which matches every row because item_code and
	 * item_name are not null; a null keyword becomes "%null%" through string concatenation.
	 * sell_qty adds the item's item_qty sums from both history detail tables, each coalesced to 0,
	 * so an item with no history shows 0 rather than NULL.
	 */
	public Cursor getDataListStock(String Kode_Barang,
								   String Kode_Barang2,
								   String Kode_Barang3) throws SQLException 
	{
		
		final String q = " Select " + DATABASE_TABLE + "." + KEY_Item_SellPrice + " " + KEY_Item_SellPrice + ", " + 
				DATABASE_TABLE + "." + KEY_Item_Code + " " + KEY_Item_Code + ", " +
				DATABASE_TABLE + "." + KEY_Item_Name + " " + KEY_Item_Name + ", " +
				DATABASE_TABLE + "." + KEY_Item_Qty +  " " + KEY_Item_Qty + " " + 
				" , " + DATABASE_TABLE + "." + KEY_Item_Brand + 
                " , (" +
				" ( select coalesce(sum(tinsellorderhistorydetail.item_qty),0) sell_qty " +
				" from tinsellorderhistorydetail  " +
				" where tinsellorderhistorydetail.item_code = " +
					   	  DATABASE_TABLE + "." + KEY_Item_Code +
				" ) " +
				" + " +
				" ( select coalesce(sum(tinnewcustomerorderhistorydetail.item_qty),0) sell_qty " +
				" from tinnewcustomerorderhistorydetail  " +
				" where tinnewcustomerorderhistorydetail.item_code = " +
					   	  DATABASE_TABLE + "." + KEY_Item_Code +
				" )) sell_qty  " +
				" from " +
				DATABASE_TABLE + 
				" where " +
				" (" + DATABASE_TABLE + "." + KEY_Item_Brand + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Code + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Name + " like ?" + " ) and " +
				" (" + DATABASE_TABLE + "." + KEY_Item_Brand + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Code + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Name + " like ?" + " ) and " +
				" (" + DATABASE_TABLE + "." + KEY_Item_Brand + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Code + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Name + " like ?" + " )" +
                " order by " + DATABASE_TABLE + "." + KEY_Item_Brand + ", " + DATABASE_TABLE + "." + KEY_Item_Code + " ";
		
		// Arguments follow placeholder order: each keyword appears three times, once for each
		// brand, code and name test in its group.
		String[] args = {"%"+Kode_Barang+"%",
				 "%"+Kode_Barang+"%",
				 "%"+Kode_Barang+"%",
				 "%"+Kode_Barang2+"%",
				 "%"+Kode_Barang2+"%",
				 "%"+Kode_Barang2+"%",
				 "%"+Kode_Barang3+"%",
   			     "%"+Kode_Barang3+"%",
			     "%"+Kode_Barang3+"%"};
		Cursor mCursor	= db.rawQuery(q, args);
		if (mCursor != null){
			mCursor.moveToFirst();
		}
		return mCursor;		
	}	
	
	
	/**
	 * Same search and sell_qty as getDataListStock, joined with tdiscount on brand and customer
	 * code so each row carries disc1, disc2, min_disc2 and max_disc2. The join is inner, so when
	 * Kode_Cust has tdiscount rows only for brand X, only items of brand X are returned.
	 */
	public Cursor getDataByItemCust(String Kode_Barang,
								     String Kode_Barang2,
									 String Kode_Barang3,
								     String Kode_Cust) throws SQLException 
	{
		final String q = " Select " + DATABASE_TABLE + "." + KEY_Item_SellPrice + " " + KEY_Item_SellPrice +", " +
				         DATABASE_TABLE + "." + KEY_Item_Code + " " + KEY_Item_Code + ", "+
				         DATABASE_TABLE + "." + KEY_Item_Name + " " + KEY_Item_Name + ", " +
				         DATABASE_TABLE + "." + KEY_General_Qty + " " + KEY_General_Qty + ", " +
				         DATABASE_TABLE + "." + KEY_Item_Qty +  " " + KEY_Item_Qty + " " + 
				         " , " + 
						 " disc1, disc2, min_disc2, max_disc2, " +
						 DATABASE_TABLE + "." + KEY_Item_Metrics + ", "+ DATABASE_TABLE + "." + KEY_Item_Brand +  
                         " , (" +
				         " ( select coalesce(sum(tinsellorderhistorydetail.item_qty),0) sell_qty " +
				         " from tinsellorderhistorydetail  " +
				         " where tinsellorderhistorydetail.item_code = " + DATABASE_TABLE + "." + KEY_Item_Code +
				         " ) " +
				         " + " +
				         " ( select coalesce(sum(tinnewcustomerorderhistorydetail.item_qty),0) sell_qty " +
				         " from tinnewcustomerorderhistorydetail  " +
				         " where tinnewcustomerorderhistorydetail.item_code = " + DATABASE_TABLE + "." + KEY_Item_Code + " )) sell_qty  " +
				         " from " 				 
				         + " tdiscount , " 
				         + DATABASE_TABLE + 
				         " where " +
				         " (" + DATABASE_TABLE + "." + KEY_Item_Brand + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Code + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Name + " like ?" + " ) and " +
	             		 " (" + DATABASE_TABLE + "." + KEY_Item_Brand + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Code + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Name + " like ?" + " ) and " +
	             		 " (" + DATABASE_TABLE + "." + KEY_Item_Brand + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Code + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Name + " like ?" + " ) " +
						 " and tdiscount." + KEY_Item_Brand + " = " + DATABASE_TABLE + "." + KEY_Item_Brand + "  and tdiscount.cust_code = ?" +
                         " order by " + DATABASE_TABLE + "." + KEY_Item_Brand + ", " + DATABASE_TABLE + "." + KEY_Item_Code + " ";			 		
		// Kode_Cust fills the tenth placeholder and is matched exactly, without wildcards.
		String[] args = {"%"+Kode_Barang+"%",
						 "%"+Kode_Barang+"%",
						 "%"+Kode_Barang+"%",
						 "%"+Kode_Barang2+"%",
						 "%"+Kode_Barang2+"%",
						 "%"+Kode_Barang2+"%",
						 "%"+Kode_Barang3+"%",
						 "%"+Kode_Barang3+"%",
						 "%"+Kode_Barang3+"%",
						 Kode_Cust};
		Cursor mCursor	= db.rawQuery(q, args);
		if (mCursor != null){ mCursor.moveToFirst(); }
		return mCursor;		
	}

	/**
	 * Same search and sell_qty as getDataListStock without any discount join; it adds general_qty
	 * and item_metrics, plus curr_qty, which is item_qty with NULL turned into 0.
	 */
	public Cursor getDataByItemCustForNCust(String Kode_Barang,
			 String Kode_Barang2,
			 String Kode_Barang3) throws SQLException 
	{

		 final String q = " Select " + DATABASE_TABLE + "." + KEY_Item_SellPrice + " " + KEY_Item_SellPrice +", " +
		 DATABASE_TABLE + "." + KEY_Item_Code + " " + KEY_Item_Code + ", "+
		 DATABASE_TABLE + "." + KEY_Item_Name + " " + KEY_Item_Name + ", " +
		 DATABASE_TABLE + "." + KEY_General_Qty + " " + KEY_General_Qty + ", " +
		 DATABASE_TABLE + "." + KEY_Item_Qty +  " " + KEY_Item_Qty + " " + " , " +
		 " coalesce(" + DATABASE_TABLE + "." + KEY_Item_Qty + ",0) " + " curr_qty, " +
		 KEY_Item_Metrics + ", "+ DATABASE_TABLE + "." + KEY_Item_Brand +  
		 " , (" +
		 " ( select coalesce(sum(tinsellorderhistorydetail.item_qty),0) sell_qty " +
		 " from tinsellorderhistorydetail  " +
		 " where tinsellorderhistorydetail.item_code = " + DATABASE_TABLE + "." + KEY_Item_Code +
		 " ) " +
		 " + " +
		 " ( select coalesce(sum(tinnewcustomerorderhistorydetail.item_qty),0) sell_qty " +
		 " from tinnewcustomerorderhistorydetail  " +
		 " where tinnewcustomerorderhistorydetail.item_code = " + DATABASE_TABLE + "." + KEY_Item_Code + " )) sell_qty  " 
		 +
		 " from "	+ DATABASE_TABLE +
		 " where " +
		 " (" + DATABASE_TABLE + "." + KEY_Item_Brand + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Code + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Name + " like ?" + " ) and " +
		 " (" + DATABASE_TABLE + "." + KEY_Item_Brand + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Code + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Name + " like ?" + " ) and " +
		 " (" + DATABASE_TABLE + "." + KEY_Item_Brand + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Code + " like ? or " + DATABASE_TABLE + "." + KEY_Item_Name + " like ?" + " ) " +
		 " order by " + DATABASE_TABLE + "." + KEY_Item_Brand + ", " + DATABASE_TABLE + "." + KEY_Item_Code + " ";			 		
		 String[] args = {"%"+Kode_Barang+"%",
		 "%"+Kode_Barang+"%",
		 "%"+Kode_Barang+"%",
		 "%"+Kode_Barang2+"%",
		 "%"+Kode_Barang2+"%",
		 "%"+Kode_Barang2+"%",
		 "%"+Kode_Barang3+"%",
		 "%"+Kode_Barang3+"%",
		 "%"+Kode_Barang3+"%"};
		 Cursor mCursor	= db.rawQuery(q, args);
		 if (mCursor != null){ mCursor.moveToFirst(); }
		 return mCursor;		
	}	
	
	/**
	 * Compares waktu_upload to Today_Date as exact text, so the caller must pass the same format
	 * the server sent in key G.
	 */
	public Cursor getTodayData(String Today_Date) throws SQLException 
	{
		 final String q = " Select " + DATABASE_TABLE + "." + KEY_Item_Code + " " + KEY_Item_Code +   
				          " from " + DATABASE_TABLE +  
				          " where " +
				          DATABASE_TABLE +"."+KEY_Waktu_Upload+" = ? ";
		 String[] args = {Today_Date};		
		 Cursor mCursor	= db.rawQuery(q, args);
		 if (mCursor != null){ mCursor.moveToFirst(); }
		 return mCursor;		
	}		
}
