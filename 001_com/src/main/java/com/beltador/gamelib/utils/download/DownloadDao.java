/*
 * Reads and writes DownloadInfo rows through the helper it is given, opening the database on each
 * call. Writes replace rows by cpId, and reads collect the rows for a set of ids.
 */
package com.beltador.gamelib.utils.download;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The download table, keyed by cpId.
 */
public class DownloadDao {
    static final String TABLE = "download_info";
    /**
     * cpId is the primary key, so each game id has at most one row, and downloadId can't be null.
     */
    static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (cpId TEXT PRIMARY KEY NOT NULL, url TEXT, dest TEXT, downloadId INTEGER NOT NULL)";

    private final SQLiteOpenHelper helper;

    DownloadDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public void insertOrReplace(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("cpId", info.cpId);
        values.put("url", info.url);
        values.put("dest", info.dest);
        values.put("downloadId", info.downloadId);
        // CONFLICT_REPLACE removes any row with the same cpId before inserting, so saving a task
        // again updates it.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void delete(DownloadInfo info) {
        // Only cpId is used and the other fields are ignored; deleting an id that isn't stored
        // changes nothing.
        helper.getWritableDatabase().delete(TABLE, "cpId = ?", new String[]{info.cpId});
    }

    public DownloadInfo getByCpId(String cpId) {
        List<DownloadInfo> list = getByCpIds(new String[]{cpId});
        // cpId is unique, so one id matches at most one row; null means nothing is stored for it.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<DownloadInfo> getByCpIds(String[] cpIds) {
        List<DownloadInfo> list = new ArrayList<>();
        // Null or empty input returns an empty list without querying.
        if (cpIds == null || cpIds.length == 0) return list;
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < cpIds.length; i++) {
            // One placeholder per id, so three ids give "?,?,?"; the ids are bound as arguments,
            // not pasted into the SQL.
            marks.append(i == 0 ? "?" : ",?");
        }
        // try-with-resources closes the cursor even if a column lookup throws; the rows come back
        // in query order, not necessarily in the order of cpIds.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "cpId IN (" + marks + ")", cpIds, null, null, null)) {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                info.cpId = cursor.getString(cursor.getColumnIndexOrThrow("cpId"));
                info.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
                info.dest = cursor.getString(cursor.getColumnIndexOrThrow("dest"));
                info.downloadId = cursor.getLong(cursor.getColumnIndexOrThrow("downloadId"));
                list.add(info);
            }
        }
        return list;
    }
}
