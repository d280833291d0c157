/*
 * Opens the SQLite database that holds the single table whose SQL UserTable defines. The table is
 * created on first open, and any version change drops and recreates it, which discards every
 * stored row. A static instance and a static cached writable handle are shared across the process.
 * close() releases both, so the next getMyWritableDatabase() call opens a fresh handle.
 */
package xyz.valrovik.user.datamanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import javax.inject.Singleton;

import xyz.valrovik.user.datamanager.tables.UserTable;

/**
 * <p/>
 * SQLite helper class to manage the user database.
 * <p/>
 */
@Singleton
@SuppressWarnings("WeakerAccess")
public class UserDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "UserDB";
    private static final int VERSION = 1;

    private Context mContext;
    private static UserDbHelper mInstance;
    private static SQLiteDatabase myWritableDb;

    public UserDbHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
        this.mContext = context;
    }

    public static UserDbHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UserDbHelper(context);
        }
        return mInstance;
    }

    public SQLiteDatabase getMyWritableDatabase() {
        // Reopens the handle when it has been closed elsewhere as well as when it is null, so
        // callers never receive a closed database.
        if ((myWritableDb == null) || (!myWritableDb.isOpen())) {
            myWritableDb = this.getWritableDatabase();
        }

        return myWritableDb;
    }

    @Override
    public void close() {
        super.close();

        if (myWritableDb != null) {
            myWritableDb.close();
            myWritableDb = null;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(UserTable.SQL_CREATE);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        onUpgradeDropTables(db);

    }

    private void onUpgradeDropTables(SQLiteDatabase db) {
        // delete and re-create the tables
        db.execSQL(UserTable.SQL_DROP);
        // Recreating right after the drop leaves an empty table with the current schema.
        onCreate(db);
    }

}
