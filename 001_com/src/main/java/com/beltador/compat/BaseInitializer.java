package com.beltador.compat;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * A module's start-up hook. Each subclass is declared as a {@code <provider>} in the manifest, so
 * Android creates it when the app process starts, before Application.onCreate, and calls
 * {@link #onInit(Context)} with the application context. It serves no data.
 */
public abstract class BaseInitializer extends ContentProvider {

    public abstract void onInit(Context context);

    @Override
    public boolean onCreate() {
        onInit(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
