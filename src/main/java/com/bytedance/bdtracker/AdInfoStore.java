/*
 * Keeps ad records in one SQLite table and moves them through an upload cycle: insertAdInfo stores
 * a row with no lot number, takeAdInfoBatch stamps up to 100 unlocked rows with a fresh lot number
 * and returns them, and deleteAdInfoByLotNumber removes a lot once it is done. Rows keep their lot
 * number until that delete, so getUploadedAdInfoMap can find every still-locked row again, grouped
 * by lot. One shared instance owns the database helper and the last issued lot number.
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

/**
 * 数据操作管理类;
 */
public class AdInfoStore {

    /**
     * Taken once at construction from the manager's context, so that manager must have a context
     * before the first getInstance call.
     */
    private DspDatabaseHelper dbHelper;

    /**
     * 广告信息表名称;
     */
    public static final String TABLE_NAME = "AD_INFO";
    /**
     * ID字段名称;
     */
    public static final String ID_COLUMN = "_ID";
    /**
     * 广告信息字段名称;
     */
    public static final String AD_INFO_COLUMN = "AD_INFO";
    /**
     * 上传批次号字段名称;
     */
    public static final String UPLOAD_LOT_COLUMN = "UPLOAD_LOT_NUMBER";
    /**
     * 保存时间字段名称;
     */
    public static final String SAVE_TIME_COLUMN = "SAVE_TIME";
    /**
     * 建表语句
     */
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                    + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + AD_INFO_COLUMN + " TEXT, "
                    + UPLOAD_LOT_COLUMN + " TEXT, "
                    + SAVE_TIME_COLUMN + " NUMERIC)";

    private static volatile AdInfoStore INSTANCE;

    /**
     * Last lot number issued, held only in memory and starting at 0 in each new instance; read and
     * written only inside the synchronized block of takeAdInfoBatch.
     */
    private long lastLotNumber;

    private AdInfoStore() {
        dbHelper = DspDatabaseHelper.getInstance(DspAdManager.getInstance().getContext());
    }

