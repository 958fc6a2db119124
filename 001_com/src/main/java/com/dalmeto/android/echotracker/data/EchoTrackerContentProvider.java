/*
 * Exposes the events and monitor tables through a content provider. Its authority is the
 * application package name, a dot and NAME, with one path per table name. Each operation matches
 * the incoming uri against the static matcher to pick a table, then hands the work to the
 * ProviderHelper created in onCreate. A uri that matches neither table gets a neutral result. The
 * matcher and helper are only set up when a context is available, so every later call relies on
 * onCreate having run with one.
 */
package com.dalmeto.android.echotracker.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.dalmeto.android.echotracker.data.db.Table;

public class EchoTrackerContentProvider extends ContentProvider {

    /**
     * UriProvider joins this into the authority in the same way, so both must build the same
     * string for client uris to match.
     */
    public static final String NAME = "EchoTrackerContentProvider";

    /**
     * Static, so all instances share it; NO_MATCH makes an unknown uri return -1, which hits no
     * case below.
     */
    private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private ProviderHelper mProviderHelper;

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context != null) {
            String authorities = context.getApplicationContext().getPackageName();
            mProviderHelper = new ProviderHelper(context);
            addURI(authorities + "." + NAME);
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // An unmatched uri leaves cursor null, so callers must handle a null result.
        switch (mUriMatcher.match(uri)) {
            case UriCode.EVENTS:
                cursor = mProviderHelper.query(Table.EVENTS.getName(), projection, selection, selectionArgs, sortOrder);
                break;
            case UriCode.MONITOR:
                cursor = mProviderHelper.query(Table.MONITOR.getName(), projection, selection, selectionArgs, sortOrder);
                break;
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Null or empty values skip the insert and the caller gets its own uri back, as it does
        // when the uri matches no table or the helper writes nothing; on success the helper
        // appends the new row id.
        if (values != null && values.size() != 0) {
            switch (mUriMatcher.match(uri)) {
                case UriCode.EVENTS:
                    uri = mProviderHelper.insertEvent(uri, values);
                    break;
                case UriCode.MONITOR:
                    uri = mProviderHelper.insertMonitor(uri, values);
                    break;
            }
        }
        return uri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleteRows = 0;
        switch (mUriMatcher.match(uri)) {
            case UriCode.EVENTS:
                deleteRows = mProviderHelper.delete(Table.EVENTS.getName(), selection, selectionArgs);
                break;
            case UriCode.MONITOR:
                deleteRows = mProviderHelper.delete(Table.MONITOR.getName(), selection, selectionArgs);
                break;
        }
        return deleteRows;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        switch (mUriMatcher.match(uri)) {
            case UriCode.EVENTS:
                return mProviderHelper.bulkInsert(Table.EVENTS, uri, values);
            case UriCode.MONITOR:
                return mProviderHelper.bulkInsert(Table.MONITOR, uri, values);
            default:
                // Unknown uris go to the framework default, which calls insert once per row.
                return super.bulkInsert(uri, values);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int updateRows = 0;
        switch (mUriMatcher.match(uri)) {
            case UriCode.EVENTS:
                updateRows = mProviderHelper.update(Table.EVENTS.getName(), values, selection, selectionArgs);
                break;
            case UriCode.MONITOR:
                updateRows = mProviderHelper.update(Table.MONITOR.getName(), values, selection, selectionArgs);
                break;
        }
        return updateRows;
    }

    private void addURI(String authorities) {
        mUriMatcher.addURI(authorities, Table.EVENTS.getName(), UriCode.EVENTS);
        mUriMatcher.addURI(authorities, Table.MONITOR.getName(), UriCode.MONITOR);
    }
}
