/*
 * Runs the SQLite work behind the content provider on one SQLiteOpenHelper, opening the database
 * lazily through getWritableDatabase on each call. Insert, query, update and delete first check
 * isDbWritable: when the last open failed they retry it and return a neutral result (the given
 * uri, null or 0) if it fails again. Inserts fill in required columns the caller may leave out,
 * and bulkInsert wraps repeated single inserts in one transaction. Most database errors are logged
 * and swallowed, but bulkInsert has no catch of its own, so anything thrown there reaches the
 * caller.
 */
package com.dalmeto.android.echotracker.data;

import static com.dalmeto.android.echotracker.data.db.DbConstants.DATABASE_NAME;
import static com.dalmeto.android.echotracker.data.db.DbConstants.DEFAULT_CHANNEL;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.dalmeto.android.echotracker.data.db.DatabaseHelper;
import com.dalmeto.android.echotracker.data.db.DbConstants.Column;
import com.dalmeto.android.echotracker.data.db.Format;
import com.dalmeto.android.echotracker.data.db.Table;
import com.dalmeto.android.echotracker.util.ETLog;

import java.io.File;

public class ProviderHelper {

    private static final String TAG = "ProviderHelper";

    private Context mContext;

    private SQLiteOpenHelper mDatabaseHelper;

    /**
     * This is cleared when opening the database fails, and set again once an open succeeds.
     * While it is cleared, insert, query, update and delete retry the open and return early if
     * it still fails.
     */
    private boolean isDbWritable = true;

    public ProviderHelper(Context context) {
        // The application context is kept because it lives as long as the process and is used to
        // look up the database file path.
        mContext = context.getApplicationContext();
        mDatabaseHelper = new DatabaseHelper(context);
    }

    public Uri insertEvent(Uri uri, ContentValues values) {
        try {
            // If the last open failed, this retries it and gives up on another failure; the second
            // call below then gets the helper's cached open database.
            if (!isDbWritable && getWritableDatabase() == null)
                return uri;
            SQLiteDatabase database = getWritableDatabase();
            if (database == null)
                return uri;
            // Rows without both PART_EVENT and CONTENT are not written, and the uri comes back
            // without an id.
            if (values.containsKey(Column.PART_EVENT) && values.containsKey(Column.CONTENT)) {
                // FORMAT, CHANNEL and CREATE_AT are NOT NULL with no default in the events schema,
                // so they are filled here, changing the caller's values object in place.
                if (!values.containsKey(Column.FORMAT))
                    values.put(Column.FORMAT, Format.JSON.getName());
                if (!values.containsKey(Column.CHANNEL))
                    values.put(Column.CHANNEL, DEFAULT_CHANNEL);
                if (!values.containsKey(Column.CREATE_AT))
                    values.put(Column.CREATE_AT, System.currentTimeMillis());
                // On failure SQLiteDatabase.insert returns -1, which is appended to the uri like
                // any row id.
                long rowId = database.insert(Table.EVENTS.getName(), Column.ID, values);
                ETLog.d(TAG, "rowId = " + rowId);
                uri = ContentUris.withAppendedId(uri, rowId);
            }
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
        return uri;
    }

    public Uri insertMonitor(Uri uri, ContentValues values) {
        try {
            if (!isDbWritable && getWritableDatabase() == null)
                return uri;
            SQLiteDatabase database = getWritableDatabase();
            if (database == null)
                return uri;
            if (values.containsKey(Column.PART_EVENT) && values.containsKey(Column.CONTENT)) {
                // CREATE_AT is the only NOT NULL monitor column without a default that this method
                // fills.
                if (!values.containsKey(Column.CREATE_AT))
                    values.put(Column.CREATE_AT, System.currentTimeMillis());
                long rowId = database.insert(Table.MONITOR.getName(), Column.ID, values);
                ETLog.d(TAG, "rowId = " + rowId);
                uri = ContentUris.withAppendedId(uri, rowId);
            }
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
        return uri;
    }

    /**
     * Returns values.length, not the number of rows written, because insertEvent and insertMonitor
     * swallow their own failures; for 3 values where one lacks CONTENT the result is still 3. The
     * per-row inserts use the same helper database on this thread, so they join the transaction
     * begun here and commit together at endTransaction.
     */
    public int bulkInsert(Table tableName, Uri uri, ContentValues[] values) {
        int valueLength;
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
            if (database == null)
                return 0;
            database.beginTransaction();
            valueLength = values.length;
            for (ContentValues value : values) {
                if (tableName == Table.EVENTS) {
                    insertEvent(uri, value);
                } else if (tableName == Table.MONITOR) {
                    insertMonitor(uri, value);
                }
            }
            database.setTransactionSuccessful();
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
        return valueLength;
    }

    public int delete(String tableName, String whereClause, String[] whereArgs) {
        if (!isDbWritable && getWritableDatabase() == null)
            return 0;
        int number = 0;
        try {
            SQLiteDatabase database = getWritableDatabase();
            if (database != null)
                number = database.delete(tableName, whereClause, whereArgs);
        } catch (SQLiteException e) {
            ETLog.printStackTrace(e);
        }
        return number;
    }

    /**
     * The Recycle lint warning is suppressed because the cursor is returned open and the caller
     * must close it.
     */
    @SuppressLint("Recycle")
    public Cursor query(String tableName, String[] projection, String whereClause, String[] whereArgs, String orderBy) {
        if (!isDbWritable && getWritableDatabase() == null)
            return null;

        Cursor cursor = null;
        try {
            SQLiteDatabase database = getWritableDatabase();
            if (database != null) {
                cursor = database.query(tableName, projection, whereClause, whereArgs, null, null, orderBy);
            }
        } catch (SQLiteException e) {
            ETLog.printStackTrace(e);
        }
        return cursor;
    }

    public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        if (!isDbWritable && getWritableDatabase() == null)
            return 0;
        int number = 0;
        try {
            SQLiteDatabase database = getWritableDatabase();
            if (database != null)
                number = database.update(tableName, values, whereClause, whereArgs);
        } catch (SQLiteException e) {
            ETLog.printStackTrace(e);
        }
        return number;
    }

    private SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase database = null;
        try {
            // If the database file was removed while the helper held it open, closing the helper
            // drops the stale handle so the next open recreates the file and runs
            // DatabaseHelper.onCreate.
            if (!isDatabaseExist()) {
                mDatabaseHelper.close();
                isDbWritable = true;
            }
            database = mDatabaseHelper.getWritableDatabase();
            isDbWritable = true;
        } catch (SQLiteException e){
            ETLog.printStackTrace(e);
            // Cleared only here; the next public call sees it and retries the open before doing
            // any work.
            isDbWritable = false;
        }
        return database;
    }

    private boolean isDatabaseExist() {
        File dbFilePath = mContext.getDatabasePath(DATABASE_NAME);
        return dbFilePath.exists();
    }
}
