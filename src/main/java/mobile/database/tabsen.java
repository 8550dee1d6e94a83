/*
 * Stores rows in the "tabsen" table of the shared "AndroidPOS" file, each keyed by history_no and
 * carrying a username, a tanggal value, tanggal_absen and mcc, mnc, cid and lac fields. Rows enter
 * with status "false" through insert, and updateStatus sets them to "true". Reads go by history_no
 * or by username and tanggal together. open() must run before any other call, since db stays null
 * until then.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


@SuppressWarnings({ "deprecation", "unused" })
public class tabsen 
{ 

public static final String KEY_ROWID = "_id";
public static final String KEY_History_No = "history_no";
public static final String KEY_Tanggal = "tanggal";
public static final String KEY_Username = "username";
public static final String KEY_Tanggal_Absen = "tanggal_absen";
public static final String KEY_Mcc = "mcc";
public static final String KEY_Mnc = "mnc";
public static final String KEY_Cid = "cid";
public static final String KEY_Lac = "lac";
public static final String KEY_Status = "status";
 
private static final String TAG = "tabsen"; 
private static final String DATABASE_NAME = "AndroidPOS";                          
private static final String DATABASE_TABLE = "tabsen"; 
private static final int DATABASE_VERSION = 1;
private DatabaseHelper DBHelper; 
private SQLiteDatabase db; 
private final Context context; 
public tabsen(Context ctx) 
{ 
this.context = ctx; 
DBHelper = new DatabaseHelper(context); 
} 
// Shares the "AndroidPOS" file at version 1 with the other table classes, so onCreate runs only if
// this helper is the first to create that file; creating() and truncate() run it directly on an
// existing file.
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
public tabsen open() throws SQLException 
{ 
db = DBHelper.getWritableDatabase(); 
return this; 
} 
// BeginTrans, then CommitTrans, then EndTrans keeps the grouped writes; skipping CommitTrans makes
// EndTrans roll them back.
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
db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
DBHelper.onCreate(db);
}

public void creating() 
{ 
DBHelper.onCreate(db);
}

// Only history_no, tanggal and username are required; a null in any of them makes insert return
// -1.
private static final String DATABASE_CREATE = "create table if not exists tabsen (_id integer primary key autoincrement, "
																			+ " history_no text not null ,"
																			+ "tanggal text not null, "
																			+ "username text not null, "
																			+ "tanggal_absen text  null, "
																			+ "mcc text null, "
																			+ "mnc text null, "
																			+ "cid text null, "
																			+ "lac text null, "
																			+ "status text null);";

// Returns the new row id boxed as a Long, or -1 on rejection; mnc is passed before mcc but each
// goes under its own key.
public Long insert(String History_No,String Tanggal, String Username, String Tanggal_Absen, String mnc, String mcc, String cid, String lac) 
{  
ContentValues initialValues = new ContentValues(); 
initialValues.put(KEY_History_No, History_No);
initialValues.put(KEY_Tanggal, Tanggal);
initialValues.put(KEY_Username, Username);
initialValues.put(KEY_Tanggal_Absen, Tanggal_Absen);
initialValues.put(KEY_Mcc, mcc);
initialValues.put(KEY_Mnc, mnc);
initialValues.put(KEY_Cid, cid);
initialValues.put(KEY_Lac, lac);
initialValues.put(KEY_Status, "false");
 return db.insert(DATABASE_TABLE, null, initialValues);
 
}



public boolean deleteAll() 
{ 
return  db.delete(DATABASE_TABLE, null, null) > 0;
} 

public Cursor getAll() 
{ 
// Leaves out username.
return db.query(DATABASE_TABLE, new String[] {KEY_ROWID,  KEY_History_No, KEY_Tanggal, KEY_Tanggal_Absen, KEY_Mcc, KEY_Mnc, KEY_Lac, KEY_Cid, KEY_Status}, null, null, null, null, null, null); 
} 
 
// Exact history_no match; the cursor sits on the first row, or has none when nothing matched.
public Cursor getData(String History_No) throws SQLException 
{ 	
Cursor mCursor = 
db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_History_No, KEY_Username, KEY_Tanggal, KEY_Tanggal_Absen, KEY_Mcc, KEY_Mnc,  KEY_Lac, KEY_Cid, KEY_Status}, KEY_History_No + " = ?",
		new String[] {String.valueOf(History_No)}, null, null, null, null); 
if (mCursor != null) { 
mCursor.moveToFirst(); 
} 
return mCursor; 
} 

// Placeholders bind in order, so args lists Username before Tanggal to match "username = ? AND
// tanggal = ?"; swapping them would compare each value against the wrong column. The result has no
// _id column.
public Cursor getDataTanggalUser(String Tanggal, String Username) throws SQLException 
{ 
String q = " Select " + KEY_History_No + "," + KEY_Username + ", " + KEY_Tanggal + ", " + KEY_Tanggal_Absen + ", " + KEY_Mcc + ", " + KEY_Mnc + ", " + KEY_Cid + ", " + KEY_Lac + ", "+ KEY_Status + "  from "+ DATABASE_TABLE + " Where " + KEY_Username + " = ? AND " + KEY_Tanggal + " = ?";
String[] args = {Username, Tanggal};

Cursor mCursor = db.rawQuery(q, args);
if (mCursor != null) 
{ 
mCursor.moveToFirst(); 
} 
return mCursor; 
}


// Sets status to "true" on every row with this history_no; nothing in this class sets it back to
// "false".
public boolean updateStatus(String History_No) { 
	 	ContentValues args = new ContentValues();		 	
		args.put(KEY_Status, "true"); 		
		return db.update(DATABASE_TABLE, args, KEY_History_No + "=?", new String[] {String.valueOf(History_No)}) >0; 		
	 	}

}
