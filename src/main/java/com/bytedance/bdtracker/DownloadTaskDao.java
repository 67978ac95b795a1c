/*
 * Reads and writes rows of the downloadTask SQLite table, mapping each row to and from a
 * DownloadTask2. Rows are addressed by the key column: insertIfAbsent and updateTask first check
 * existence with hasTask, then write values built by buildContentValues, which leaves out url on
 * update. Every public method locks this instance, and the nested private synchronized calls
 * reenter the same monitor, so a check and its following write cannot interleave with another
 * thread using the same DAO.
 */
package com.bytedance.bdtracker;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.ak.base.log.AdLogger;

public final class DownloadTaskDao {

    /**
     * Obtained once from the DownloadTaskDbHelper singleton in the constructor and held for the
     * DAO's lifetime; finalize closes it if it is still open.
     */
    private final SQLiteDatabase database;

    public DownloadTaskDao() {
        database = DownloadTaskDbHelper.getInstance().getWritableDatabase();
    }

    /**
     * value is a SQL WHERE clause with ? placeholders and arr supplies their arguments in order,
     * e.g. value "key=?" with arr {"abc"}. Only the first matching row is mapped; no match or any
     * exception yields null, and the cursor is closed in every case.
     */
    public final DownloadTask2 queryTask(String value, String[] arr) {
        synchronized (this) {
            Cursor cursor = null; // 游标

            try {
                cursor = database.query("downloadTask", null, value, arr, null, null, null);

                // On a fresh cursor moveToNext moves to the first row, so this is false when the
                // query matched nothing.
                if (cursor.moveToNext()) {
                    DownloadTask2 downloadTask = new DownloadTask2();
                    downloadTask.setTaskId(cursor.getInt(cursor.getColumnIndex("task_id")));
                    downloadTask.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    downloadTask.setMarkId(cursor.getString(cursor.getColumnIndex("mark_id")));
                    downloadTask.setMimeType(cursor.getString(cursor.getColumnIndex("mime_type")));
                    downloadTask.setFileName(cursor.getString(cursor.getColumnIndex("file_name")));
                    downloadTask.setFilePath(cursor.getString(cursor.getColumnIndex("file_path")));
                    downloadTask.setFileSize(cursor.getLong(cursor.getColumnIndex("file_size")));
                    downloadTask.setStartTime(cursor.getLong(cursor.getColumnIndex("start_time")));
                    downloadTask.setFinishTime(cursor.getLong(cursor.getColumnIndex("finish_time")));
                    downloadTask.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                    downloadTask.setPackageName(cursor.getString(cursor.getColumnIndex("package_name")));
                    downloadTask.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                    downloadTask.setExtra(cursor.getString(cursor.getColumnIndex("extra")));
                    downloadTask.setExtra2(cursor.getString(cursor.getColumnIndex("extra_2")));
                    downloadTask.setExtra3(cursor.getString(cursor.getColumnIndex("extra_3")));
                    downloadTask.setExtra4(cursor.getString(cursor.getColumnIndex("extra_4")));
                    downloadTask.setExtra5(cursor.getString(cursor.getColumnIndex("extra_5")));
                    downloadTask.setAppMd5(cursor.getString(cursor.getColumnIndex("app_md5")));
                    downloadTask.setKey(cursor.getString(cursor.getColumnIndex("key")));
                    return downloadTask;
                }

                return null;
            } catch (Exception e) {
                return null;
            } finally {
                CloseUtils.close(cursor);
            }
        }
    }

    /**
     * True when at least one row has this key; a query failure is reported as absent.
     */
    private synchronized boolean hasTask(String key) {
        Cursor cursor = null; // 游标

        try {
            AdLogger.debug("checkTask key： " + key);
            cursor = database.query("downloadTask", null, "key=?", new String[]{key}, null, null, null);
            return cursor.moveToNext();
        } catch (Exception e) {
            return false;
        } finally {
            CloseUtils.close(cursor);
        }
    }

    /**
     * Returns false without writing when a row with the same key already exists, so this path
     * never adds a second row for one key. The && short-circuits, so insertTask runs only after
     * hasTask reports the key absent.
     */
    public final boolean insertIfAbsent(@NonNull DownloadTask2 downloadTask) {
        synchronized (this) {
            return (!hasTask(downloadTask.getKey())) && insertTask(downloadTask);
        }
    }

    private synchronized boolean insertTask(@NonNull DownloadTask2 downloadTask) {
        ContentValues contentValues = buildContentValues(downloadTask, false);
        // insert returns the new row id or -1 on failure; "url" is the null-column hack that lets
        // SQLite insert a row even when the values are empty.
        return database.insert("downloadTask", "url", contentValues) != -1L;
    }

    /**
     * Returns false when no row matches the key, leaving the table untouched; otherwise true only
     * if the update changed at least one row. Exceptions from the update are swallowed and
     * reported as false.
     */
    public final synchronized boolean updateTask(@NonNull DownloadTask2 downloadTask) {
        String key = downloadTask.getKey();
        if (!hasTask(key)) {
            return false;
        }

        boolean success = false;

        try {
            ContentValues contentValues = buildContentValues(downloadTask, true);
            success = database.update("downloadTask", contentValues, "key=?", new String[]{key}) > 0;
        } catch (Throwable ignored) {
        }

        return success;
    }

    public final synchronized boolean deleteTask(String key) {
        // delete returns the number of removed rows, so an unknown key gives false.
        return database.delete("downloadTask", "key=?", new String[]{key}) != 0;
    }


    @Override
    protected final void finalize() throws Throwable {
        if (database != null && database.isOpen()) {
            database.close();
        }
        super.finalize();
    }

    // 更新时不写入 url 列
    private static ContentValues buildContentValues(DownloadTask2 downloadTask, boolean isUpdate) {
        // key is always written, so an update sets the key column to the same value its WHERE
        // clause matched.
        ContentValues contentValues = new ContentValues();

        if (!isUpdate) {
            contentValues.put("url", downloadTask.getUrl());
        }

        contentValues.put("mark_id", downloadTask.getMarkId());
        contentValues.put("mime_type", downloadTask.getMimeType());
        contentValues.put("file_name", downloadTask.getFileName());
        contentValues.put("file_path", downloadTask.getFilePath());
        contentValues.put("file_size", downloadTask.getFileSize());
        contentValues.put("start_time", downloadTask.getStartTime());
        contentValues.put("finish_time", downloadTask.getFinishTime());
        contentValues.put("status", downloadTask.getStatus());
        // need_restart is written on insert and update, but queryTask does not read it back into
        // the task.
        contentValues.put("need_restart", downloadTask.isNeedRestart());
        contentValues.put("package_name", downloadTask.getPackageName());
        contentValues.put("tag", downloadTask.getTag());
        contentValues.put("extra", downloadTask.getExtra());
        contentValues.put("extra_2", downloadTask.getExtra2());
        contentValues.put("extra_3", downloadTask.getExtra3());
        contentValues.put("extra_4", downloadTask.getExtra4());
        contentValues.put("extra_5", downloadTask.getExtra5());
        contentValues.put("app_md5", downloadTask.getAppMd5());
        contentValues.put("key", downloadTask.getKey());
        return contentValues;
    }
}
