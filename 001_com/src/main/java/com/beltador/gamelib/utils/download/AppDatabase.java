/*
 * Process-wide SQLite helper for the single download table. getInstance builds it lazily with
 * double-checked locking, and downloadDao returns the one DAO bound to this helper. At version 1,
 * onCreate runs the DAO's CREATE statement when the database file is first created.
 */
package com.beltador.gamelib.utils.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The downloader's SQLite database.
 */
public class AppDatabase extends SQLiteOpenHelper {
    private static final String NAME = "dalremex_download.db";
    /**
     * volatile so that the unlocked check in getInstance sees a fully built instance.
     */
    private static volatile AppDatabase instance;
    private final DownloadDao downloadDao = new DownloadDao(this);

    private AppDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // The application context is kept, so the singleton never holds on to an
                    // Activity passed in.
                    instance = new AppDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public DownloadDao downloadDao() {
        return downloadDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DownloadDao.CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
