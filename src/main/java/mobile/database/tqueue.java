/*
 * Keeps a queue of named entries with a numeric priority in its own LocationTracker SQLite
 * database, separate from the AndroidPOS file the other tables use. After open(), callers insert,
 * delete and look up entries by number or name, or read them all ordered by priority. BeginTrans,
 * CommitTrans and EndTrans expose the database transaction so a caller can group several calls.
 * Lookups by number or name return _id, queue_no and queue_name only, while the priority query
 * returns every column.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class tqueue 
{

	 
	
	 public static final String KEY_ROWID = "_id";
     public static final String KEY_Prioritas = "prioritas";
     
	 public static final String KEY_Queue_No = "queue_no";
     public static final String KEY_Queue_Name = "queue_name";

     private static final String TAG = "tqueue";

     private static final String DATABASE_NAME = "LocationTracker";
     private static final String DATABASE_TABLE = "tqueue";
     private static final int DATABASE_VERSION = 1;

     /**
      * Uses "if not exists", so creating() can run while the table already exists without error.
      */
     private static final String DATABASE_CREATE =
         "create table if not exists tqueue (_id integer primary key autoincrement, "
         + "queue_no text not null, "
    	 + "queue_name text not null, "
    	 + "prioritas integer not null);";
     
     private final Context context; 
     
     private DatabaseHelper DBHelper;
     private SQLiteDatabase db;

     public tqueue(Context ctx) 
     {
         this.context = ctx;
         DBHelper = new DatabaseHelper(context);
     }
     
     /**
      * onCreate runs only when the LocationTracker file is first created, and builds this table
      * then.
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
     
     //---opens the database---
     public tqueue open() throws SQLException 
     {
         db = DBHelper.getWritableDatabase();
         return this;
     }
     
     /**
      * The call order is BeginTrans, the data calls, CommitTrans, then EndTrans. EndTrans without
      * CommitTrans rolls back every change made since BeginTrans.
      */
     public void BeginTrans()
     {
    	 db.beginTransaction();
     }
     
     public void EndTrans()
     {
    	 db.endTransaction();
     }
     
     /**
      * Only marks the transaction as successful. The changes are committed when EndTrans runs.
      */
     public void CommitTrans()
     {
    	 db.setTransactionSuccessful();
     }

     //---closes the database---    
     public void close() 
     {
         DBHelper.close();
     }
     
     /**
      * Drops and recreates the table, discarding all entries. It requires open() first.
      */
     public void truncate() 
     {
    	 db.execSQL("DROP TABLE IF EXISTS tqueue");
         DBHelper.onCreate(db);
     }
     
     public void creating() 
     {
         DBHelper.onCreate(db);
     }

     //---insert a record into the database---
     public long insert(String Queue_No, String Queue_Name, Integer Prioritas) 
     {
    	 ContentValues initialValues = new ContentValues();
    	 initialValues.put(KEY_Queue_No, Queue_No);
    	 initialValues.put(KEY_Queue_Name, Queue_Name);
    	 // Higher prioritas values come first in getAllSortByPriority.
    	 initialValues.put(KEY_Prioritas, Prioritas);
    	 
         // Returns the new row id, or -1 on failure, for example when a null Queue_No breaks the
         // not-null rule.
         return db.insert(DATABASE_TABLE, null, initialValues);
         
     }

     //---deletes a particular record---
     public boolean delete(String Queue_No, String Queue_Name) 
     {
    	 
         // Both number and name must match. Every duplicate pair is removed, and the result is
         // true if any row went.
         return db.delete(DATABASE_TABLE, KEY_Queue_No + " = ? AND " + KEY_Queue_Name + " = ?", 
        		 new String[]{Queue_No, Queue_Name} ) > 0;
     }
     
     public boolean deleteAll() 
     {
         // Empties the table but keeps it. Returns false when the table was already empty.
         return db.delete(DATABASE_TABLE, null, null) > 0;
     }

     //---retrieves all the records---
     public Cursor getAll() 
     {
    	 // Omits prioritas, so callers that need it use getAllSortByPriority.
    	 return db.query(DATABASE_TABLE, new String[] {
    			 KEY_ROWID, KEY_Queue_No, 
    			 KEY_Queue_Name}, null, null, null, null, null, null);
     }
     
     public Cursor getAllSortByPriority() throws SQLException 
     {
    	 // Sorts by descending priority: priorities 1, 5 and 3 come back as 5, 3, 1. Rows with
    	 // equal priority have no fixed order among themselves.
    	 String q = "select * From " + DATABASE_TABLE + " Order By prioritas desc";
    	 String[] args = new String[]{};
    	 Cursor mCursor =
          db.rawQuery(q, args);
    	 
      if (mCursor != null) {
          // The cursor starts on the highest-priority row. An empty table gives an empty cursor.
          mCursor.moveToFirst();
      }
      return mCursor;
     }
     
     
     //---retrieves a particular record---
     public Cursor getData(String Queue_No) throws SQLException 
     {
         // Exact match on queue_no, passed as a bound argument. Several rows can share a number,
         // and the cursor starts on the first of them.
         Cursor mCursor =
                 db.query(DATABASE_TABLE, new String[] {KEY_ROWID, 
                		 KEY_Queue_No, KEY_Queue_Name}, KEY_Queue_No + " = ?", 
                		 new String[]{String.valueOf(Queue_No)}, null, null, null, null);
         if (mCursor != null) {
             mCursor.moveToFirst();
         }
         return mCursor;
     }
     
     //---retrieves a particular record---
     public Cursor getDataByName(String Queue_Name) throws SQLException 
     {
         // The same exact match, on queue_name instead.
         Cursor mCursor =
                 db.query(DATABASE_TABLE, new String[] {KEY_ROWID, 
                		 KEY_Queue_No, KEY_Queue_Name}, KEY_Queue_Name + " = ?", 
                		 new String[]{String.valueOf(Queue_Name)}, null, null, null, null);
         if (mCursor != null) {
             mCursor.moveToFirst();
         }
         return mCursor;
     }
     
     //---retrieves a particular record---
     public Cursor getDataByTipe(String Queue_Name) throws SQLException 
     {
         // Runs the same query under the same condition as getDataByName.
         Cursor mCursor =
                 db.query(DATABASE_TABLE, new String[] {KEY_ROWID, KEY_Queue_No, KEY_Queue_Name}, 
                		 KEY_Queue_Name + " = ?", new String[]{String.valueOf(Queue_Name)}, null, null, null, null);
         if (mCursor != null) {
             mCursor.moveToFirst();
         }
         return mCursor;
     }
   
}
