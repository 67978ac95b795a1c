/*
 * Persists download records in the download_info SQLite table, matched by fileName.
 * saveDownloadInfo inserts or updates a row, findByFileName rebuilds a DownloadInfo from a row,
 * and deleteByFileName removes rows. Each call opens the database through a new DownloadDbHelper
 * and closes it in its finally block, so no connection is held between calls. All three methods
 * lock on the one shared instance, so they never interleave.
 */
package com.ixrator.app.upgrade.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.bdtracker.AdLogger;

public class DownloadDao {

    private static final String LOG_TAG = "App#DaoDownloadManager";

    /**
     * Created on the first getInstance call; later calls ignore their context argument and return
     * this same object.
     */
    private static DownloadDao instance;
    private Context context;

    private DownloadDao(Context context) {
        this.context = context;
    }

    public static DownloadDao getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadDao(context);
        }
        return instance;
    }

    /**
     * Returns null when opening fails, because the exception is swallowed here. A caller then gets
     * a NullPointerException inside its own try block, which its catch prints.
     */
    public SQLiteDatabase getDatabase() {
        SQLiteDatabase database = null;
        try {
            database = (new DownloadDbHelper(context)).getReadableDatabase();
        } catch (Exception e) {

        }
        return database;
    }

    public void saveDownloadInfo(DownloadInfo downloadInfo) {
        // Locks on the same monitor as the synchronized methods below, so a save cannot run
        // alongside a find or a delete.
        synchronized (this) {
            SQLiteDatabase database = getDatabase();
            Cursor cursor = null;
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put("url", downloadInfo.getUrl());//打包值
                contentValues.put("fileSize", downloadInfo.getFileSize());
                contentValues.put("completeSize", downloadInfo.getCompleteSize());
                contentValues.put("downState", downloadInfo.getDownState());
                contentValues.put("downPath", downloadInfo.getDownPath());
                contentValues.put("fileName", downloadInfo.getFileName());
                contentValues.put("versionName", downloadInfo.getVersionName());
                contentValues.put("versionCode", downloadInfo.getVersionCode());
                // Checking for an existing row with this fileName makes the save an upsert. For
                // example, saving progress twice for the same file updates one row instead of
                // adding a second.
                cursor = database.rawQuery("select * from download_info where fileName=?", new String[]{downloadInfo.getFileName()});
                if (cursor != null && cursor.getCount() > 0) {
                    // Every row matching fileName gets all eight columns overwritten, including
                    // url and the version fields.
                    database.update("download_info", contentValues, "fileName=?", new String[]{downloadInfo.getFileName()});
                } else {
                    database.insert("download_info", null, contentValues);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
            }
        }
    }

    public synchronized DownloadInfo findByFileName(String fileName) {
        DownloadInfo info = null;
        SQLiteDatabase database = getDatabase();
        Cursor cursor = null;
        try {

            cursor = database.rawQuery("select * from download_info where fileName=?", new String[]{fileName});

            // moveToFirst is false when nothing matches, so info stays null. If several rows share
            // the name, only the first is read.
            if (cursor != null && cursor.moveToFirst()) {
                info = new DownloadInfo();
                info.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                info.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
                info.setCompleteSize(cursor.getLong(cursor.getColumnIndex("completeSize")));
                info.setDownState(cursor.getInt(cursor.getColumnIndex("downState")));
                info.setDownPath(cursor.getString(cursor.getColumnIndex("downPath")));
                info.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                info.setVersionName(cursor.getString(cursor.getColumnIndex("versionName")));
                // Column names must match those written in saveDownloadInfo. getColumnIndex gives
                // -1 for an unknown name, and the following get call then throws. The catch below
                // handles it, and the partly filled info is still returned.
                info.setVersionCode(cursor.getInt(cursor.getColumnIndex("versionCode")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    public synchronized void deleteByFileName(String fileName) {
        SQLiteDatabase database = getDatabase();
        try {
            int result = database.delete("download_info", "fileName=?", new String[]{fileName});
            // delete returns the number of removed rows; zero means no row had this fileName, and
            // that case is only logged.
            if (result > 0) {
                AdLogger.d(LOG_TAG, "apk数据库删除成功");
            } else {
                AdLogger.d(LOG_TAG, "apk数据库删除失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

}
