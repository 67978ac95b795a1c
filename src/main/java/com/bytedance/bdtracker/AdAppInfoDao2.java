/*
 * Stores and reads records of downloaded ad apps in the AD_APP_INFO SQLite table, through a lazily
 * created singleton that holds one shared DataBaseHelper. Rows are written by saveAdAppInfo, which
 * replaces any row with the same download id, and are then patched field by field by
 * updateAdAppInfo as the download completes, the install prompt is shown or the app is installed.
 * The three queries select rows at different stages: installed rows, rows matching a filter, and
 * completed downloads with an APK directory. Every query and write catches any Throwable, logs it
 * and reports failure as null or false instead of throwing.
 */
package com.bytedance.bdtracker;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.database.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class AdAppInfoDao2 {
    /**
     * IF NOT EXISTS lets this statement run on every start without failing once the table exists;
     * _ID is the autoincrement key that updates and deletes by id rely on.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS AD_APP_INFO (_ID INTEGER PRIMARY KEY AUTOINCREMENT, DOWNLOAD_ID NUMERIC, DSP_ID TEXT, PACKAGE_NAME TEXT, DOWNLOAD_URL TEXT, APK_FILE_MD5 TEXT, APK_FILE_DIR TEXT, SHOW_INSTALL_COUNT NUMERIC, SHOW_INSTALL_TIME NUMERIC, EXT_INFO TEXT, DOWNLOAD_COMP_TIME NUMERIC, INSTALL_TIME NUMERIC, SAVE_TIME NUMERIC)";

    public static final String TABLE_NAME = "AD_APP_INFO";

    public static final String COLUMN_APK_FILE_DIR = "APK_FILE_DIR";

    public static final String COLUMN_APK_FILE_MD5 = "APK_FILE_MD5";

    public static final String COLUMN_DOWNLOAD_COMP_TIME = "DOWNLOAD_COMP_TIME";

    public static final String COLUMN_DOWNLOAD_ID = "DOWNLOAD_ID";

    public static final String COLUMN_DOWNLOAD_METHOD = "DOWNLOAD_METHOD";

    public static final String COLUMN_DOWNLOAD_URL = "DOWNLOAD_URL";

    public static final String COLUMN_DSP_ID = "DSP_ID";

    public static final String COLUMN_EXT_INFO = "EXT_INFO";

    public static final String COLUMN_ID = "_ID";

    public static final String COLUMN_INSTALL_TIME = "INSTALL_TIME";

    public static final String COLUMN_PACKAGE_NAME = "PACKAGE_NAME";

    public static final String COLUMN_SAVE_TIME = "SAVE_TIME";

    public static final String COLUMN_SHOW_INSTALL_COUNT = "SHOW_INSTALL_COUNT";

    public static final String COLUMN_SHOW_INSTALL_TIME = "SHOW_INSTALL_TIME";

    /**
     * Volatile, so a thread reading it in getInstance sees a fully built instance.
     */
    private static volatile AdAppInfoDao2 instance;

    /**
     * Fetched once, when the singleton is first built, from the context DspAdManager3 returns at
     * that moment, and shared by every method afterwards.
     */
    private DataBaseHelper dbHelper = DataBaseHelper.getInstance(DspAdManager3.getInstance().getContext());

    private AdAppInfoDao2() {
    }

    /**
     * Creates the single instance on first call and returns that same object on every later call.
     */
    public static synchronized AdAppInfoDao2 getInstance() {
        if (instance == null) {
            synchronized (AdAppInfoDao2.class) {
                if (instance == null)
                    instance = new AdAppInfoDao2();
            }
        }
        return instance;
    }

    /**
     * Returns only rows whose INSTALL_TIME is greater than zero, with every column except
     * DOWNLOAD_METHOD copied into the result. The method returns null, not an empty list, when no
     * row matches or the query fails. A failure partway through the loop returns the rows read so
     * far.
     */
    public List<AdAppInfo> queryAll() {
        List<AdAppInfo> arrayList2 = null;
        Cursor cursor2 = null;
        try {
            // The " 1=1" seed lets conditions be appended with " AND " unconditionally; here the
            // list of arguments stays empty because the only condition has no placeholder.
            StringBuffer where = new StringBuffer(" 1=1");
            ArrayList<String> arrayList = new ArrayList<>();
            cursor2 = this.dbHelper.query("AD_APP_INFO", new String[] {
                    "_ID", "DOWNLOAD_ID", "DSP_ID", "PACKAGE_NAME", "DOWNLOAD_URL", "APK_FILE_MD5", "APK_FILE_DIR", "SHOW_INSTALL_COUNT", "SHOW_INSTALL_TIME", "EXT_INFO",
                    "DOWNLOAD_COMP_TIME", "INSTALL_TIME", "SAVE_TIME"
            }, JsonUtil.bufferToString(where) + " AND " + "INSTALL_TIME" + " > 0",
                    JsonUtil.toStringArray(arrayList), null, null, null);
            // The list is created only when rows exist, which is why an empty table yields null.
            if (cursor2 != null && cursor2.getCount() > 0) {
                arrayList2 = new ArrayList<>();
                while (cursor2.moveToNext()) {
                    AdAppInfo adAppInfo = new AdAppInfo();
                    adAppInfo.setId(cursor2.getInt(cursor2.getColumnIndex("_ID")));
                    adAppInfo.setDownloadId(cursor2.getLong(cursor2.getColumnIndex("DOWNLOAD_ID")));
                    adAppInfo.setDspId(cursor2.getString(cursor2.getColumnIndex("DSP_ID")));
                    adAppInfo.setPackageName(cursor2.getString(cursor2.getColumnIndex("PACKAGE_NAME")));
                    adAppInfo.setDownloadUrl(cursor2.getString(cursor2.getColumnIndex("DOWNLOAD_URL")));
                    adAppInfo.setApkFileMd5(cursor2.getString(cursor2.getColumnIndex("APK_FILE_MD5")));
                    adAppInfo.setApkFileDir(cursor2.getString(cursor2.getColumnIndex("APK_FILE_DIR")));
                    adAppInfo.setShowInstallCount(cursor2.getInt(cursor2.getColumnIndex("SHOW_INSTALL_COUNT")));
                    adAppInfo.setShowInstallTime(cursor2.getLong(cursor2.getColumnIndex("SHOW_INSTALL_TIME")));
                    adAppInfo.setExtInfo(cursor2.getString(cursor2.getColumnIndex("EXT_INFO")));
                    adAppInfo.setDownloadCompTime(cursor2.getLong(cursor2.getColumnIndex("DOWNLOAD_COMP_TIME")));
                    adAppInfo.setInstallTime(cursor2.getLong(cursor2.getColumnIndex("INSTALL_TIME")));
                    adAppInfo.setSaveTime(cursor2.getLong(cursor2.getColumnIndex("SAVE_TIME")));
                    arrayList2.add(adAppInfo);
                }
            }
        } catch (Throwable throwable) {
            TrackLogger.logErrorWithThrowable("DSP", "<\u6570\u636e\u5e93>\u67e5\u8be2\u5e7f\u544a\u5e94\u7528\u4fe1\u606f\u5f02\u5e38!", throwable);
        } finally {
            // Closing in finally releases the cursor whether the loop finished or threw.
            if (cursor2 != null)
                cursor2.close();
        }
        return arrayList2;
    }

    /**
     * Builds a WHERE clause from the set fields of queryRecord and returns matching rows with all
     * columns, DOWNLOAD_METHOD included, or null when nothing matches or the query fails. A null
     * queryRecord adds no conditions, so every row is returned. For example, package name "a.b"
     * and download id 7 give " 1=1 AND PACKAGE_NAME = ? AND DOWNLOAD_ID = ?" with arguments
     * ["a.b", "7"].
     */
    public List<AdAppInfo> queryByCondition(AdAppInfo queryRecord) {
        List<AdAppInfo> arrayList2 = null;
        Cursor cursor2 = null;
        try {
            StringBuffer where = new StringBuffer(" 1=1");
            // Holds the placeholder values; each is added right after its "?" is appended, so
            // positions in this list match placeholder order in the clause.
            List<String> arrayList = new ArrayList<>();
            if (queryRecord != null) {
                // Empty strings and non-positive numbers count as unset, so a filter can never
                // search for an empty package name or a download id of zero.
                if (!TextUtils.isEmpty(queryRecord.getPackageName())) {
                    where.append(" AND ");
                    where.append("PACKAGE_NAME");
                    where.append(" = ?");
                    arrayList.add(queryRecord.getPackageName());
                }
                if (!TextUtils.isEmpty(queryRecord.getDownloadUrl())) {
                    where.append(" AND ");
                    where.append("DOWNLOAD_URL");
                    where.append(" = ?");
                    arrayList.add(queryRecord.getDownloadUrl());
                }
                if (queryRecord.getDownloadId() > 0L) {
                    where.append(" AND ");
                    where.append("DOWNLOAD_ID");
                    where.append(" = ?");
                    arrayList.add(String.valueOf(queryRecord.getDownloadId()));
                }
                // Method 2 is matched exactly; any other positive method excludes method 2
                if (queryRecord.getDownloadMethod() > 0)
                    if (queryRecord.getDownloadMethod() == 2) {
                        where.append(" AND ");
                        where.append("DOWNLOAD_METHOD");
                        where.append(" = ?");
                        arrayList.add(String.valueOf(queryRecord.getDownloadMethod()));
                    } else {
                        where.append(" AND ");
                        where.append("DOWNLOAD_METHOD");
                        where.append(" != ?");
                        arrayList.add(String.valueOf(2));
                    }
            }
            cursor2 = this.dbHelper.query("AD_APP_INFO", new String[] {
                    "_ID", "DOWNLOAD_ID", "DSP_ID", "PACKAGE_NAME", "DOWNLOAD_URL", "APK_FILE_MD5", "APK_FILE_DIR", "DOWNLOAD_METHOD", "SHOW_INSTALL_COUNT", "SHOW_INSTALL_TIME",
                    "EXT_INFO", "DOWNLOAD_COMP_TIME", "INSTALL_TIME", "SAVE_TIME"
            }, JsonUtil.bufferToString(where),
                    JsonUtil.toStringArray(arrayList), null, null, null);
            // As in queryAll, the list exists only when at least one row came back.
            if (cursor2 != null && cursor2.getCount() > 0) {
                arrayList2 = new ArrayList<>();
                while (cursor2.moveToNext()) {
                    AdAppInfo adAppInfo = new AdAppInfo();
                    adAppInfo.setId(cursor2.getInt(cursor2.getColumnIndex("_ID")));
                    adAppInfo.setDownloadId(cursor2.getLong(cursor2.getColumnIndex("DOWNLOAD_ID")));
                    adAppInfo.setDspId(cursor2.getString(cursor2.getColumnIndex("DSP_ID")));
                    adAppInfo.setPackageName(cursor2.getString(cursor2.getColumnIndex("PACKAGE_NAME")));
                    adAppInfo.setDownloadUrl(cursor2.getString(cursor2.getColumnIndex("DOWNLOAD_URL")));
                    adAppInfo.setApkFileMd5(cursor2.getString(cursor2.getColumnIndex("APK_FILE_MD5")));
                    adAppInfo.setApkFileDir(cursor2.getString(cursor2.getColumnIndex("APK_FILE_DIR")));
                    adAppInfo.setDownloadMethod(cursor2.getInt(cursor2.getColumnIndex("DOWNLOAD_METHOD")));
                    adAppInfo.setShowInstallCount(cursor2.getInt(cursor2.getColumnIndex("SHOW_INSTALL_COUNT")));
                    adAppInfo.setShowInstallTime(cursor2.getLong(cursor2.getColumnIndex("SHOW_INSTALL_TIME")));
                    adAppInfo.setExtInfo(cursor2.getString(cursor2.getColumnIndex("EXT_INFO")));
                    adAppInfo.setDownloadCompTime(cursor2.getLong(cursor2.getColumnIndex("DOWNLOAD_COMP_TIME")));
                    adAppInfo.setInstallTime(cursor2.getLong(cursor2.getColumnIndex("INSTALL_TIME")));
                    adAppInfo.setSaveTime(cursor2.getLong(cursor2.getColumnIndex("SAVE_TIME")));
                    arrayList2.add(adAppInfo);
                }
            }
        } catch (Throwable throwable) {
            TrackLogger.logErrorWithThrowable("DSP", "<DSP\u6570\u636e\u5e93>\u67e5\u8be2\u5e7f\u544a\u5e94\u7528\u4fe1\u606f\u5f02\u5e38.", throwable);
        } finally {
            if (cursor2 != null)
                cursor2.close();
        }
        return arrayList2;
    }

    /**
     * Returns rows that have an APK directory and a positive DOWNLOAD_COMP_TIME, meaning the file
     * finished downloading. Only id, MD5, directory, download method, prompt count, prompt time
     * and extra info are read; the other fields of each AdAppInfo keep whatever its constructor
     * set. The result is null when nothing matches or the query fails.
     */
    public List<AdAppInfo> queryInstallable() {
        List<AdAppInfo> arrayList1 = null;
        Cursor cursor2 = null;
        try {
            cursor2 = this.dbHelper.query("AD_APP_INFO", new String[] { "_ID", "APK_FILE_MD5", "APK_FILE_DIR", "DOWNLOAD_METHOD", "SHOW_INSTALL_COUNT", "SHOW_INSTALL_TIME", "EXT_INFO" },
                    " APK_FILE_DIR IS NOT NULL AND DOWNLOAD_COMP_TIME > 0",
                    null, null, null, null);
            if (cursor2 != null && cursor2.getCount() > 0) {
                arrayList1 = new ArrayList<>();
                while (cursor2.moveToNext()) {
                    AdAppInfo adAppInfo = new AdAppInfo();
                    adAppInfo.setId(cursor2.getInt(cursor2.getColumnIndex("_ID")));
                    adAppInfo.setApkFileMd5(cursor2.getString(cursor2.getColumnIndex("APK_FILE_MD5")));
                    adAppInfo.setApkFileDir(cursor2.getString(cursor2.getColumnIndex("APK_FILE_DIR")));
                    adAppInfo.setDownloadMethod(cursor2.getInt(cursor2.getColumnIndex("DOWNLOAD_METHOD")));
                    adAppInfo.setShowInstallCount(cursor2.getInt(cursor2.getColumnIndex("SHOW_INSTALL_COUNT")));
                    adAppInfo.setShowInstallTime(cursor2.getLong(cursor2.getColumnIndex("SHOW_INSTALL_TIME")));
                    adAppInfo.setExtInfo(cursor2.getString(cursor2.getColumnIndex("EXT_INFO")));
                    arrayList1.add(adAppInfo);
                }
            }
        } catch (Throwable throwable) {
            TrackLogger.logErrorWithThrowable("DSP", "<DSP\u6570\u636e\u5e93>\u67e5\u8be2\u53ef\u5b89\u88c5\u5e7f\u544a\u5e94\u7528\u4fe1\u606f\u5f02\u5e38.", throwable);
        } finally {
            if (cursor2 != null)
                cursor2.close();
        }
        return arrayList1;
    }

    /**
     * Inserts a row for adAppInfo under the given downloadId, which is written in place of any
     * download id the object carries. SAVE_TIME is always set to the current time, whatever the
     * object holds. Returns false on null input, a failed insert or any exception.
     */
    public boolean saveAdAppInfo(long downloadId, AdAppInfo adAppInfo) {
        if (adAppInfo == null)
            return false;
        SQLiteDatabase sQLiteDatabase = null;
        try {
            sQLiteDatabase = this.dbHelper.getWritableDatabase();
            // The delete and insert run in one transaction so the old row is removed only if the
            // new one is stored.
            sQLiteDatabase.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("DOWNLOAD_ID", Long.valueOf(downloadId));
            contentValues.put("DSP_ID", adAppInfo.getDspId());
            contentValues.put("PACKAGE_NAME", adAppInfo.getPackageName());
            contentValues.put("DOWNLOAD_URL", adAppInfo.getDownloadUrl());
            contentValues.put("APK_FILE_MD5", adAppInfo.getApkFileMd5());
            contentValues.put("APK_FILE_DIR", adAppInfo.getApkFileDir());
            contentValues.put("DOWNLOAD_METHOD", Integer.valueOf(adAppInfo.getDownloadMethod()));
            contentValues.put("SHOW_INSTALL_COUNT", Integer.valueOf(adAppInfo.getShowInstallCount()));
            contentValues.put("SHOW_INSTALL_TIME", Long.valueOf(adAppInfo.getShowInstallTime()));
            contentValues.put("EXT_INFO", adAppInfo.getExtInfo());
            contentValues.put("DOWNLOAD_COMP_TIME", Long.valueOf(adAppInfo.getDownloadCompTime()));
            contentValues.put("INSTALL_TIME", Long.valueOf(adAppInfo.getInstallTime()));
            contentValues.put("SAVE_TIME", Long.valueOf(System.currentTimeMillis()));
            // Replace any existing record for the same download
            sQLiteDatabase.delete("AD_APP_INFO", " DOWNLOAD_ID = ?", new String[] { String.valueOf(downloadId) });
            // Returning here skips setTransactionSuccessful, so endTransaction in finally rolls
            // back the delete as well and the previous row survives.
            if (sQLiteDatabase.insert("AD_APP_INFO", null, contentValues) == -1L)
                return false;
            sQLiteDatabase.setTransactionSuccessful();
            return true;
        } catch (Throwable throwable) {
            TrackLogger.logErrorWithThrowable("DSP", "<DSP\u6570\u636e\u5e93>\u6dfb\u52a0\u5e7f\u544a\u5e94\u7528\u4fe1\u606f\u5f02\u5e38.", throwable);
            return false;
        } finally {
            // A null database means getWritableDatabase itself threw, and no transaction was
            // opened to end.
            if (sQLiteDatabase != null)
                try {
                    // Any error while ending the transaction is printed rather than thrown, so the
                    // return value chosen above stands.
                    sQLiteDatabase.endTransaction();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
        }
    }

    /**
     * Patches an existing row, located by id when the id is positive and otherwise by download
     * URL; at least one of the two must be present. Only non-empty strings and positive numbers
     * are written, so this method cannot clear a column or reset a count or time to zero. It
     * returns true once the update call finishes, even if no row matched.
     */
    public boolean updateAdAppInfo(AdAppInfo showInstallAppDetail) {
        if (showInstallAppDetail == null || (TextUtils.isEmpty(showInstallAppDetail.getDownloadUrl()) && showInstallAppDetail.getId() <= 0)) {
            // The message builds its text with null checks so it can still be logged when the
            // whole object is null.
            TrackLogger.error("DSP_DB", "<DSP\u6570\u636e\u5e93>\u4fee\u6539\u5e7f\u544a\u5e94\u7528\u5305\u540d\u5931\u8d25, \u8981\u4fee\u6539\u7684\u4fe1\u606f[" + showInstallAppDetail + "]\u6216\u6761\u4ef6\u53c2\u6570\u4e0b\u8f7d\u94fe\u63a5[" + ((
                    showInstallAppDetail != null) ? showInstallAppDetail.getDownloadUrl() : "null") + "]\u4e14\u4e3b\u952eID[" + ((
                    showInstallAppDetail != null) ? Integer.valueOf(showInstallAppDetail.getId()) : "null") + "]\u4e3a\u7a7a.");
            return false;
        }
        try {
            ContentValues contentValues = new ContentValues();
            if (!TextUtils.isEmpty(showInstallAppDetail.getPackageName()))
                contentValues.put("PACKAGE_NAME", showInstallAppDetail.getPackageName());
            if (!TextUtils.isEmpty(showInstallAppDetail.getApkFileDir()))
                contentValues.put("APK_FILE_DIR", showInstallAppDetail.getApkFileDir());
            if (!TextUtils.isEmpty(showInstallAppDetail.getApkFileMd5()))
                contentValues.put("APK_FILE_MD5", showInstallAppDetail.getApkFileMd5());
            if (!TextUtils.isEmpty(showInstallAppDetail.getExtInfo()))
                contentValues.put("EXT_INFO", showInstallAppDetail.getExtInfo());
            if (showInstallAppDetail.getShowInstallCount() > 0)
                contentValues.put("SHOW_INSTALL_COUNT", Integer.valueOf(showInstallAppDetail.getShowInstallCount()));
            if (showInstallAppDetail.getShowInstallTime() > 0L)
                contentValues.put("SHOW_INSTALL_TIME", Long.valueOf(showInstallAppDetail.getShowInstallTime()));
            if (showInstallAppDetail.getDownloadCompTime() > 0L)
                contentValues.put("DOWNLOAD_COMP_TIME", Long.valueOf(showInstallAppDetail.getDownloadCompTime()));
            if (showInstallAppDetail.getInstallTime() > 0L)
                contentValues.put("INSTALL_TIME", Long.valueOf(showInstallAppDetail.getInstallTime()));
            // The id takes priority: when both id and URL are given, the URL is ignored as a
            // condition.
            if (showInstallAppDetail.getId() > 0) {
                this.dbHelper.update("AD_APP_INFO", contentValues, " _ID = ?", new String[] { String.valueOf(showInstallAppDetail.getId()) });
                return true;
            }
            // Reached only with a non-empty URL, because the guard above rejects rows lacking both
            // a URL and a positive id.
            this.dbHelper.update("AD_APP_INFO", contentValues, " DOWNLOAD_URL = ?", new String[] { showInstallAppDetail.getDownloadUrl() });
            return true;
        } catch (Throwable throwable) {
            TrackLogger.logErrorWithThrowable("DSP", "<DSP\u6570\u636e\u5e93>\u4fee\u6539\u5e7f\u544a\u5e94\u7528\u4fe1\u606f\u5931\u8d25.", throwable);
            return false;
        }
    }

    /**
     * Removes every row for the same DSP and package except the one whose DOWNLOAD_ID equals
     * currentDownloadId, so only the newest download record for that app remains. For example,
     * rows with download ids 3, 5 and 9 for one package, called with 9, leave only the row with 9.
     * Returns true only when at least one row was deleted; empty arguments or a non-positive id
     * are logged and return false.
     */
    public boolean deleteOldAdAppInfo(String dspId, String packageName, long currentDownloadId) {
        if (TextUtils.isEmpty(dspId) || TextUtils.isEmpty(packageName) || currentDownloadId <= 0L) {
            TrackLogger.error("DSP_DB", "<DSP\u6570\u636e\u5e93>\u5220\u9664\u65e7\u7684\u5e7f\u544a\u5e94\u7528\u4fe1\u606f\u5931\u8d25, \u5220\u9664\u53c2\u6570DspId[" + dspId + "]\u6216\u5305\u540d[" + packageName + "]\u6216\u4e0b\u8f7dId[" + currentDownloadId + "]\u4e3a\u7a7a.");
            return false;
        }
        try {
            if (this.dbHelper.delete("AD_APP_INFO", " DSP_ID = ? AND PACKAGE_NAME = ? AND DOWNLOAD_ID != ?", new String[] { dspId, packageName, String.valueOf(currentDownloadId) }) > 0)
                return true;
            return false;
        } catch (Throwable throwable) {
            TrackLogger.logErrorWithThrowable("DSP", "<DSP\u6570\u636e\u5e93>\u5220\u9664\u65e7\u7684\u5e7f\u544a\u5e94\u7528\u4fe1\u606f\u5931\u8d25, \u5220\u9664DspId[" + dspId + "], \u5305\u540d[" + packageName + "], \u4e0b\u8f7dId[" + currentDownloadId + "].", throwable);
            return false;
        }
    }

    /**
     * Rejects non-positive ids, then reuses the bulk delete with a one-element list.
     */
    public boolean deleteById(int id) {
        if (id <= 0)
            return false;
        List<Integer> ids = new ArrayList<>();
        ids.add(Integer.valueOf(id));
        return deleteByIds(ids);
    }

    /**
     * Deletes all rows whose _ID is in the list and returns true when at least one row was
     * removed; a null or empty list returns false without touching the database. The ids are
     * written straight into the clause, so [3, 5] becomes " _ID IN (3,5)".
     */
    public boolean deleteByIds(List<Integer> ids) {
        if (ids == null || ids.isEmpty())
            return false;
        try {
            StringBuffer sb = new StringBuffer(" _ID IN (");
            for (Integer id : ids) {
                sb.append(id);
                sb.append(",");
            }
            // Drop the trailing comma
            if (sb.indexOf(",") > 0)
                sb.deleteCharAt(sb.length() - 1);
            sb.append(")");
            // No selection arguments are passed because the ids are already part of the clause
            // text.
            if (this.dbHelper.delete("AD_APP_INFO", sb.toString(), null) > 0)
                return true;
            return false;
        } catch (Throwable throwable) {
            TrackLogger.logErrorWithThrowable("DSP", "<DSP\u6570\u636e\u5e93>\u5220\u9664\u5e7f\u544a\u5e94\u7528\u4fe1\u606f\u5931\u8d25.", throwable);
            return false;
        }
    }
}
