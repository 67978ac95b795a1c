/*
 * Keeps the SQLite table of download tasks behind one shared helper instance. The schema is at
 * version 3. onCreate builds the full table, onUpgrade adds the columns that versions 1 and 2
 * lack, and onDowngrade discards the table and rebuilds it. The overridden getters turn any
 * failure to open the database into null, so callers must check for null before use.
 */
package com.bytedance.bdtracker;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.support.annotation.Nullable;

public final class DownloadTaskDbHelper extends SQLiteOpenHelper {

    /**
     * Built by the static initializer, so AppContext.getContext() and DownloadConfig.databaseName
     * must already be usable when this class is first loaded.
     */
    private static DownloadTaskDbHelper instance = new DownloadTaskDbHelper();

    private DownloadTaskDbHelper() {
        // SQLiteOpenHelper compares version 3 with the stored version to choose onCreate,
        // onUpgrade or onDowngrade.
        super(AppContext.getContext(), DownloadConfig.databaseName, null, 3);
    }

    public static synchronized DownloadTaskDbHelper getInstance() {
        if (null == instance) {
            instance = new DownloadTaskDbHelper();
        }
        return instance;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // From API 16 the helper-level switch is also set; from API 11 WAL is enabled on the open
        // connection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setWriteAheadLoggingEnabled(true);
            db.enableWriteAheadLogging();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            db.enableWriteAheadLogging();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A database newer than version 3 is wiped, so every stored task is lost before the table
        // is recreated.
        db.execSQL("DROP TABLE IF EXISTS downloadTask;");
        onCreate(db);
    }

    @Nullable
    @Override
    public SQLiteDatabase getWritableDatabase() {
        try {
            return super.getWritableDatabase();
        } catch (Throwable e){
            // Any error, including a corrupt file or a full disk, becomes null rather than an
            // exception.
            return null;
        }
    }

    @Nullable
    @Override
    public SQLiteDatabase getReadableDatabase() {
        try{
            return super.getReadableDatabase();
        } catch (Throwable e){
            return null;
        }
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS downloadTask(" +
                "task_id integer PRIMARY KEY," +
                "mark_id text," +
                "url text," +
                "mime_type text," +
                "file_name text," +
                "file_path text," +
                "file_size integer," +
                "start_time integer," +
                "finish_time integer," +
                "status integer," +
                "need_restart integer," +
                "package_name text," +
                "extra text," +
                "extra_2 text," +
                "extra_3 text," +
                "extra_4 text," +
                "extra_5 text," +
                "app_md5 text,"+
                "key text," +
                "tag text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // falls through so that each older version receives every later migration
        switch (oldVersion) {
            case 1:
                db.execSQL("ALTER TABLE downloadTask ADD extra_2 text;");
                db.execSQL("ALTER TABLE downloadTask ADD extra_3 text;");
                db.execSQL("ALTER TABLE downloadTask ADD extra_4 text;");
                db.execSQL("ALTER TABLE downloadTask ADD extra_5 text;");
                db.execSQL("ALTER TABLE downloadTask ADD key text;");
                // Fills the new key column for existing rows by joining url and file_path; url "u"
                // and file_path "/p" give "u/p", and in SQLite a NULL in either column makes key
                // NULL.
                db.execSQL("UPDATE downloadTask SET key=url||file_path;");
            // A database at version 2 starts here and only gains app_md5; one at version 1 gains
            // all six columns.
            case 2:
                db.execSQL("ALTER TABLE downloadTask ADD app_md5 text;");
        }

    }


}
