/*
 * Stores nama_server values in the single-column tuserip table of the same LocationTracker
 * database that tuser uses, with the same open, transaction and truncate pattern. updateServer
 * rewrites every row rather than one. getUserIP reads the tip table by nama_server.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


public class tuserip 
{
	public static final String KEY_Nama_Server = "nama_server";
	public static final String KEY_Ip_Local = "ip_local";
	public static final String KEY_Ip_Public = "ip_public";
	public static final String KEY_Ip_Aplikasi_Local = "ip_aplikasi_local";
	public static final String KEY_Ip_Aplikasi_Public = "ip_aplikasi_public";
	public static final String KEY_Jumlah_License = "jumlah_license";
	
	private static final String TAG = "tuserip";
	private static final String DATABASE_NAME = "LocationTracker";
	private static final String DATABASE_TABLE = "tuserip";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Null until open(); every method except close() uses it.
	 */
	private SQLiteDatabase db; 
	
	private final Context context;
	
	private DatabaseHelper DBHelper;
	
	public tuserip(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	
	private static final String DATABASE_CREATE = "create table IF NOT EXISTS "+ DATABASE_TABLE
	+ " ( nama_server text not null);";
			
	/**
	 * The same shared-file rule as tuser's helper applies: onCreate runs only if this helper is
	 * the one that creates the LocationTracker file, which is why creating() exists.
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
	
	public tuserip open() throws SQLException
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
		db.setTransactionSuccessful();
	}
	
	public void close()
	{
		DBHelper.close();	
	}
	
	public void truncate()
	{
		// Dropping and then recreating leaves the table empty, and this also works if the table
		// was never created.
		db.execSQL("DROP TABLE IF EXISTS tuserip");
		DBHelper.onCreate(db);
	}
	
	public void creating()
	{
		DBHelper.onCreate(db);
	}
	
	public void insert(String Nama_Server)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_Nama_Server, Nama_Server);	
		// Returns nothing; a null Nama_Server fails the not null constraint and adds no row.
		db.insert(DATABASE_TABLE, null, initialValues);
	}
	
	public boolean deleteAll()
	{
		return db.delete(DATABASE_TABLE, null, null) > 0;
	}
	
	public Cursor getAll()
	{
		return db.query(DATABASE_TABLE, new String[] { KEY_Nama_Server,}, null, null, 
						null, null, null, null);
	}
	
	public Cursor getData(String Nama_Server) throws SQLException
	{
		// String.valueOf maps a null Nama_Server to the text "null".
		Cursor mCursor =
		db.query(DATABASE_TABLE, new String[] { KEY_Nama_Server,}, 
				KEY_Nama_Server + " = ?", new String[] { String.valueOf(Nama_Server) }, null,
						null, null, null);
		if (mCursor != null)
		{
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public boolean updateServer(String Nama_Server)
    {
        ContentValues args = new ContentValues();
        args.put(KEY_Nama_Server, Nama_Server);
        // With no where clause every row gets the new value; on an empty table this returns false
        // and adds no row, so callers need insert instead.
        return db.update(DATABASE_TABLE, args, null, null) > 0;
    }

	public Cursor getUserIP(String Nama_Server) throws SQLException{
		// Selects all columns of tip for the given nama_server; binding a null argument fails.
		Cursor mCursor =db.rawQuery("select tip.* from tip where tip.nama_server = ?",new String[] {Nama_Server});
		if (mCursor != null)
		{
			// Moves to the first row; an empty cursor means no match.
			mCursor.moveToFirst();
		}
		return mCursor;
	}
}