    /**
     * The static synchronized method already holds the class monitor, so the inner block on the
     * same monitor simply re-enters it; the first call builds the store and every later call
     * returns that same one.
     */
    public static synchronized AdInfoStore getInstance() {
        if (INSTANCE == null) {
            synchronized (AdInfoStore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AdInfoStore();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取已锁定上传批次号的广告列表;
     *
     * @return Map<上传批次号, 上传批次广告列表数据>;
     */
    public Map<String, List<DspAdInfo>> getUploadedAdInfoMap() {
        Cursor cursor = null;
        Map<String, List<DspAdInfo>> uploadedAdInfoMap = null;
        try {
            // Only rows stamped by takeAdInfoBatch and not yet deleted have a non-null lot column.
            cursor = dbHelper.query(TABLE_NAME,
                    new String[]{AD_INFO_COLUMN, UPLOAD_LOT_COLUMN},
                    " " + UPLOAD_LOT_COLUMN + " IS NOT NULL", null, null, null, null);
            // With no matching rows, or after an exception before this point, the method returns
            // null rather than an empty map.
            if (cursor != null && cursor.getCount() > 0) {
                uploadedAdInfoMap = new HashMap<String, List<DspAdInfo>>();
                while (cursor.moveToNext()) {
                    DspAdInfo dspAdInfo = new DspAdInfo();
                    dspAdInfo.setAdInfo(cursor.getString(cursor.getColumnIndex(AD_INFO_COLUMN)));
                    dspAdInfo.setUploadLotNumber(cursor.getString(cursor.getColumnIndex(UPLOAD_LOT_COLUMN)));
                    // A lot number stored as an empty string is not grouped and the row is left
                    // out.
                    if (TextUtils.isEmpty(dspAdInfo.getUploadLotNumber())) {
                        continue;
                    }
                    // Groups rows by lot: lots "A", "A", "B" give {A: two records, B: one record};
                    // putting the same list back for an existing key changes nothing.
                    List<DspAdInfo> batchUploadedAds = uploadedAdInfoMap.get(dspAdInfo.getUploadLotNumber());
                    if (batchUploadedAds == null) {
                        batchUploadedAds = new ArrayList<DspAdInfo>();
                    }
                    batchUploadedAds.add(dspAdInfo);
                    uploadedAdInfoMap.put(dspAdInfo.getUploadLotNumber(), batchUploadedAds);
                }
            }
        } catch (Throwable e) {
            DspLogger.error("DSP", "<DSP数据库>查询上传失败广告信息异常.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uploadedAdInfoMap;
    }

    /**
     * 锁定并获取待上传的广告信息;
     *
     * @param batchCount 获取数量;
     */
    public Map<String, List<DspAdInfo>> takeAdInfoBatch(int batchCount) {
        // Counts of zero or less, or above 100, become 100; for example -5 and 150 both become
        // 100, while 30 stays 30.
        if (batchCount <= 0 || batchCount > 100) {
            batchCount = 100;
        }
        Cursor cursor = null;
        Map<String, List<DspAdInfo>> adInfoMap = null;
        // Holding the instance lock keeps issuing the lot number, stamping rows and reading them
        // back from interleaving with another call.
        synchronized (this) {
            try {
                // The current time in milliseconds, raised above the previous lot if needed, serves
                // as the lot number, so every row locked by this call shares one value, for example "1700000000000".
                long lotTime = System.currentTimeMillis();
                // If the clock returns 1000 again, or a value below a last lot of 1000, the lot
                // becomes 1001, so two calls never share a lot.
                if (lotTime <= lastLotNumber) {
                    lotTime = lastLotNumber + 1;
                }
                lastLotNumber = lotTime;
                String uploadLotNumber = String.valueOf(lotTime);
                // 锁定要上传的数据;
                String rawLockUpdate = "UPDATE " + TABLE_NAME + " SET " + UPLOAD_LOT_COLUMN + " = " + uploadLotNumber +
                        " WHERE " + ID_COLUMN + " IN (SELECT " + ID_COLUMN + " FROM " + TABLE_NAME + " WHERE " + UPLOAD_LOT_COLUMN + " IS NULL LIMIT 0," + batchCount + ")";
                dbHelper.getWritableDatabase().execSQL(rawLockUpdate);
                // 获取锁定的数据;
                cursor = dbHelper.query(TABLE_NAME,
                        new String[]{AD_INFO_COLUMN},
                        " " + UPLOAD_LOT_COLUMN + " = ?",
                        new String[]{uploadLotNumber}, null, null, null);
                // The map holds at most one key, the new lot; it stays null when no unlocked rows
                // were left.
                if (cursor != null && cursor.getCount() > 0) {
                    adInfoMap = new HashMap<String, List<DspAdInfo>>();
                    List<DspAdInfo> adInfoList = new ArrayList<DspAdInfo>();
                    while (cursor.moveToNext()) {
                        DspAdInfo dspAdInfo = new DspAdInfo();
                        dspAdInfo.setAdInfo(cursor.getString(cursor.getColumnIndex(AD_INFO_COLUMN)));
                        adInfoList.add(dspAdInfo);
                    }
                    adInfoMap.put(uploadLotNumber, adInfoList);
                }
            } catch (Throwable e) {
                DspLogger.error("DSP", "<DSP数据库>查询广告信息异常.", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return adInfoMap;
    }

    /**
     * 插入广告信息到数据库;
     */
    public boolean insertAdInfo(String adInfo) {
        // Null or empty input is rejected before the database is opened.
        if (TextUtils.isEmpty(adInfo)) {
            DspLogger.warn("DSP_DB", "<DSP数据库>添加广告信息失败, 广告信息为空.");
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues dbValues = new ContentValues();
            dbValues.put(AD_INFO_COLUMN, adInfo);
            dbValues.put(SAVE_TIME_COLUMN, System.currentTimeMillis());
            long rowId = db.insert(TABLE_NAME, null, dbValues);
            // Returning here without marking the transaction successful lets endTransaction in
            // finally roll it back.
            if (rowId == -1) {
                DspLogger.warn("DSP_DB", "<DSP数据库>数据统计, 添加广告信息到DB失败"
                        + ", 广告信息::->" + adInfo);
                return false;
            }
            db.setTransactionSuccessful();
            DspLogger.debug("DSP_DB", "<DSP数据库>数据统计, 添加广告信息成功"
                    + ", 广告信息::->" + adInfo);
        } catch (Throwable e) {
            DspLogger.error("DSP", "<DSP数据库>数据统计, 添加广告信息到DB异常."
                    + ", 广告信息::->" + adInfo, e);
            return false;
        } finally {
            // The finally block runs on each return path, including the early ones, so the
            // transaction begun above is always ended.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 删除广告信息;
     *
     * @param uploadLotNumber 上传批次号;
     */
    public boolean deleteAdInfoByLotNumber(String uploadLotNumber) {
        if (TextUtils.isEmpty(uploadLotNumber)) {
            DspLogger.warn("DSP_DB", "<DSP数据库>广告信息, 删除锁定广告信息失败, 删除数据条件上传批次号为空.");
            return false;
        }
        try {
            // Removes the whole lot in one statement; a second call with the same lot deletes
            // nothing and returns false.
            int count = dbHelper.delete(TABLE_NAME, " " + UPLOAD_LOT_COLUMN + " = ?", new String[]{uploadLotNumber});
            DspLogger.debug("DSP_DB", "<DSP数据库>广告信息, 删除锁定广告信息成功[批次号:" + uploadLotNumber + "], 影响数据条数::->" + count);
            return count > 0;
        } catch (Throwable e) {
            DspLogger.error("DSP", "<DSP数据库>删除广告信息异常.", e);
            return false;
        }
    }
}
