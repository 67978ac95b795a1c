/*
 * Keeps ad info strings in an SQLite table and moves them through an insert, lock and delete
 * cycle. insertAdInfo adds rows with no upload lot number. lockAdInfos stamps a batch of those
 * rows with a fresh lot number and returns them keyed by it, and deleteLockedAdInfo removes every
 * row of one lot. queryAllWithLotNumber returns all rows that still carry a lot number, grouped by
 * lot, so lots that were locked but never deleted can be read again. The singleton shares one
 * DataBaseHelper and the in-memory lastLotNumber, which keeps lot numbers increasing within the
 * process.
 */
package com.bytedance.bdtracker;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.database.DataBaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdInfoDao {

    /**
     * Rows start with UPLOAD_LOT_NUMBER null. Locking sets it, and deleting by lot removes the
     * row, so the lot column marks whether a row is waiting or claimed.
     */
    public static final String            TABLE_NAME                 = "AD_INFO";
    public static final String            COLUMN_ID                  = "_ID";
    public static final String            COLUMN_AD_INFO             = "AD_INFO";
    public static final String            COLUMN_UPLOAD_LOT_NUMBER   = "UPLOAD_LOT_NUMBER";
    public static final String            COLUMN_SAVE_TIME           = "SAVE_TIME";
    public static final String            CREATE_TABLE_SQL           = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                                                                         + COLUMN_AD_INFO + " TEXT, " + COLUMN_UPLOAD_LOT_NUMBER + " TEXT, " + COLUMN_SAVE_TIME
                                                                         + " NUMERIC)";


    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AdInfoDao     instance                   = null;

    /**
     * Resolved once, when the singleton is first built, from DspAdManager3's context.
     */
    private DataBaseHelper                dbHelper                   = DataBaseHelper.getInstance(DspAdManager3.getInstance().getContext());

    /**
     * Held only in memory. After a restart it is 0 again, so the clock alone orders the first lot.
     */
    private long                          lastLotNumber;

    private AdInfoDao() {
    }

    /**
     * The method lock and the inner check both guard creation, so only one instance is ever made.
     */
    public static synchronized AdInfoDao getInstance() {
        if (instance == null) {
            synchronized (AdInfoDao.class) {
                if (instance == null) {
                    instance = new AdInfoDao();
                }
            }
        }
        return instance;
    }



    /**
     * 查询上报失败的数据
     * 
     * @return 已分配上传批次号的广告信息, 按批次号分组
     */
    public Map<String, List<AdRecord>> queryAllWithLotNumber() {
        Cursor cursor = null;
        // Stays null when the query finds no rows or throws, so callers get null rather than an
        // empty map.
        Map<String, List<AdRecord>> adInfoMap = null;
        try {
            String[] columns = new String[] { COLUMN_AD_INFO, COLUMN_UPLOAD_LOT_NUMBER };
            String selection = " " + COLUMN_UPLOAD_LOT_NUMBER + " IS NOT NULL";
            cursor = dbHelper.query(TABLE_NAME, columns, selection, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                adInfoMap = new HashMap<String, List<AdRecord>>();
                while (cursor.moveToNext()) {
                    int adInfoIndex = cursor.getColumnIndex(COLUMN_AD_INFO);
                    int adLotNumberIndex = cursor.getColumnIndex(COLUMN_UPLOAD_LOT_NUMBER);
                    AdRecord adRecord = new AdRecord();
                    adRecord.setAdInfo(cursor.getString(adInfoIndex));
                    adRecord.setUploadLotNumber(cursor.getString(adLotNumberIndex));
                    // Empty-string lot numbers pass the IS NOT NULL filter, so they are dropped
                    // here.
                    if (TextUtils.isEmpty(adRecord.getUploadLotNumber())) {
                        continue;
                    }
                    // Groups rows by lot: rows with lots A, A, B give {A: two records, B: one
                    // record}. The put is repeated for each row, so new and existing lists both
                    // end up in the map.
                    List<AdRecord> records = adInfoMap.get(adRecord.getUploadLotNumber());
                    if (records == null) {
                        records = new ArrayList<AdRecord>();
                    }
                    records.add(adRecord);
                    adInfoMap.put(adRecord.getUploadLotNumber(), records);
                }
            }
        } catch (Throwable throwable) {
            TrackLogger.error("DSP", "<DSP数据库>查询上传失败广告信息异常.", throwable);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return adInfoMap;
    }


    /**
     * 锁定本次上报的数据
     * 
     * @param reportCountBatch 本次上报的最大条数
     * @return 本批次锁定的广告信息, 以批次号为键
     */
    public synchronized Map<String, List<AdRecord>> lockAdInfos(int reportCountBatch) {
        // Out-of-range sizes fall back to the cap, so 0 or 150 both become 100.
        if (reportCountBatch <= 0 || reportCountBatch > 100) {
            reportCountBatch = 100;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Keeps lots unique when calls land in the same millisecond: with last lot 1000 and a
        // clock of 1000, the new lot is 1001. The synchronized method makes this read-and-update
        // atomic.
        if (currentTimeMillis <= lastLotNumber) {
            currentTimeMillis = lastLotNumber + 1;
        }
        lastLotNumber = currentTimeMillis;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Map<String, List<AdRecord>> adInfoMap = null;
        try {
            // 给一批尚未上报的数据标记上传批次号
            String lotNumber = String.valueOf(currentTimeMillis);
            // The lot number is the current time in milliseconds, raised above the previous lot if
            // needed, concatenated unquoted into the SQL; it is digits only, so the column gets it as a
            // number, while the later query compares it with a string argument.
            String insertSql = "UPDATE " + TABLE_NAME + " SET " + COLUMN_UPLOAD_LOT_NUMBER + " = " + lotNumber + " WHERE " + COLUMN_ID + " IN (SELECT " + COLUMN_ID + " FROM "
                    + TABLE_NAME + " WHERE " + COLUMN_UPLOAD_LOT_NUMBER + " IS NULL LIMIT 0," + reportCountBatch + ")";
            // The UPDATE runs outside a transaction. If it throws, the catch logs it and the
            // method returns null.
            db = this.dbHelper.getWritableDatabase();
            db.execSQL(insertSql);

            // 查询数据
            String[] columns = new String[] { COLUMN_AD_INFO};
            String selection = " " + COLUMN_UPLOAD_LOT_NUMBER + " = ?";
            String[] selectionArgs = new String[] { lotNumber };
            cursor = dbHelper.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
            // When no unlocked rows existed, nothing matches and the result stays null.
            if (cursor != null && cursor.getCount() > 0) {
                adInfoMap = new HashMap<String, List<AdRecord>>();
                // Every row read here belongs to the new lot, so one list under a single key holds
                // the whole batch.
                List<AdRecord> records = new ArrayList<AdRecord>();
                while (cursor.moveToNext()) {
                    int adInfoIndex = cursor.getColumnIndex(COLUMN_AD_INFO);
                    AdRecord adRecord = new AdRecord();
                    adRecord.setAdInfo(cursor.getString(adInfoIndex));
                    records.add(adRecord);
                }
                adInfoMap.put(lotNumber, records);
            }
        } catch (Throwable e) {
            TrackLogger.error("DSP", "<DSP数据库>查询广告信息异常.", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return adInfoMap;
    }

    /**
     * 插入一条广告数据
     * 
     * @param adInfo 广告信息
     * @return 是否插入成功
     */
    public boolean insertAdInfo(String adInfo) {
        // Null and empty input are both rejected before the database is opened.
        if (TextUtils.isEmpty(adInfo)) {
            TrackLogger.warn("DSP_DB", "<DSP数据库>添加广告信息失败, 广告信息为空.");
            return false;
        }
        boolean insertSuccess = false;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            // The transaction is committed only if setTransactionSuccessful is reached. The early
            // return on a failed insert skips it, so endTransaction in finally rolls back and
            // false is returned.
            db.beginTransaction();
            ContentValues values = new ContentValues();
            values.put(COLUMN_AD_INFO, adInfo);
            values.put(COLUMN_SAVE_TIME, System.currentTimeMillis());
            if (db.insert(TABLE_NAME, null, values) == -1L) {
                return false;
            }
            db.setTransactionSuccessful();
            TrackLogger.debug("DSP_DB", "<DSP数据库>数据统计, 添加广告信息成功, 广告信息::->" + adInfo);
            insertSuccess = true;
        } catch (Throwable throwable) {
            TrackLogger.error("DSP", "<DSP数据库>数据统计, 添加广告信息到DB异常., 广告信息::->" + adInfo, throwable);
        } finally {
            // Null here means getWritableDatabase failed, so no transaction was begun and none
            // needs ending.
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        return insertSuccess;
    }

    /**
     * 删除锁定的数据
     *
     * @return 是否有数据被删除
     */
    public boolean deleteLockedAdInfo(String adLotNumber) {
        // 批次号为空时不删除
        if (TextUtils.isEmpty(adLotNumber)) {
            TrackLogger.warn("DSP_DB", "<DSP数据库>广告信息, 删除锁定广告信息失败, 删除数据条件上传批次号为空.");
            return false;
        }
        boolean isDeleteSuccess = false;
        try {
            String whereClause = " " + COLUMN_UPLOAD_LOT_NUMBER + " = ?";
            // A lot with no rows deletes 0 and yields false. Errors are logged and also yield
            // false.
            int delete = dbHelper.delete(TABLE_NAME, whereClause, new String[] { adLotNumber });
            TrackLogger.debug("DSP_DB", "<DSP数据库>广告信息, 删除锁定广告信息成功[批次号:" + adLotNumber + "], 影响数据条数::->" + delete);
            if (delete > 0) {
                isDeleteSuccess = true;
            }
        } catch (Throwable e) {
            TrackLogger.error("DSP", "<DSP数据库>删除广告信息异常.", e);
        }
        return isDeleteSuccess;
    }

}
