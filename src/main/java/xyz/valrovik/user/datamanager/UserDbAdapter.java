/*
 * Runs SQLite reads, inserts and deletes on the USER table through a database shared by all static
 * methods; read methods return open cursors for the caller to close.
 */
package xyz.valrovik.user.datamanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import static xyz.valrovik.user.datamanager.tables.UserTable.COLUMN_ID;
import static xyz.valrovik.user.datamanager.tables.UserTable.COLUMN_TIME_STAMP;

public class UserDbAdapter {
    private static final String TABLE_USER = "USER";

    /**
     * Static and set only by the constructor, so an adapter must exist before any static method
     * runs; each new adapter replaces it.
     */
    private static SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * adapter use for address table
     *
     * @param context context
     */
    public UserDbAdapter(Context context) {
        mContext = context;
        mDatabase = UserDbHelper.getInstance(mContext).getMyWritableDatabase();
    }

    /**
     * Runs caller-supplied SQL and reports whether it returns at least one row, closing the cursor
     * first.
     */
    public static boolean isDataExits(String sql) {
        Cursor cursor = mDatabase.rawQuery(sql, null);
        boolean exist = cursor.getCount() > 0;
        cursor.close();
        return exist;
    }

    /**
     * @param cv content value
     * @return row id
     */
    public static long saveAddress(ContentValues cv) {
        return mDatabase.insert(TABLE_USER, null, cv);
    }

    /**
     * @return cursor
     */
    public static Cursor getAddress(String id) {
        return mDatabase.rawQuery("SELECT * FROM " + TABLE_USER +
                " WHERE " + COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * @return cursor
     */
    public static Cursor getAllAddress() {
        return mDatabase.rawQuery("SELECT * FROM " + TABLE_USER +
                " ORDER BY " + COLUMN_TIME_STAMP + " DESC", null);
    }

    /**
     * delete the oldest row
     *
     * @return number of deleted rows
     */
    public static long deleteFirstAddress() {
        // The subquery picks the id with the smallest timestamp, so only the oldest row goes; an
        // empty table deletes nothing and returns 0.
        return mDatabase.delete(TABLE_USER, COLUMN_ID + " IN (SELECT " + COLUMN_ID + " FROM " + TABLE_USER
                + " ORDER BY " + COLUMN_TIME_STAMP + " LIMIT 1)", null);
    }

}
