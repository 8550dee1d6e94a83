/*
 * Stores server settings, namely a name, public and local base links, app download links and a
 * licence count, in the tip table of its own LocationTracker database. insert() writes one fixed
 * Jakarta row, and callers then look it up by server name through getData or getUserIP.
 * BeginTrans, CommitTrans and EndTrans expose the transaction calls of the open handle. As in the
 * other table classes, open() must run before anything that uses db.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


public class tip 
{
    public static final String KEY_ROWID = "_id";
	public static final String KEY_Nama_Server = "nama_server";
	public static final String KEY_Ip_Public = "ip_public";
    public static final String KEY_Ip_Local = "ip_local";
    public static final String KEY_Ip_Aplikasi_Local = "ip_aplikasi_local";
    public static final String KEY_Ip_Aplikasi_Public = "ip_aplikasi_public";
    public static final String KEY_Jumlah_License = "jumlah_license";
    
    private static final String TAG = "tip";
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    /**
     * Every column is required. The table's column order puts ip_aplikasi_public before
     * ip_aplikasi_local.
     */
    private static final String DATABASE_CREATE = 
        "create table IF NOT EXISTS tip (_id integer primary key autoincrement, "
        + "nama_server text not null, ip_public text not null, ip_local text not null, ip_aplikasi_public text not null," +
        "ip_aplikasi_local text not null, jumlah_license double not null);";
    
    private static final String DATABASE_NAME = "LocationTracker";
    private static final String DATABASE_TABLE = "tip";
    private static final int DATABASE_VERSION = 1;

    private final Context context;
    
    /**
     * Android calls onCreate only when the LocationTracker file is first created.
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
    
    public tip(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
        
    public tip open() throws SQLException 
    {
        db = DBHelper.getWritableDatabase();
        return this;
    }
    
    /**
     * Use in the order BeginTrans, then CommitTrans once the work succeeds, then EndTrans.
     * EndTrans without CommitTrans rolls the work back.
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

    public void truncate()
	{
		db.execSQL("DROP TABLE IF EXISTS tip");
		DBHelper.onCreate(db);
	}
    
    public void creating()
    {
    	DBHelper.onCreate(db);
    }
    
    /**
     * Each call adds another Jakarta row without removing older ones. Use deleteAll() or
     * truncate() first to keep a single row.
     */
    public void insert() 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_Nama_Server, "Jakarta");
        initialValues.put(KEY_Ip_Public, "http://203.0.113.10:85/locationtrackerpkb/");
        initialValues.put(KEY_Ip_Local, "http://192.168.1.35:85/locationtrackerpkb/");
        initialValues.put(KEY_Ip_Aplikasi_Local, "http://192.168.1.35:85/aplikasi/LocationTrackerPKB.apk");
        initialValues.put(KEY_Ip_Aplikasi_Public, "http://203.0.113.10:85/aplikasi/LocationTrackerPKB.apk");
        initialValues.put(KEY_Jumlah_License, 100);
        // The JVM property tracker.server, when set, replaces the base address of both links.
        String server = System.getProperty("tracker.server");
        if (server != null) {
            initialValues.put(KEY_Ip_Public, server + "/locationtrackerpkb/");
            initialValues.put(KEY_Ip_Local, server + "/locationtrackerpkb/");
        }

        db.insert(DATABASE_TABLE, null, initialValues);
    }
    
    /**
     * Returns true only when at least one row existed and was removed.
     */
    public boolean deleteAll() 
    {
        return db.delete(DATABASE_TABLE, null, null) > 0;
    }

    public Cursor getAll() 
    {
        return db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_Nama_Server, 
        		KEY_Ip_Public, KEY_Ip_Local, KEY_Ip_Aplikasi_Local, KEY_Ip_Aplikasi_Public, KEY_Jumlah_License},
                null, null, null, null, null, null);
    }
    
    /**
     * The projection lists ip_aplikasi_local before ip_aplikasi_public, which is the opposite of
     * the table order.
     */
    public Cursor getData(String Nama_Server) throws SQLException 
    {
        Cursor mCursor =    db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_Nama_Server, 
        		KEY_Ip_Public, KEY_Ip_Local, KEY_Ip_Aplikasi_Local, KEY_Ip_Aplikasi_Public, KEY_Jumlah_License},
                KEY_Nama_Server + " = ?", new String[]{String.valueOf(Nama_Server)}, null, null, null, null);
        
        if (mCursor != null) 
        {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
    public Cursor getUserIP(String Nama_Server) throws SQLException 
    {
    	String q;
    	String[] args;
    	// select * returns columns in table order. The two app-link columns therefore sit at
    	// different indexes than in getData, so read them by name.
    	q = "select * from tip where tip.nama_server = ?";	
    	
    	args = new String[]{Nama_Server};
    	
    	Cursor mCursor = db.rawQuery(q,args);
        
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
    
}
