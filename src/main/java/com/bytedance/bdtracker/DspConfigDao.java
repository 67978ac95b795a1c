/*
 * Stores DSP configuration rows in one SQLite table, reached through a lazily created singleton
 * whose database helper comes from the ad manager's context, so DspAdManager must have a context
 * before the first getInstance call. Writers upsert configurations by config id in one
 * transaction, rewrite the ad-group column for every row at once, delete rows by an id list, and
 * bump a per-day show count kept as JSON keyed by a yyyyMMdd date. Readers map cursor rows into
 * DspConfigInfo objects or into a dspId-appId to count map. Every public method catches any
 * Throwable, logs it and falls back to null, false or, for the row count, 1, so callers must treat
 * those values as possible failures and not only as empty results.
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

import org.json.JSONObject;

/**
 * DSP 配置信息存储
 */
public class DspConfigDao {

    /**
     * Volatile so a thread reading the field outside the lock sees a fully constructed instance.
     */
    private static volatile DspConfigDao instance;

    private DspDatabaseHelper dbHelper;

    private DspConfigDao() {
        // The helper is resolved once here, and every query and write below goes through it.
        dbHelper = DspDatabaseHelper.getInstance(DspAdManager.getInstance().getContext());
    }

    /**
     * Both the method lock and the inner block lock on DspConfigDao.class, so at most one instance
     * is ever built.
     */
    public static synchronized DspConfigDao getInstance() {
        if (instance == null) {
            synchronized (DspConfigDao.class) {
                if (null == instance) {
                    instance = new DspConfigDao();
                }
            }
        }
        return instance;
    }

