/*
 * Stores tracking log records in a local SQLite table through a shared database helper and hands
 * them out through one lazily created instance. Callers insert a record keyed by a track id with
 * its text and a save time, may overwrite that text by track id, read back up to 100 of the oldest
 * rows by row id, and then delete the rows they read by passing the same entities, whose row ids
 * form the delete condition. Failures are logged and reported as false or null rather than thrown.
 */
package com.bytedance.bdtracker;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.database.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <DSP数据库>追踪日志信息的数据库操作DAO.<br/>
 * 
 */
public class TrackInfoDao {
    /** 创建Track_Info信息表.*/
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TrackInfoDao.TABLE_NAME + " (" +
            TrackInfoDao.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            TrackInfoDao.COLUMN_TRACK_ID + " TEXT, " +
            TrackInfoDao.COLUMN_TRACK_INFO + " TEXT, " +
            TrackInfoDao.COLUMN_TRACK_TYPE + " NUMERIC, " +
            TrackInfoDao.COLUMN_SAVE_TIME + " NUMERIC)";

    /** 数据库操作对象. */
    private DataBaseHelper dbHelper;
    /** 单例对象. */
    private static volatile TrackInfoDao instance;

    /**
     * Log信息表名称.
     */
    public static final String TABLE_NAME = "TRACK_INFO";
    /**
     * 数据库索引ID.
     */
    public static final String COLUMN_ID = "_ID";
    /**
     * 日志ID.
     */
    public static final String COLUMN_TRACK_ID = "TRACK_ID";
    /**
     * 日志信息.
     */
    public static final String COLUMN_TRACK_INFO = "TRACK_INFO";
    /**
     * 日志类型.
     */
    public static final String COLUMN_TRACK_TYPE = "TRACK_TYPE";
    /**
     * 数据保存时间.
     */
    public static final String COLUMN_SAVE_TIME = "SAVE_TIME";

    /**
     * 单例对象.
     */
    public static synchronized TrackInfoDao getInstance() {
        // The method itself is synchronized, so only the first caller creates the instance and
        // every later caller gets that same object.
        if (instance == null) {
            synchronized (TrackInfoDao.class) {
                if (instance == null) {
                    instance = new TrackInfoDao();
                }
            }
        }
        return instance;
    }

    /**
     * 私有化构造函数.
     */
    private TrackInfoDao() {
        // The helper is built from the context that AdManagerHolder returns at the moment of the
        // first getInstance call.
        dbHelper = DataBaseHelper.getInstance(AdManagerHolder.getInstance().getContext());
    }

    /**
     * 查询数据库中的追踪日志信息.
     *
     * @param limitNum 要查询的条件数目.
     * @return 追踪日志信息.
     */
    public synchronized List<TrackInfoEntity> queryTrackInfos(int limitNum) {
        // Any limitNum outside 1 to 100 falls back to 100: 30 stays 30, while 0, -5 or 250 all
        // become 100.
        int limit = 100;
        // Stays null unless at least one row is read, so callers get null rather than an empty
        // list for an empty table or a failed query.
        List<TrackInfoEntity> resultList = null;
        if (limitNum > 0 && limitNum <= 100) {
            limit = limitNum;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Rows come back lowest id first, starting at offset 0; TRACK_TYPE is not selected, so
            // the returned entities carry no type.
            cursor = db.rawQuery("SELECT " + COLUMN_ID + ", " + COLUMN_TRACK_ID + ", " + COLUMN_TRACK_INFO
                    + ", " + COLUMN_SAVE_TIME
                    + " FROM " + TABLE_NAME + " ORDER BY " + COLUMN_ID + " ASC LIMIT ?,?",
                    new String[]{String.valueOf(0),
                            String.valueOf(limit)});

            TrackInfoEntity data;
            if (cursor != null && cursor.getCount() > 0) {
                resultList = new ArrayList<TrackInfoEntity>();
                while (cursor.moveToNext()) {
                    data = new TrackInfoEntity();
                    data.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                    data.setTrackId(cursor.getString(cursor.getColumnIndex(COLUMN_TRACK_ID)));
                    data.setTrackInfo(cursor.getString(cursor.getColumnIndex(COLUMN_TRACK_INFO)));
                    data.setSaveTime(cursor.getLong(cursor.getColumnIndex(COLUMN_SAVE_TIME)));
                    resultList.add(data);
                }
            }
        } catch (Throwable e) {
            // A failure is only logged; if it happens partway through the loop, the rows already
            // added are still returned.
            TrackLogger.logErrorWithThrowable("DSP", "<DSP数据库>查询追踪日志信息异常.", e);
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor on the error path as well as the normal
                // one.
                cursor.close();
            }
        }

