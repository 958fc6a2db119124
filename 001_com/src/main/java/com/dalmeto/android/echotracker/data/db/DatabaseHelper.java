/*
 * Opens the database named DATABASE_NAME at DATABASE_VERSION and creates the events and monitor
 * tables when the database is first created.
 */
package com.dalmeto.android.echotracker.data.db;

import static com.dalmeto.android.echotracker.data.db.DbConstants.DATABASE_NAME;
import static com.dalmeto.android.echotracker.data.db.DbConstants.DATABASE_VERSION;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmeto.android.echotracker.data.db.DbConstants.Column;
import com.dalmeto.android.echotracker.util.ETLog;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    /**
     * Placeholders fill in column order: ID, PART_EVENT, CONTENT, FORMAT, CHANNEL, INSTANT_EVENT,
     * IS_COMPLETE, STATUS, CREATE_AT, IS_ENCRYPT. The four text columns and CREATE_AT have no
     * default, which is why ProviderHelper.insertEvent supplies FORMAT, CHANNEL and CREATE_AT.
     */
    private static final String CREATE_EVENTS_TABLE = String.format("CREATE TABLE IF NOT EXISTS " + Table.EVENTS.getName() + "(%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT NOT NULL, %s TEXT NOT NULL, %s TEXT NOT NULL, %s TEXT NOT NULL, %s INTEGER NOT NULL DEFAULT 0, %s INTEGER NOT NULL DEFAULT 1, %s INTEGER NOT NULL DEFAULT 0, %s INTEGER NOT NULL, %s INTEGER NOT NULL DEFAULT 0);",
            Column.ID, Column.PART_EVENT, Column.CONTENT, Column.FORMAT, Column.CHANNEL, Column.INSTANT_EVENT, Column.IS_COMPLETE,
            Column.STATUS, Column.CREATE_AT, Column.IS_ENCRYPT);
    /**
     * The monitor table requires PART_EVENT, CONTENT and CREATE_AT, and defaults INSTANT_EVENT and
     * STATUS to 0.
     */
    private static final String CREATE_MONITOR_TABLE = String.format("CREATE TABLE IF NOT EXISTS " + Table.MONITOR.getName() + "(%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT NOT NULL, %s TEXT NOT NULL, %s INTEGER NOT NULL DEFAULT 0, %s INTEGER NOT NULL DEFAULT 0, %s INTEGER NOT NULL);",
            Column.ID, Column.PART_EVENT, Column.CONTENT, Column.INSTANT_EVENT, Column.STATUS,Column.CREATE_AT);

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ETLog.i(TAG, "create a new database");
        createTables(db);
    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createTables(SQLiteDatabase db) {
        db.execSQL(CREATE_EVENTS_TABLE);
        db.execSQL(CREATE_MONITOR_TABLE);
    }

}