    /**
     * 查询可真实展示广告的配置信息.
     */
    public List<DspConfigInfo> getCustomerConfigs() {
        // Stays null when the query finds no rows or throws, so callers get null rather than an
        // empty list in both cases.
        List<DspConfigInfo> list = null;
        Cursor cursor = null;
        try {
            // Keeps only rows whose customer type is 1, the value saveConfigs stores from
            // getCustomerType.
            cursor = dbHelper.query(TABLE_NAME,
                    new String[]{
                            COLUMN_CONFIG_ID,
                            COLUMN_CONFIG_VERSION,
                            COLUMN_PRIORITY,
                            COLUMN_CONFIG_INFO,
                            COLUMN_SAVE_TIME},
                    " " + COLUMN_CUSTOMER_TYPE + " = ?",
                    new String[]{"1"},
                    null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                list = new ArrayList<>();
                do {
                    DspConfigInfo configInfo = new DspConfigInfo();
                    configInfo.setConfigId(cursor.getString(cursor.getColumnIndex(COLUMN_CONFIG_ID)));
                    configInfo.setConfigVersion(cursor.getLong(cursor.getColumnIndex(COLUMN_CONFIG_VERSION)));
                    configInfo.setPriority(cursor.getInt(cursor.getColumnIndex(COLUMN_PRIORITY)));
                    // The CONFIG_INFO column is read into the ad-group-ids property, matching
                    // saveConfigs, which writes getAdGroupIds into that same column.
                    configInfo.setAdGroupIds(cursor.getString(cursor.getColumnIndex(COLUMN_CONFIG_INFO)));
                    configInfo.setSaveTime(cursor.getLong(cursor.getColumnIndex(COLUMN_SAVE_TIME)));
                    list.add(configInfo);
                } while (cursor.moveToNext());
            }
        } catch (Throwable t) {
            DspLogger.warn2("DSP", "<DSP数据库>查询可真实展示广告的Dsp配置信息异常.", t);
        } finally {
            if (null != cursor) {
                // Closed in finally so the cursor is released even when mapping a row throws.
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 根据配置id查询配置信息.
     */
    public List<DspConfigInfo> getConfigsByIds(List<String> configIds) {
        List<DspConfigInfo> list = null;
        Cursor cursor = null;
        try {
            // Left null when the id list is null or empty; the query then has no WHERE clause and
            // returns every row.
            StringBuffer selection = null;
            if (null != configIds && !configIds.isEmpty()) {
                selection = new StringBuffer(" " + COLUMN_CONFIG_ID + " IN (");
                // For ids a and o'b the clause becomes CONFIG_ID IN ('a','o''b') once the trailing
                // comma is removed; a null id becomes the literal 'null' through String.valueOf.
                for (String id : configIds) {
                    selection.append("'");
                    // 转义单引号, 防止拼接SQL出错.
                    selection.append(String.valueOf(id).replace("'", "''"));
                    selection.append("'");
                    selection.append(",");
                }
                // Each loop pass appends a comma, so after a non-empty list the last character is
                // always that comma.
                if (selection.lastIndexOf(",") > 0) {
                    selection.deleteCharAt(selection.length() - 1);
                }
                selection.append(")");
            }

            // No selection arguments are passed because the ids are already inlined as quoted
            // literals.
            cursor = dbHelper.query(TABLE_NAME,
                    new String[]{COLUMN_CONFIG_ID,
                            COLUMN_CONFIG_VERSION,
                            COLUMN_PRIORITY,
                            COLUMN_CONFIG_INFO,
                            COLUMN_SIM_COUNT_INFO,
                            COLUMN_SAVE_TIME},
                    null != selection ? DataUtils.toTrimmedString(selection) : null,
                    null, null, null, null);

            if (null != cursor && cursor.moveToFirst()) {
                list = new ArrayList<>();
                do {
                    DspConfigInfo configInfo = new DspConfigInfo();
                    configInfo.setConfigId(cursor.getString(cursor.getColumnIndex(COLUMN_CONFIG_ID)));
                    configInfo.setConfigVersion(cursor.getLong(cursor.getColumnIndex(COLUMN_CONFIG_VERSION)));
                    configInfo.setPriority(cursor.getInt(cursor.getColumnIndex(COLUMN_PRIORITY)));
                    configInfo.setAdGroupIds(cursor.getString(cursor.getColumnIndex(COLUMN_CONFIG_INFO)));
                    // SIM_COUNT_INFO, the daily count JSON written by incrementShowCount, is
                    // exposed through the config-hash property.
                    configInfo.setConfigHash(cursor.getString(cursor.getColumnIndex(COLUMN_SIM_COUNT_INFO)));
                    configInfo.setSaveTime(cursor.getLong(cursor.getColumnIndex(COLUMN_SAVE_TIME)));
                    list.add(configInfo);
                } while (cursor.moveToNext());
            }
        } catch (Throwable t) {
            DspLogger.warn2("DSP", "<DSP数据库>查询Dsp配置信息异常.", t);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 查询配置信息的个数, 查询失败时返回1.
     */
    public long getConfigCount() {
        Cursor cursor = null;
        // Starts at 1 so any failure before the read reports a nonzero count, as the doc comment
        // promises.
        long count = 1L;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_NAME, null);
            if (null != cursor) {
                // COUNT(*) returns exactly one row, so column 0 holds the total.
                cursor.moveToFirst();
                count = cursor.getLong(0);
            }
        } catch (Throwable t) {
            DspLogger.warn2("DSP", "<DSP数据库>查询Dsp配置信息总条数异常.", t);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * 批量更新/保存Dsp配置信息数据.
     */
    public boolean saveConfigs(List<DspConfigInfo> configList) {
        // A null or empty list returns false without opening a transaction.
        boolean result = false;
        SQLiteDatabase database = null;
        try {
            if (null != configList && !configList.isEmpty()) {
                database = dbHelper.getWritableDatabase();
                // All updates, deletes and inserts commit together; if anything throws,
                // setTransactionSuccessful is skipped and endTransaction rolls the whole batch
                // back.
                database.beginTransaction();
                ContentValues values = null;
                // One timestamp for the whole batch, so all rows saved in one call share the same
                // SAVE_TIME.
                long updateTime = System.currentTimeMillis();
                for (DspConfigInfo configInfo : configList) {
                    // Entries without an id are skipped because the id is the only key used to
                    // match an existing row.
                    if (null == configInfo || TextUtils.isEmpty(configInfo.getConfigId())) {
                        continue;
                    }
                    values = new ContentValues();
                    values.put(COLUMN_CONFIG_ID, configInfo.getConfigId());
                    values.put(COLUMN_CONFIG_VERSION, configInfo.getConfigVersion());
                    values.put(COLUMN_DSP_ID, configInfo.getDspId());
                    // getConfigInfo is stored in APP_ID and getExtraInfo in AD_GROUP_IDS;
                    // getShowCountMap and incrementShowCount read APP_ID under these pairings.
                    values.put(COLUMN_APP_ID, configInfo.getConfigInfo());
                    values.put(COLUMN_PRIORITY, configInfo.getPriority());
                    values.put(COLUMN_CONFIG_INFO, configInfo.getAdGroupIds());
                    values.put(COLUMN_AD_GROUP_IDS, configInfo.getExtraInfo());
                    values.put(COLUMN_CUSTOMER_TYPE, configInfo.getCustomerType());
                    values.put(COLUMN_SAVE_TIME, updateTime);
                    // 通过Id更新, 不存在则插入.
                    if (database.update(TABLE_NAME, values,
                            " " + COLUMN_CONFIG_ID + " = ?",
                            new String[]{configInfo.getConfigId()}) <= 0) {
                        database.delete(TABLE_NAME,
                                " " + COLUMN_CONFIG_ID + " = ?",
                                new String[]{configInfo.getConfigId()});
                        database.insert(TABLE_NAME, null, values);
                    }
                }
                database.setTransactionSuccessful();
                result = true;
            }
        } catch (Throwable t) {
            DspLogger.warn2("DSP", "<DSP数据库>添加Dsp配置信息异常.", t);
            // Reset because the flag may already be true if the exception came after the loop.
            result = false;
        } finally {
            if (null != database) {
                try {
                    // Runs in finally so the transaction is always closed; its own failure is only
                    // printed so it cannot replace the return value.
                    database.endTransaction();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 批量更新Dsp配置中的广告组Id信息.
     */
    public synchronized boolean updateAdGroupIds(Map<String, String> updateData) {
        if (null == updateData || updateData.isEmpty()) {
            return false;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();

            // 首先清空广告组Id字段信息.
            ContentValues values = new ContentValues();
            // Every row's AD_GROUP_IDS is blanked first, so configs absent from updateData end
            // with an empty value; being inside the transaction, a failure restores the old
            // values.
            values.put(DspConfigDao.COLUMN_AD_GROUP_IDS, "");
            db.update(DspConfigDao.TABLE_NAME, values, null, null);

            for (Map.Entry<String, String> data : updateData.entrySet()) {
                // The null guard falls back to empty strings, which the check below then skips.
                String configId = null != data ? data.getKey() : "";
                String adGroupIds = null != data ? data.getValue() : "";
                // An entry with an empty id or empty id list is skipped, leaving that row blank
                // from the clearing step.
                if (TextUtils.isEmpty(configId) || TextUtils.isEmpty(adGroupIds)) {
                    continue;
                }
                ContentValues value = new ContentValues();
                value.put(DspConfigDao.COLUMN_AD_GROUP_IDS, adGroupIds);
                // An id with no matching row changes nothing and is not reported.
                db.update(DspConfigDao.TABLE_NAME,
                        value,
                        " " + DspConfigDao.COLUMN_CONFIG_ID + " = ?",
                        new String[]{configId});
            }

            db.setTransactionSuccessful();
        } catch (Throwable t) {
            DspLogger.warn2("DSP", "<DSP数据库>修改Dsp配置信息表中广告组Id信息异常.", t);
            // The finally block still ends the transaction before false is returned, rolling back
            // the clearing step.
            return false;
        } finally {
            if (null != db) {
                try {
                    db.endTransaction();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 查询当日Dsp展示广告的次数.
     *
     * @return <dspId-appId, showCount>
     */
    public Map<String, Integer> getShowCountMap() {
        // Null when the table has no rows or the query throws.
        Map<String, Integer> result = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            cursor = db.query(TABLE_NAME,
                    new String[]{
                            COLUMN_DSP_ID,
                            COLUMN_APP_ID,
                            COLUMN_SIM_COUNT_INFO},
                    null, null, null, null, null);
            if (null != cursor && cursor.moveToFirst()) {
                // The date is taken once, so every row is counted against the same day even if the
                // loop crosses midnight.
                String today = DateUtils.formatNow("yyyyMMdd");
                result = new HashMap<>();
                do {
                    String dspId = cursor.getString(cursor.getColumnIndex(COLUMN_DSP_ID));
                    if (TextUtils.isEmpty(dspId)) {
                        // In a do-while, continue jumps to the moveToNext condition, so a row with
                        // an empty DSP id is skipped without ending the loop.
                        continue;
                    }
                    int showCount = getDailyShowCount(today, cursor.getString(cursor.getColumnIndex(COLUMN_SIM_COUNT_INFO)));
                    // The key joins the two ids with a dash, e.g. DSP id d1 and app id a9 give
                    // d1-a9; rows sharing a pair overwrite each other, so the last row read wins.
                    result.put(dspId + "-" + cursor.getString(cursor.getColumnIndex(COLUMN_APP_ID)), showCount);
                } while (cursor.moveToNext());
            }
        } catch (Throwable t) {
            DspLogger.warn2("DSP", "<DSP展示>查询Dsp单日对应二类已展示次数异常.", t);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 递增二类次数.
     */
    public boolean incrementShowCount(String dspId, String configId) {
        if (TextUtils.isEmpty(dspId) || TextUtils.isEmpty(configId)) {
            return false;
        }

        Cursor cursor = null;
        try {
            // 查询SIM数据.
            cursor = dbHelper.getReadableDatabase().query(DspConfigDao.TABLE_NAME,
                    new String[]{DspConfigDao.COLUMN_SIM_COUNT_INFO},
                    " " + DspConfigDao.COLUMN_DSP_ID + " = ? AND " + DspConfigDao.COLUMN_APP_ID + " = ?",
                    new String[]{dspId, configId},
                    null,
                    null, null);
            // No matching row means nothing to increment; false tells the caller the show was not
            // recorded.
            if (null == cursor || !cursor.moveToFirst()) {
                DspLogger.warn("DSP", "<DSP展示>递增二类次数失败, 通过DspId["
                        + dspId + ", " + configId + "]未查询到配置信息.");
                return false;
            }

            // 计算新的展示次数.
            String today = DateUtils.formatNow("yyyyMMdd");
            // A missing, malformed or other-day entry yields 0, so the first show of a day writes
            // 1.
            int showCount = getDailyShowCount(today, cursor.getString(cursor.getColumnIndex(DspConfigDao.COLUMN_SIM_COUNT_INFO)));
            // A fresh object holding only today's key replaces the stored JSON, so counts kept
            // under earlier dates are dropped; if only yesterday's key is stored, the column
            // becomes today's key with 1.
            JSONObject countJson = new JSONObject();
            countJson.put(today, showCount + 1);

            // 更新数据库记录.
            ContentValues values = new ContentValues();
            values.put(DspConfigDao.COLUMN_SIM_COUNT_INFO, countJson.toString());
            // Updates every row with this dsp id and app id pair, not just the row whose count was
            // read.
            dbHelper.getWritableDatabase().update(DspConfigDao.TABLE_NAME,
                    values,
                    " " + DspConfigDao.COLUMN_DSP_ID + " = ? AND " + DspConfigDao.COLUMN_APP_ID + " = ?",
                    new String[]{dspId, configId});
            return true;
        } catch (Throwable t) {
            DspLogger.warn2("DSP", "<DSP展示>递增二类次数异常, DspId["
                    + dspId + ", " + configId + "].", t);
            return false;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    /**
     * 删除指定id的配置信息.
     */
    public boolean deleteConfigs(String[] ids) {
        // A null or empty array returns false without touching the database.
        if (null == ids || ids.length <= 0) {
            return false;
        }
        try {
            StringBuffer selection = new StringBuffer(" " + DspConfigDao.COLUMN_CONFIG_ID + " IN (");
            for (String id : ids) {
                selection.append("'");
                // 转义单引号, 防止拼接SQL出错.
                selection.append(String.valueOf(id).replace("'", "''"));
                selection.append("'");
                selection.append(",");
            }
            // The array is non-empty here, so the removed last character is always the trailing
            // comma.
            selection.deleteCharAt(selection.length() - 1);
            selection.append(")");

            // 删除指定的配置.
            int count = dbHelper.delete(DspConfigDao.TABLE_NAME,
                    DataUtils.toTrimmedString(selection),
                    null);
            DspLogger.debug("DSP_DB", "删除DSP配置信息[" + selection + "]完成, 影响数据行数:" + count);
            // Also false when no row matched, not only on error.
            return count > 0;
        } catch (Throwable t) {
            DspLogger.warn2("DSP", "<DSP数据库>删除Dsp配置信息异常.", t);
        }
        return false;
    }

    /**
     * 获取本地展示次数.
     *
     * @param today  今天的时间.格式如yyyyMMdd
     */
    private int getDailyShowCount(String today, String jsonStr) {
        int countResult = 0;
        // An empty date or empty JSON yields 0 without parsing.
        if (TextUtils.isEmpty(today) || TextUtils.isEmpty(jsonStr)) {
            return countResult;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            // optInt returns 0 when today's key is absent and also accepts a numeric string;
            // malformed JSON throws in the constructor, is printed, and likewise yields 0.
            countResult = json.optInt(today, 0);
        } catch (Throwable t) {
            DspLogger.printStackTrace(t);
        }
        return countResult;
    }

    /**
     * Dsp配置信息表名.
     */
    public static final String TABLE_NAME = "DSP_CONIFG_INFO";

    /**
     * 数据行ID.
     */
    public static final String COLUMN_ID = "_ID";

    /**
     * 配置Id.
     */
    public static final String COLUMN_CONFIG_ID = "CONFIG_ID";

    /**
     * 配置的版本号.
     */
    public static final String COLUMN_CONFIG_VERSION = "CONFIG_VERSION";

    /**
     * DSP Id.
     */
    public static final String COLUMN_DSP_ID = "DSP_ID";

    /**
     * 应用Id.
     */
    public static final String COLUMN_APP_ID = "APP_ID";

    /**
     * 优先级.
     */
    public static final String COLUMN_PRIORITY = "PRIORITY";

    /**
     * DSP配置信息.
     */
    public static final String COLUMN_CONFIG_INFO = "CONFIG_INFO";

    /**
     * DSP配置下发存在的广告组Id集合.
     */
    public static final String COLUMN_AD_GROUP_IDS = "AD_GROUP_IDS";

    /**
     * 是否可线上投放的配置.
     */
    public static final String COLUMN_CUSTOMER_TYPE = "CUSTOMER_TYPE";

    /**
     * SIM 计数信息.
     */
    public static final String COLUMN_SIM_COUNT_INFO = "SIM_COUNT_INFO";

    /**
     * 保存或者更新该配置信息的时间.
     */
    public static final String COLUMN_SAVE_TIME = "SAVE_TIME";

    /**
     * 创建配置表的Sql语句.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " +
            TABLE_NAME + " (" +
            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +                // 数据行唯一ID.
            COLUMN_CONFIG_ID + " TEXT, " +                                      // 配置唯一标识.
            COLUMN_CONFIG_VERSION + " NUMERIC, " +                              // 配置版本号.
            COLUMN_DSP_ID + " TEXT, " +                                         // DSP的唯一标识.
            COLUMN_PRIORITY + " INTEGER, " +                                    // 配置优先级.
            COLUMN_CONFIG_INFO + " TEXT, " +                                    // DSP配置信息.
            COLUMN_AD_GROUP_IDS + " TEXT, " +                                   // 该配置存在的广告组Id集合.
            COLUMN_CUSTOMER_TYPE + " INTEGER, " +                               // 是否可线上投放的配置.
            COLUMN_SAVE_TIME + " NUMERIC" +                                     // 信息更新或者存储的时间.
            ")";

}