        return resultList;
    }

    /**
     * 添加追踪日志信息到数据库.
     * @param trackId 追踪日志Id.
     * @param logInfo 追踪日志信息.
     * @return 添加是否成功.
     */
    public boolean insertTrackInfo(String trackId, String logInfo) {
        // Only the track id is required; logInfo may be empty or null and is stored as given.
        if (TextUtils.isEmpty(trackId)) {
            TrackLogger.error("DSP_DB", "<DSP数据库>添加追踪日志信息失败, 追踪日志Id为空.");
            return false;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_TRACK_ID, trackId);
            values.put(COLUMN_TRACK_INFO, logInfo);
            // Every inserted row gets type 1 and the current time in milliseconds as its save
            // time.
            values.put(COLUMN_TRACK_TYPE, 1);
            values.put(COLUMN_SAVE_TIME, System.currentTimeMillis());
            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so that
            // case is checked apart from the catch below.
            if (db.insert(TrackInfoDao.TABLE_NAME, null, values) == -1L) {
                return false;
            }

            TrackLogger.debug("DSP_DB", "<DSP数据库>追踪日志信息, 添加追踪日志信息成功, 追踪日志Id::->" + trackId
                    + "======日志内容:" + logInfo);
            return true;
        } catch (Throwable e) {
            TrackLogger.logErrorWithThrowable("DSP", "<DSP数据库>追踪日志信息, 添加追踪日志信息到DB异常,"
                    + " 追踪日志Id::->" + trackId + "======日志内容:" + logInfo, e);
            return false;
        }
    }

    /**
     * 更新数据库中的追踪日志信息.
     * @param trackId 要更新的追踪日志的Id.
     * @param logInfo 追踪日志信息.
     * @return 更新操作是否成功.
     */
    public boolean updateTrackInfo(String trackId, String logInfo) {
        // Unlike insert, both the id and the text must be non-empty here.
        if (TextUtils.isEmpty(trackId) || TextUtils.isEmpty(logInfo)) {
            TrackLogger.error("DSP_DB", "<DSP数据库>修改追踪日志信息失败, "
                    + "追踪日志Id[" + trackId + "]或追踪日志信息[" + logInfo + "]为空.");
            return false;
        }

        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_TRACK_INFO, logInfo);
            // Every row with this track id gets the new text; the affected-row count is not
            // checked, so true is returned even when no row matches.
            db.update(TABLE_NAME, values, " " + COLUMN_TRACK_ID + " = ?", new String[]{trackId});

            TrackLogger.debug("DSP_DB", "<DSP数据库>追踪日志信息, 添加追踪日志信息成功, 追踪日志Id::->" + trackId
                    + "======日志内容:" + logInfo);
            return true;
        } catch (Throwable e) {
            TrackLogger.logErrorWithThrowable("DSP", "<DSP数据库>追踪日志信息, 修改追踪日志信息到DB异常,"
                    + " 追踪日志Id::->" + trackId + "======日志内容:" + logInfo, e);
            return false;
        }
    }

    /**
     * 删除数据库中追踪日志信息.
     *
     * @param logList 要删除的数据条件.
     * @return 删除操作是否成功.
     */
    public boolean deleteTrackInfos(List<TrackInfoEntity> logList) {
        if (logList == null || logList.isEmpty()) {
            TrackLogger.error("DSP_DB", "<DSP数据库>追踪日志信息, 删除追踪日志信息失败, 删除数据条件列表为空.");
            return false;
        }

        try {
            // Builds a clause such as " _ID IN (4,7," from the entities' row ids, skipping null
            // entries.
            StringBuffer ids = new StringBuffer(" ");
            ids.append(TrackInfoDao.COLUMN_ID);
            ids.append(" IN (");
            for (TrackInfoEntity data : logList) {
                if (data == null) {
                    continue;
                }
                ids.append(data.getId());
                ids.append(",");
            }

            // The prefix holds no comma, so finding one means at least one id was appended;
            // dropping the last character turns "(4,7," into "(4,7". If every entry was null, the
            // clause ends as " _ID IN ()".
            if (ids.lastIndexOf(",") > 0) {
                ids.deleteCharAt(ids.length() - 1);
            }
            ids.append(")");

            // The ids are numbers written straight into the clause, so no selection arguments are
            // passed.
            int count = dbHelper.delete(TrackInfoDao.TABLE_NAME, ids.toString(), null);
            TrackLogger.debug("DSP_DB", "<DSP数据库>数据统计, 删除追踪日志信息成功, 删除的ID[" + ids
                    + "], 影响数据条数::->" + count);
            // True only when at least one row was removed.
            return count > 0 ? true : false;
        } catch (Throwable e) {
            TrackLogger.logErrorWithThrowable("DSP", "<DSP数据库>删除追踪日志信息异常.", e);
            return false;
        }
    }
}
