/*
 * Creates the upgrade_download.db SQLite database at version 1, with a download_info table whose
 * columns match DownloadInfo's fields.
 */
package com.ixrator.app.upgrade.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The upgrade download database: one download_info row per downloaded file.
 */
public class DownloadDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "upgrade_download.db";
    private static final int DB_VERSION = 1;

    public DownloadDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is an autoincrement key, so each inserted download gets its own row even when the
        // url repeats.
        db.execSQL("create table download_info(_id integer primary key autoincrement, url text, fileSize integer, "
                + "completeSize integer, downState integer, downPath text, fileName text, versionName text, versionCode integer)");
    }

    /**
     * Empty: raising DB_VERSION leaves the existing table and its rows as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
