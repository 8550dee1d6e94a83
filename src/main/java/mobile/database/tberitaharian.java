/*
 * Mirrors a remote message list into the "tberitaharian" table of the shared "AndroidPOS" file.
 * insert sends the username to "searchberitaharian.php" under the given base URL, strips the
 * reply, and writes one row per JSON object in a single transaction, returning "sukses", a message
 * for either sentinel reply, or the exception text. Afterwards, rows are read and changed by _id:
 * getData fetches one, and updateStatus, updateSelected and updateRead each set a single text
 * flag. open() must run before any call that touches db.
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

@SuppressWarnings({ "deprecation", "unused" })
public class tberitaharian 
{ 
JSONArray jArray; 

public static final String KEY_ROWID = "_id";
public static final String KEY_Tanggal = "tanggal";
public static final String KEY_Dari = "dari";
public static final String KEY_Kepada = "kepada";
public static final String KEY_Judul = "judul";
public static final String KEY_Isi = "isi";
public static final String KEY_Status = "status";
public static final String KEY_Is_Selected = "is_selected";
public static final String KEY_Is_Read = "is_read";
 
private static final String TAG = "tberitaharian"; 
private static final String DATABASE_NAME = "AndroidPOS";                          
private static final String DATABASE_TABLE = "tberitaharian"; 
private static final int DATABASE_VERSION = 1;
private DatabaseHelper DBHelper; 
private SQLiteDatabase db; 
private final Context context; 
public tberitaharian(Context ctx) 
{ 
this.context = ctx; 
DBHelper = new DatabaseHelper(context); 
} 
// onCreate runs only when the shared file is first created at version 1, so an existing file may
// lack this table; truncate calls onCreate itself after dropping it.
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
// Drops first because DATABASE_CREATE has no "if not exists" and would fail on an existing table.
public void truncate() 
{ 
db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
DBHelper.onCreate(db);
}
public tberitaharian open() throws SQLException 
{ 
db = DBHelper.getWritableDatabase(); 
return this; 
} 
// Calls go BeginTrans, CommitTrans, EndTrans; EndTrans without CommitTrans discards the grouped
// writes.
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

// Every column is nullable, so row inserts fail only through errors such as malformed JSON, never
// through constraints.
private static final String DATABASE_CREATE = "create table tberitaharian (_id integer primary key autoincrement, "
																	+ "tanggal text null, "
																	+ "dari text null, "
																	+ "kepada text null, "
																	+ "judul text null , "
																	+ "isi text null, "
																	+ "status text null , "
																	+ "is_selected text null, "
																	+ "is_read text null);";

// Appends to the existing rows; returns a status string instead of throwing.
public String insert(String username, String vargloballink) 
	{ 

	String errorcode =""; 
	
	// Column indexes are resolved once, before the transaction, and reused for each row.
	DatabaseUtils.InsertHelper ih = new DatabaseUtils.InsertHelper(db, DATABASE_TABLE);
	final int tanggal = ih.getColumnIndex(KEY_Tanggal);
	final int dari = ih.getColumnIndex(KEY_Dari);
	final int kepada = ih.getColumnIndex(KEY_Kepada);
	final int judul = ih.getColumnIndex(KEY_Judul);
	final int isi = ih.getColumnIndex(KEY_Isi);
	final int is_selected = ih.getColumnIndex(KEY_Is_Selected);
	final int is_read = ih.getColumnIndex(KEY_Is_Read);
	

	try
	{
	db.setLockingEnabled(false);
	db.beginTransaction();
	
	ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
	// The username is the only POST parameter.
	postParameters.add(new BasicNameValuePair("username", username));							
	String res= CustomHTTPClient.executeHttpPost(vargloballink + "searchberitaharian.php",postParameters).toString().trim();
	
	// strip characters from U+FDE8 upwards, such as a byte order mark
	StringBuilder properString = new StringBuilder("");
	for (char ch : res.toCharArray()) 
	{
	    if (ch < 0xfde8) 
	        properString.append(ch);
	}
	res = properString.toString();
	
	// Both sentinel replies leave the transaction unmarked, so endTransaction writes nothing.
	if (res.equals("tidakadadata")) 
	{errorcode = "Data Berita Harian Tidak ditemukan";}
	else if (res.equals("error")) 
	{errorcode = "Error Saat Retrieve Data Berita Harian";}
	else
	{	 
		try
		{ 		 
			jArray = new JSONArray(res);
			JSONObject json_data=null;
			
	        // SUBJECT goes to judul, BERITA to isi and the other keys to same-named columns;
	        // status is never bound, so new rows hold NULL there until updateStatus. A missing key
	        // throws a JSONException that the outer catch returns as text, rolling back every row
	        // of this call.
	        for(int i=0;i<jArray.length();i++)
	        {
	        	json_data = jArray.getJSONObject(i);
	        	ih.prepareForInsert();
	        	ih.bind(dari, json_data.getString("DARI"));	        	
	        	ih.bind(kepada, json_data.getString("KEPADA"));
	        	ih.bind(judul, json_data.getString("SUBJECT"));
	        	ih.bind(tanggal, json_data.getString("TANGGAL"));
	        	ih.bind(isi, json_data.getString("BERITA"));
	        	ih.bind(is_read, json_data.getString("IS_READ"));
				ih.bind(is_selected, json_data.getString("IS_SELECTED"));				
				ih.execute();
	        }
	        // Reached only after every element has been bound and executed.
	        db.setTransactionSuccessful();
	        errorcode = "sukses";	        
	    }
	    catch(ParseException e1)
	    {errorcode = "Error Sync Data Berita Harian";}
	}			
    }
    catch (Exception ex)
    {errorcode = ex.toString();}
    finally
    {if (ih != null) {ih.close();}db.setLockingEnabled(true);}	
	// Runs on every path; without setTransactionSuccessful the inserted rows are discarded.
	db.endTransaction();
	return errorcode;
  }



// The long id is concatenated into the where clause; true if a row with that _id existed.
public boolean delete(long rowId) 
{ 
return db.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0; 
} 

public Cursor getAll() 
{ 
return db.query(DATABASE_TABLE, new String[] {KEY_ROWID,  
KEY_Tanggal, KEY_Dari, KEY_Kepada, KEY_Judul, KEY_Isi, KEY_Status, KEY_Is_Selected, KEY_Is_Read}, null, null, null, null, null, null); 
} 

// The ID is concatenated into the selection; a null ID yields "_id = null", which matches no row,
// so the cursor comes back empty.
public Cursor getData(Integer ID) throws SQLException 
{ 	
Cursor mCursor = 
db.query(DATABASE_TABLE, new String[] {KEY_ROWID,  
KEY_Tanggal, KEY_Dari, KEY_Kepada, KEY_Judul, KEY_Isi, KEY_Status, KEY_Is_Selected, KEY_Is_Read}, KEY_ROWID + " = " + ID, 
		null, null, null, null, null); 
if (mCursor != null) { 
mCursor.moveToFirst(); 
} 
return mCursor; 
} 

// Sets status on the row with this _id; true if it existed.
public boolean updateStatus(Integer ID, String Status) { 
	 	ContentValues args = new ContentValues(); 	
		args.put(KEY_Status, Status);
		return db.update(DATABASE_TABLE, args, KEY_ROWID + "="+ID, null) >0; 
	 	}

// Same pattern as updateStatus, changing only is_selected.
public boolean updateSelected(Integer ID, String Is_Selected) { 
	 	ContentValues args = new ContentValues(); 	
		args.put(KEY_Is_Selected, Is_Selected);		
		return db.update(DATABASE_TABLE, args, KEY_ROWID + "="+ID, null) >0; 
		}

// Same pattern, changing only is_read.
public boolean updateRead(Integer ID, String Is_Read) { 
	 	ContentValues args = new ContentValues(); 	
		args.put(KEY_Is_Read, Is_Read);		
		return db.update(DATABASE_TABLE, args, KEY_ROWID + "="+ID, null) >0; 
		}
}
