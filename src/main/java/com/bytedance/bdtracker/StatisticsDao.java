/*
 * Counts ad events per ad in a SQLite table and hands them out in upload batches. addStatistics
 * folds each event into the single open (batch-less) row for an ad, stored as a JSON array of
 * type/count objects. markStatisticsForUpload stamps up to 100 open rows with a new batch number
 * and returns them. deleteLockedStatistics removes a batch once it is no longer needed, and
 * getUploadLotStatistics re-reads every stamped row still present, grouped by batch. A stamped row
 * is no longer matched by addStatistics, so later events for that ad start a fresh open row.
 */
package com.bytedance.bdtracker;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatisticsDao {

    public static final String TABLE_NAME = "STATISTICS_INFO";
    public static final String COLUMN_ID = "_ID";
    public static final String COLUMN_AD_INFO = "AD_INFO";
    public static final String COLUMN_EVENT_INFO = "EVENT_INFO";
    public static final String COLUMN_UPLOAD_LOT_NUMBER = "UPLOAD_LOT_NUMBER";
    public static final String COLUMN_SAVE_TIME = "SAVE_TIME";
    /**
     * A null UPLOAD_LOT_NUMBER marks an open row that still collects events. A value marks a row
     * claimed by a batch.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_AD_INFO + " TEXT, "
            + COLUMN_EVENT_INFO + " TEXT, "
            + COLUMN_UPLOAD_LOT_NUMBER + " TEXT, "
            + COLUMN_SAVE_TIME + " NUMERIC)";

    private DspDatabaseHelper dbHelper;
    private volatile static StatisticsDao instance;
    /**
     * Last batch number issued by this instance, kept only in memory. It makes numbers strictly
     * increase even when two claims fall in the same millisecond.
     */
    private long lastLotNumber;

    /**
     * The method is synchronized and also locks the class, so only one instance is built.
     */
    public static synchronized StatisticsDao getInstance() {
        if (instance == null) {
            synchronized (StatisticsDao.class) {
                if (instance == null) {
                    instance = new StatisticsDao();
                }
            }
        }
        return instance;
    }

    private StatisticsDao() {
        this.dbHelper = DspDatabaseHelper.getInstance(DspAdManager.getInstance().getContext());
    }

    /**
     * Groups every claimed row under its batch number. For example, rows stamped "1000", "1000"
     * and "1001" give {"1000": two entries, "1001": one entry}. Returns null when no row is
     * claimed or the query fails.
     */
    public Map<String, List<DspStatisticsInfo>> getUploadLotStatistics() {
        Cursor cursor = null;
        Map<String, List<DspStatisticsInfo>> statistics = null;
        try {
            cursor = dbHelper.query(TABLE_NAME, new String[]{COLUMN_AD_INFO, COLUMN_EVENT_INFO, COLUMN_UPLOAD_LOT_NUMBER},
                    " " + COLUMN_UPLOAD_LOT_NUMBER + " IS NOT NULL", null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                statistics = new HashMap<>();
                while (cursor.moveToNext()) {
                    DspStatisticsInfo info = new DspStatisticsInfo();
                    info.setAdInfo(cursor.getString(cursor.getColumnIndex(COLUMN_AD_INFO)));
                    info.setEventInfo(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_INFO)));
                    info.setUploadLotNumber(cursor.getString(cursor.getColumnIndex(COLUMN_UPLOAD_LOT_NUMBER)));
                    // IS NOT NULL still lets an empty string through, so such rows are skipped
                    // here.
                    if (TextUtils.isEmpty(info.getUploadLotNumber())) {
                        continue;
                    }
                    // The first row of a batch creates its list; later rows append to the list
                    // already stored.
                    List<DspStatisticsInfo> counts = statistics.get(info.getUploadLotNumber());
                    if (counts == null) {
                        counts = new ArrayList<>();
                    }
                    counts.add(info);
                    statistics.put(info.getUploadLotNumber(), counts);
                }
            }
        } catch (Throwable throwable) {
            DspLogger.warn2("DSP", "<DSP数据库>查询上传失败统计数据异常.", throwable);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return statistics;
    }

    /**
     * Claims up to limitSize rows (clamped to 1..100, default 100) that have no batch number. It
     * stamps them with the current millisecond time, raised above the previous batch number if
     * needed, as the batch number and returns them under that single key. The result is null if
     * nothing was claimed.
     */
    public Map<String, List<DspStatisticsInfo>> markStatisticsForUpload(int limitSize) {
        HashMap<String, List<DspStatisticsInfo>> statistics = null;
        Cursor cursor = null;
        synchronized (this) {
            if (limitSize <= 0 || limitSize > 100) {
                limitSize = 100;
            }
            try {
                // The millisecond timestamp, raised above the previous lot if needed, acts as the
                // batch key. The synchronized block keeps two calls on this instance from claiming
                // the same rows.
                long lotTime = System.currentTimeMillis();
                // If the clock has not moved past the previous batch, the next number is used
                // instead: a previous batch of 5000 and a current time of 5000 give 5001.
                if (lotTime <= lastLotNumber) {
                    lotTime = lastLotNumber + 1;
                }
                // The number is recorded before the UPDATE runs, so a failed claim still uses it
                // up.
                lastLotNumber = lotTime;
                String uploadLotNumber = String.valueOf(lotTime);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // 1安全批次一次性锁定数据, 将需要上传的统计信息设置对于的批次号。
                String updateSql = "UPDATE " + TABLE_NAME + " SET " + COLUMN_UPLOAD_LOT_NUMBER + " = " + uploadLotNumber
                        + " WHERE " + COLUMN_ID + " IN (SELECT " + COLUMN_ID + " FROM " + TABLE_NAME
                        + " WHERE " + COLUMN_UPLOAD_LOT_NUMBER + " IS NULL LIMIT 0," + limitSize + ")";
                // The UPDATE runs before the read, so the query below returns only rows claimed in
                // this call. The number goes in as a numeric literal, and the column's TEXT
                // affinity stores it as text, which the string argument below then matches.
                db.execSQL(updateSql);
                // 2获取锁定状态的数据信息
                cursor = dbHelper.query(TABLE_NAME, new String[]{COLUMN_AD_INFO, COLUMN_EVENT_INFO},
                        " " + COLUMN_UPLOAD_LOT_NUMBER + " = ?", new String[]{uploadLotNumber}, null, null, null);
                // If no open rows existed, nothing was stamped and null is returned. Returned
                // entries carry only ad and event info; the batch number is the map key.
                if (cursor != null && cursor.getCount() > 0) {
                    statistics = new HashMap<>();
                    List<DspStatisticsInfo> counts = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        DspStatisticsInfo info = new DspStatisticsInfo();
                        info.setAdInfo(cursor.getString(cursor.getColumnIndex(COLUMN_AD_INFO)));
                        info.setEventInfo(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_INFO)));
                        counts.add(info);
                    }
                    statistics.put(uploadLotNumber, counts);
                }
            } catch (Throwable throwable) {
                // If the read fails after the UPDATE, the rows stay stamped and can still be found
                // through getUploadLotStatistics.
                DspLogger.warn2("DSP", "<DSP数据库>查询统计信息异常.", throwable);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return statistics;
    }

    public boolean addStatistics(String adInfo, final String eventType) {
        if (TextUtils.isEmpty(adInfo) || TextUtils.isEmpty(eventType)) {
            DspLogger.error("DSP_DB", "<DSP数据库>添加统计数据失败, 事件类型:[" + eventType + "]或广告信息:[" + adInfo + "]为空.");
            return false;
        }
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // The lookup and the following update or insert run in one transaction, so an event is
            // merged into the row just read.
            db.beginTransaction();
            ContentValues values = new ContentValues();
            cursor = db.query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_AD_INFO, COLUMN_EVENT_INFO}, " " + COLUMN_AD_INFO + " = ? AND " + COLUMN_UPLOAD_LOT_NUMBER + " IS NULL", new String[]{adInfo}, null, null, null);
            // Only the first open row for this ad is used.
            if (cursor != null && cursor.moveToNext()) {
                int index = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
                String eventInfo = cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_INFO));
                eventInfo = mergeEventInfo(eventType, eventInfo);
                values.put(COLUMN_EVENT_INFO, eventInfo);
                db.update(TABLE_NAME, values, " " + COLUMN_ID + " = ?", new String[]{String.valueOf(index)});
            } else {
                values.put(COLUMN_AD_INFO, adInfo);
                String eventInfo = mergeEventInfo(eventType, null);
                values.put(COLUMN_EVENT_INFO, eventInfo);
                // The save time is set only when a row is created; merging keeps the original
                // time.
                values.put(COLUMN_SAVE_TIME, System.currentTimeMillis());
                db.insert(TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
            DspLogger.debug("DSP_DB", "<DSP数据库>数据统计, 添加统计数据成功, 事件类型:[" + eventType + "], 广告信息::->" + adInfo);
            return true;
        } catch (Throwable throwable) {
            DspLogger.warn2("DSP", "<DSP数据库>数据统计, 添加统计信息到DB异常!, 事件类型:[" + eventType + "], 广告信息::->" + adInfo, throwable);
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                try {
                    // endTransaction commits only if setTransactionSuccessful ran; after an
                    // exception the insert or update is rolled back.
                    db.endTransaction();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds one to the matching event count in the JSON array text. For example,
     * [{"type":"click","count":2}] with "click" becomes count 3, and with "show" gains
     * {"type":"show","count":1}. Text that fails to parse is replaced by a new array, so its old
     * content is lost.
     */
    private String mergeEventInfo(String eventType, String eventInfo) {
        if (TextUtils.isEmpty(eventType)) {
            return eventInfo;
        }
        JSONArray infoArray = null;
        if (!TextUtils.isEmpty(eventInfo)) {
            try {
                infoArray = new JSONArray(eventInfo);
            } catch (Exception e) {
                DspLogger.printStackTrace(e);
            }
        }
        if (infoArray == null) {
            infoArray = new JSONArray();
        }
        // 如果已创建对于事件的统计数据, 则对于事件统计+1, 并返回数据
        if (infoArray.length() > 0) {
            for (int i = 0; i < infoArray.length(); i++) {
                try {
                    JSONObject obj = infoArray.getJSONObject(i);
                    String type = JsonUtils.getString(obj, "type");
                    // Only the first entry of this type is incremented. Elements that are not
                    // objects throw and are skipped.
                    if (eventType.equals(type)) {
                        // 对应事件的当前计数
                        int count = obj.optInt("count", 0);
                        // 对于事件的统计+1
                        obj.put("count", count + 1);
                        return infoArray.toString();
                    }
                } catch (Exception e) {
                    DspLogger.printStackTrace(e);
                }
            }
        }
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", eventType);
            obj.put("count", 1);
            infoArray.put(obj);
        } catch (Exception e) {
            DspLogger.warn2("DSP", "<DSP数据库>创建统计事件类型数据失败, 事件类型:" + eventType + ", 事件信息:" + eventInfo, e);
        }
        return infoArray.toString();
    }

    /**
     * Deletes every row stamped with this batch number; returns true only if at least one row was
     * removed.
     */
    public boolean deleteLockedStatistics(String uploadLotNumber) {
        if (TextUtils.isEmpty(uploadLotNumber)) {
            DspLogger.error("DSP_DB", "<DSP数据库>数据统计, 删除锁定统计数据失败, 删除数据条件上传批次号为空.");
            return false;
        }
        try {
            int deleteCount = dbHelper.delete(TABLE_NAME, " " + COLUMN_UPLOAD_LOT_NUMBER + " = ?", new String[]{uploadLotNumber});
            DspLogger.debug("DSP_DB", "<DSP数据库>数据统计, 删除锁定统计数据成功[批次号:" + uploadLotNumber + "], 影响数据条数::->" + deleteCount);
            return deleteCount > 0;
        } catch (Throwable throwable) {
            DspLogger.warn2("DSP", "<DSP数据库>删除统计信息异常.", throwable);
            return false;
        }
    }
}
