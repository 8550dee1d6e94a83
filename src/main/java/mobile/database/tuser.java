/*
 * Stores rows of tanggal, username, userpassword and nama in the tuser table of the
 * LocationTracker SQLite database and returns them as Cursors. The nested helper creates the
 * table. open() must run before any other call because it sets db. Transactions run in this order:
 * BeginTrans, the writes, CommitTrans, then EndTrans.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


public class tuser 
{
	
	public static final String KEY_Tanggal = "tanggal";
	public static final String KEY_Username = "username";
	public static final String KEY_Userpassword = "userpassword";
	public static final String KEY_Nama = "nama";
	public static final String KEY_ROWID = "_id";

	private static final String TAG = "tuser";
	private static final String DATABASE_NAME = "LocationTracker";
	private static final String DATABASE_TABLE = "tuser";
	private static final int DATABASE_VERSION = 1 ;
	private SQLiteDatabase db; 
	
	private final Context context;
	
	private DatabaseHelper DBHelper;
	
	public tuser(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	
	private static final String DATABASE_CREATE = "create table if not exists "+ DATABASE_TABLE
	+" (_id integer primary key autoincrement, "+"tanggal text not null, username text not null, userpassword text not null, nama text not null);";
			
	/**
	 * Shares the LocationTracker file and version 1 with the tuserip helper, so SQLiteOpenHelper
	 * runs onCreate only for whichever helper first creates that file; creating() calls onCreate
	 * directly so this table exists either way.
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
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		}
	}
	
	public tuser open() throws SQLException
	{
		db = DBHelper.getWritableDatabase();
		return this;
	}
	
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
		// Only marks the transaction as successful; EndTrans commits if this ran and rolls back
		// the writes otherwise.
		db.setTransactionSuccessful();
	}
	
	public void close()
	{
		DBHelper.close();	
	}
	
	public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tuser");
		DBHelper.onCreate(db);
	}
	
	public void creating()
	{
		DBHelper.onCreate(db);
	}
	
	public Long insert(String Tanggal, String Username, String Userpassword, String Nama)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_Tanggal, Tanggal);	
		initialValues.put(KEY_Username, Username);	
		initialValues.put(KEY_Userpassword, Userpassword);	
		initialValues.put(KEY_Nama, Nama);	
		// Returns the new _id, or -1 if the insert fails, for example when a null argument hits a
		// not null column.
		return db.insert(DATABASE_TABLE, null, initialValues);		
	}
	
	public boolean deleteAll()
	{
		// With no where clause every row is deleted, so false means the table was already empty.
		return db.delete(DATABASE_TABLE, null, null) > 0;
	}
	
	public Cursor getAll()
	{
		// Leaves out nama, and the cursor is not moved to the first row.
		return db.query(DATABASE_TABLE, new String[] { KEY_ROWID,KEY_Tanggal, KEY_Userpassword, KEY_Username}, null, null,
						null, null, null, null);
	}
	
	public Cursor getData(String Tanggal) throws SQLException
	{
		// String.valueOf turns a null Tanggal into the text "null", so it matches only rows
		// storing that text.
		Cursor mCursor =
		db.query(DATABASE_TABLE, new String[] { KEY_ROWID,
										KEY_Tanggal, KEY_Userpassword, KEY_Username}, 
				KEY_Tanggal + " = ?", new String[] { String.valueOf(Tanggal) }, null,
						null, null, null);
		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public Cursor getDataTanggalUser(String Tanggal, String Username, String Userpassword) throws SQLException
	{
		// The arguments are bound in placeholder order (username, userpassword, tanggal), not in
		// parameter order; binding a null argument fails.
		Cursor mCursor =db.rawQuery(" Select username, userpassword, nama from "+ DATABASE_TABLE +" Where username = ? AND userpassword = ? AND tanggal = ?",new String[] {Username,Userpassword,Tanggal});
		if (mCursor != null)
		{
			// With no match the cursor is empty, so callers should check getCount() before
			// reading.
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
}
