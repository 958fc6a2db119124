/*
 * Wraps the ContentResolver calls on the tracker's tables. insert refuses rows once the database
 * file reaches the configured size, queryCount and query read rows, and update, updateStatus,
 * delete and resetStatus change rows by id or status. Each resolver call sits in a try block that
 * logs and swallows exceptions, so failures become null, 0, the error code or no change. The
 * status column is moved between STATUS_NORMAL and STATUS_UPLOADING through updateStatus and
 * resetStatus.
 */
package com.dalmeto.android.echotracker.data.handle;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.data.db.DbConstants;
import com.dalmeto.android.echotracker.data.db.DbConstants.Column;
import com.dalmeto.android.echotracker.util.ETLog;

import java.io.File;
import java.util.List;

/**
 * The tracker's access to its event store, through EchoTrackerContentProvider. A null uri (before
 * UriProvider.init) or a missing provider gives the empty answer.
 */
public class DataHandler {
    private static final String TAG = "DataHandler";

    /**
     * Context and config are read through the holder on each call rather than cached here.
     */
    private final ContextHolder mContextHolder;

    public DataHandler(ContextHolder contextHolder) {
        mContextHolder = contextHolder;
    }

    private ContentResolver resolver() {
        return mContextHolder.getContext().getContentResolver();
    }

    /**
     * Stores one row. Returns DbConstants.SUCCESS_CODE when it was stored, and
     * DATABASE_MEMORY_LIMIT_EXCEEDED_ERROR_CODE when the store is full or the insert failed.
     */
    public int insert(Uri uri, ContentValues values) {
        if (uri == null) {
            return DbConstants.DATABASE_MEMORY_LIMIT_EXCEEDED_ERROR_CODE;
        }
        // The size is checked before the insert using the file's bytes on disk. If the file
        // doesn't exist yet, the check is skipped and the insert goes ahead.
        File db = mContextHolder.getContext().getDatabasePath(DbConstants.DATABASE_NAME);
        // The test is >=, so a db.length() of 1048576 with a limit of 1048576 is already refused.
        if (db.exists() && db.length() >= mContextHolder.getConfig().getMaxCacheSize()) {
            ETLog.e(TAG, "database is full: " + db.length());
            return DbConstants.DATABASE_MEMORY_LIMIT_EXCEEDED_ERROR_CODE;
        }
        try {
            Uri result = resolver().insert(uri, values);
            String id = result == null ? null : result.getLastPathSegment();
            if (id != null && !id.equals(uri.getLastPathSegment()) && Long.parseLong(id) >= 0) {
                return DbConstants.SUCCESS_CODE;
            }
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
        // Any insert that doesn't prove a new id ends here, so a failed insert reports the same
        // code as a full store.
        return DbConstants.DATABASE_MEMORY_LIMIT_EXCEEDED_ERROR_CODE;
    }

    /**
     * The number of rows that wait to be sent: not in flight, and not in the given is_complete
     * state. Callers pass BUSINESS_INCOMPLETE, the rows that only updateEvent completes; rows
     * stored before initialize count, as initialize completes them.
     */
    public int queryCount(Uri uri, int excludedComplete) {
        // Only rows in STATUS_NORMAL are counted, so STATUS_UPLOADING rows are left out. The
        // is_complete test drops only the one excluded value.
        String selection = Column.STATUS + "=? AND " + Column.IS_COMPLETE + "!=?";
        // Only the id column is fetched, since just the row count is used.
        Cursor cursor = query(uri, new String[]{Column.ID}, selection,
                new String[]{String.valueOf(DbConstants.STATUS_NORMAL), String.valueOf(excludedComplete)}, null);
        // A null uri or a failed query gives a null cursor, which counts as 0.
        if (cursor == null) {
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    /**
     * The caller owns a non-null cursor and must close it. null means there was no uri or the
     * query failed.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri == null) {
            return null;
        }
        try {
            return resolver().query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            ETLog.printStackTrace(e);
            return null;
        }
    }

    public void update(Uri uri, String id, ContentValues values) {
        if (uri == null) {
            return;
        }
        try {
            // Targets the single row whose id equals id; an id that matches no row changes
            // nothing.
            resolver().update(uri, values, Column.ID + "=?", new String[]{id});
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
    }

    public void updateStatus(Uri uri, List<String> ids, int status) {
        // An empty list returns early; otherwise inIds would build "IN ()", which SQL rejects.
        if (uri == null || ids == null || ids.isEmpty()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(Column.STATUS, status);
        try {
            // The ids become the bound arguments for the placeholders built by inIds, one per id
            // and in the same order.
            resolver().update(uri, values, inIds(ids), ids.toArray(new String[0]));
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
    }

    public void delete(Uri uri, List<String> ids) {
        if (uri == null || ids == null || ids.isEmpty()) {
            return;
        }
        try {
            resolver().delete(uri, inIds(ids), ids.toArray(new String[0]));
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
    }

    /**
     * Puts rows left in flight (status 1) by an earlier run back to 0.
     */
    public void resetStatus(Uri uri) {
        if (uri == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(Column.STATUS, DbConstants.STATUS_NORMAL);
        try {
            // Only STATUS_UPLOADING rows change; rows in any other status keep it.
            resolver().update(uri, values, Column.STATUS + "=?",
                    new String[]{String.valueOf(DbConstants.STATUS_UPLOADING)});
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
    }

    /**
     * Builds one "?" per id so the ids are bound as arguments rather than pasted into the SQL.
     * Three ids give Column.ID + " IN (?,?,?)".
     */
    private static String inIds(List<String> ids) {
        String[] marks = new String[ids.size()];
        java.util.Arrays.fill(marks, "?");
        return Column.ID + " IN (" + TextUtils.join(",", marks) + ")";
    }
}
