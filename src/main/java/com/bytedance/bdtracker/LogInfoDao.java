/*
 * Keeps tagged log text in a local SQLite table, reads back the oldest rows and removes rows by
 * id. insertLog writes one row stamped with the current time. getLogInfos returns up to 100 rows
 * in id order as DspTrackInfo objects that carry their row id, and deleteLogInfos takes such
 * objects back and deletes exactly those ids. The one shared instance comes from getInstance, and
 * failures are logged and reported as null or false rather than thrown.
 */
package com.bytedance.bdtracker;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LogInfoDao {

    public static final String TABLE_NAME = "LOG_INFO";
    public static final String COLUMN_ID = "_ID";
    public static final String COLUMN_LOG_TAG = "LOG_TAG";
    public static final String COLUMN_LOG_INFO = "LOG_INFO";
    public static final String COLUMN_SAVE_TIME = "SAVE_TIME";
    /**
     * _ID is AUTOINCREMENT, so ids grow with insert order; getLogInfos relies on this to return
     * the oldest rows first.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_LOG_TAG + " TEXT, "
            + COLUMN_LOG_INFO + " TEXT, "
            + COLUMN_SAVE_TIME + " NUMERIC)";

    private DspDatabaseHelper dbHelper;
    private volatile static LogInfoDao instance;

    /**
     * The method is synchronized and also locks the class, so only one instance is ever built.
     */
    public static synchronized LogInfoDao getInstance() {
        if (instance == null) {
            synchronized (LogInfoDao.class) {
                if (instance == null) {
                    instance = new LogInfoDao();
                }
            }
        }
        return instance;
    }

    private LogInfoDao() {
        // The helper is bound to whatever context DspAdManager holds at the first getInstance
        // call.
        this.dbHelper = DspDatabaseHelper.getInstance(DspAdManager.getInstance().getContext());
    }

    /**
     * 查询日志信息
     */
    public List<DspTrackInfo> getLogInfos(int limitSize) {
        Cursor cursor = null;
        List<DspTrackInfo> logInfos = null;
        synchronized (this) {
            // Zero, negative or oversized limits fall back to 100: 250 becomes 100, 0 becomes 100,
            // 30 stays 30.
            if (limitSize <= 0 || limitSize > 100) {
                limitSize = 100;
            }
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // Offset 0 plus ascending id order means each call starts again from the oldest
                // row still in the table.
                cursor = db.rawQuery("SELECT " + COLUMN_ID + ", " + COLUMN_LOG_TAG + ", " + COLUMN_LOG_INFO + ", " + COLUMN_SAVE_TIME + " FROM " + TABLE_NAME + " ORDER BY " + COLUMN_ID + " ASC LIMIT ?,?", new String[] {String.valueOf(0), String.valueOf(limitSize)});
                // An empty table yields null, not an empty list, so callers must check for null.
                if (cursor != null && cursor.getCount() > 0) {
                    logInfos = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        DspTrackInfo logInfo = new DspTrackInfo();
                        // The row id travels with each entry so deleteLogInfos can later remove
                        // exactly these rows.
                        logInfo.setRowId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                        logInfo.setTrackId(cursor.getString(cursor.getColumnIndex(COLUMN_LOG_TAG)));
                        logInfo.setTrackInfo(cursor.getString(cursor.getColumnIndex(COLUMN_LOG_INFO)));
                        logInfo.setSaveTime(cursor.getLong(cursor.getColumnIndex(COLUMN_SAVE_TIME)));
                        logInfos.add(logInfo);
                    }
                }
            } catch (Throwable throwable) {
                // If a read fails mid-loop, the rows already added are still returned.
                DspLogger.warn2("DSP", "<DSP数据库>查询日志信息异常.", throwable);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return logInfos;
    }

    /**
     * 添加日志信息
     */
    public boolean insertLog(String tag, String logInfo) {
        // Only the log text is required; the tag may be null or empty.
        if (TextUtils.isEmpty(logInfo)) {
            DspLogger.error("DSP_DB", "<DSP数据库>添加日志信息失败, 日志信息为空.");
            return false;
        }
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_LOG_TAG, tag);
            values.put(COLUMN_LOG_INFO, logInfo);
            values.put(COLUMN_SAVE_TIME, System.currentTimeMillis());
            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing.
            if (db.insert(TABLE_NAME, null, values) == -1) {
                DspLogger.error("DSP_DB", "<DSP数据库>日志信息, 添加日志信息到DB失败, 日志Tag::->" + tag + "======日志内容:" + logInfo);
                return false;
            }
            DspLogger.debug("DSP_DB", "<DSP数据库>日志信息, 添加日志信息成功, 日志Tag::->" + tag + "======日志内容:" + logInfo);
            return true;
        } catch (Throwable throwable) {
            DspLogger.warn2("DSP", "<DSP数据库>日志信息, 添加日志信息到DB异常, 日志Tag::->" + tag + "======日志内容:" + logInfo, throwable);
            return false;
        }
    }

    /**
     * 删除日志信息
     */
    public boolean deleteLogInfos(List<DspTrackInfo> logInfos) {
        if (logInfos == null || logInfos.isEmpty()) {
            DspLogger.error("DSP_DB", "<DSP数据库>日志信息, 删除日志信息失败, 删除数据条件ID列表为空.");
            return false;
        }
        try {
            // Builds a condition such as " _ID IN (4,7)" from entries with row ids 4 and 7; null
            // entries are skipped.
            StringBuffer conditionBuffer = new StringBuffer(" ");
            conditionBuffer.append(COLUMN_ID);
            conditionBuffer.append(" IN (");
            for (DspTrackInfo logInfo : logInfos) {
                if (logInfo == null) {
                    continue;
                }
                conditionBuffer.append(logInfo.getRowId());
                conditionBuffer.append(",");
            }
            // Removes the comma left after the last id.
            if (conditionBuffer.lastIndexOf(",") > 0) {
                conditionBuffer.deleteCharAt(conditionBuffer.length() - 1);
            }
            conditionBuffer.append(")");
            int deleteCount = dbHelper.delete(TABLE_NAME, conditionBuffer.toString(), null);
            DspLogger.debug("DSP_DB", "<DSP数据库>数据统计, 删除日志信息成功, 删除的日志ID[" + conditionBuffer + "], 影响数据条数::->" + deleteCount);
            // Returns true only if at least one row was removed; ids that are already gone give
            // false.
            return deleteCount > 0;
        } catch (Throwable throwable) {
            DspLogger.warn2("DSP", "<DSP数据库>删除日志信息异常.", throwable);
            return false;
        }
    }
}
