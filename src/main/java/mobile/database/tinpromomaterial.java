/*
 * Stores promotion-material item lines in the table tinpromomaterial inside the SQLite database
 * AndroidPOS, one row per item with a history number, customer code, item code and name, quantity,
 * a tanggal text and a status text. A private SQLiteOpenHelper subclass owns the database file.
 * open() puts a writable handle in the shared db field, and every other method except close()
 * works through that field, so open() must run first. Rows go in with status "false" and are then
 * read back by row id, by customer code or all at once, edited, deleted, or given a new status for
 * a whole history number.
 */
package mobile.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class tinpromomaterial {

        public static final String KEY_ROWID = "_id";
        public static final String KEY_History_No = "history_no";
        public static final String KEY_Cust_Code = "cust_code";
        public static final String KEY_Item_Code = "item_code";
        public static final String KEY_Item_Name = "item_name";
        public static final String KEY_Item_Qty = "item_qty";
        public static final String KEY_Tanggal = "tanggal";
        public static final String KEY_Status = "status";

        private static final String TAG = "tinpromomaterial";
        private static final String DATABASE_NAME = "AndroidPOS";
        private static final String DATABASE_TABLE = "tinpromomaterial";
        private static final int DATABASE_VERSION = 1;


        /**
         * Used when the helper first creates the file and again by creating() and truncate(); the
         * if-not-exists clause makes repeated runs harmless. Its column order differs from the
         * query projections, so cursors must be read in projection order.
         */
        private static final String DATABASE_CREATE =
        "create table if not exists tinpromomaterial (_id integer primary key autoincrement, "             
        + "history_no text not null, "
        + "cust_code text not null, "
        + "item_code text not null, "
              + "item_name text not null,"
        + "tanggal text not null, "
        + "item_qty double not null, "
        + "status text not null); ";	        

        private final Context context;

        private DatabaseHelper DBHelper;
        /**
         * Set only by open(); while it is still null, any query, insert or update throws a
         * NullPointerException.
         */
        private SQLiteDatabase db;

        public tinpromomaterial(Context ctx)
        {
                this.context = ctx;
                DBHelper = new DatabaseHelper(context);
        }

        /**
         * The platform calls onCreate only when the AndroidPOS file does not yet exist, so an
         * older file without this table needs creating() to add it.
         */
        private static class DatabaseHelper extends SQLiteOpenHelper
        {
            DatabaseHelper(Context context){
                      super(context, DATABASE_NAME, null, DATABASE_VERSION);           
                }

            @Override
            public void onCreate(SQLiteDatabase db)
            {
                    db.execSQL(DATABASE_CREATE);     
            }

            /**
             * Does nothing, so raising DATABASE_VERSION would leave an existing table with its old
             * columns.
             */
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {

            }
        }    

        //---clean database---
            public void truncate(){
                // Dropping and then recreating removes every row in one step; open() must have
                // been called first.
                db.execSQL("DROP TABLE IF EXISTS "+DATABASE_TABLE);
                DBHelper.onCreate(db);
            }  

            //---opens the database---
            public tinpromomaterial open() throws SQLException
            {
                    // getWritableDatabase creates the file and runs onCreate on first use;
                    // returning this lets the call be chained onto the constructor.
                    db = DBHelper.getWritableDatabase();
                    return this;
            }

            //---closes the database---    
            public void close()
            {
                    // db still refers to the closed database afterwards, so open() must be called
                    // again before further use.
                    DBHelper.close();
            }

            public void creating(){
                // Runs the create statement directly, so the table exists even when the helper
                // skipped onCreate because the file was already there.
                DBHelper.onCreate(db);
            }

            //---insert a record into the database---
            public long insert(String history_no,String Cust_Code, String Item_Code,String Item_Name, Double Item_Qty,String Tanggal)
            {
                    ContentValues initialValues = new ContentValues();
                    initialValues.put(KEY_History_No, history_no);  
                    initialValues.put(KEY_Cust_Code, Cust_Code);  
                    initialValues.put(KEY_Item_Code, Item_Code);
                    initialValues.put(KEY_Item_Name, Item_Name);    
                    initialValues.put(KEY_Item_Qty, Item_Qty);  
                    initialValues.put(KEY_Tanggal, Tanggal);
                    // Every new row starts as "false"; updateStatus is the only method here that
                    // changes it.
                    initialValues.put(KEY_Status, "false");
                    // Returns the new _id, or -1 when SQLite rejects the row, for example when a
                    // null argument meets a NOT NULL column.
                    return db.insert(DATABASE_TABLE, null, initialValues);
            }

            //---deletes a particular record---
            public boolean delete(Integer rowId)
            {
                    // rowId is joined into the clause as text; a null rowId gives "_id=null",
                    // which matches nothing, so the result is false.
                    return db.delete(DATABASE_TABLE, KEY_ROWID + 
                                     "=" + rowId, null) > 0;
            }

            //---retrieves all records---
            public Cursor getAll()
            {
                    // Unfiltered and unsorted, with the cursor before its first row. Column
                    // indexes 0 to 7 are _id, history_no, cust_code, item_code, item_name,
                    // item_qty, tanggal, status.
                    return db.query(DATABASE_TABLE, new String[] {
                                    KEY_ROWID, 
                                    KEY_History_No,
                                    KEY_Cust_Code,    
                                    KEY_Item_Code,
                                    KEY_Item_Name,                                
                                    KEY_Item_Qty,      
                                    KEY_Tanggal,
                                    KEY_Status
                                    }, 
                                    null, 
                                    null, 
                                    null, 
                                    null, 
                                    null, 
                                    null);
            }

            //---retrieves a particular record---
            public Cursor getDataByID(long rowId) throws SQLException 
            {
                    Cursor mCursor =

                                            db.query(DATABASE_TABLE, new String[] {
                                                        KEY_ROWID,
                                                        KEY_History_No,
                                                        KEY_Cust_Code,    
                                                        KEY_Item_Code,
                                                        KEY_Item_Name,                                
                                                        KEY_Item_Qty,      
                                                        KEY_Tanggal,
                                                        KEY_Status}, 
                                                        KEY_ROWID + "=" + rowId, 
                                                        null,
                                                        null, 
                                                        null, 
                                                        null, 
                                                        null);

                // Moves to the single possible match; when no row has that id the cursor is empty,
                // so getCount() should be checked before reading.
                if (mCursor != null) {
                        mCursor.moveToFirst();
                }

                return mCursor;
            }

             //---retrieves the records of a customer---
            public Cursor getDataByCustCode(String Cust_Code) throws SQLException 
            {
                    // A null code becomes the text "null" through String.valueOf and matches only
                    // rows stored with that literal.
                    Cursor mCursor =

                                            db.query(DATABASE_TABLE, new String[] {
                                                        KEY_ROWID,
                                                        KEY_History_No,
                                                        KEY_Cust_Code,    
                                                        KEY_Item_Code,
                                                        KEY_Item_Name,                                
                                                        KEY_Item_Qty,      
                                                        KEY_Tanggal,
                                                        KEY_Status}, 
                                                        KEY_Cust_Code + "=?", 
                                                        new String[] {String.valueOf(Cust_Code)},
                                                        null, 
                                                        null, 
                                                        null, 
                                                        null);

                // The cursor is left on the first row, not before it, so a loop that calls only
                // moveToNext() would skip that row.
                if (mCursor != null) {
                        mCursor.moveToFirst();
                }

                return mCursor;
            }

            //---updates a record---
            public boolean updateData(Integer rowId, String Item_Code, String Item_Name, Double Item_Qty
                                                           )
            {
                    // Only item code, name and quantity change; history number, customer, tanggal
                    // and status keep their values.
                    ContentValues args = new ContentValues();              
                    args.put(KEY_Item_Code, Item_Code);
                    args.put(KEY_Item_Name, Item_Name); 
                    args.put(KEY_Item_Qty, Item_Qty);  
                    return db.update(DATABASE_TABLE, args, 
                                     KEY_ROWID + "=" + rowId, null) > 0;    
            }

            //---updates the status of the records with a history number---
            public boolean updateStatus(String History_No, String Status)
            {
                    // Every row that shares the history number is updated, so three items inserted
                    // under one number all change together; true if any row matched.
                    ContentValues args = new ContentValues();              
                    args.put(KEY_Status, Status);                                               
                    return db.update(DATABASE_TABLE, args, 
                                     KEY_History_No + "=?", new String[] {String.valueOf(History_No)}) > 0;    
            }
}
