/*
 * Keeps ad app records in the SQLite table AD_APP_INFO and converts between its rows and
 * DspAdRecord objects, through one shared instance from getInstance that works through
 * DspDatabaseHelper. Record fields map to columns in fixed pairs that every method here repeats:
 * type holds _ID, recordTime holds DOWNLOAD_ID, apkPath holds APK_FILE_MD5, extraInfo holds
 * APK_FILE_DIR, state holds DOWNLOAD_METHOD, retryCount holds SHOW_INSTALL_COUNT, lastModifiedTime
 * holds SHOW_INSTALL_TIME, adJson holds EXT_INFO, startTime holds DOWNLOAD_COMP_TIME and endTime
 * holds INSTALL_TIME. The query methods return null, not an empty list, when no row matches or an
 * error is logged. The write methods log errors and return false instead of throwing.
 */
package com.bytedance.bdtracker;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AdAppInfoDao {
    /**
     * All reads and writes go through this helper, which the constructor sets once.
     */
    private DspDatabaseHelper dbHelper;
    /**
     * Volatile, so a thread that sees a non-null value also sees the fully built instance.
     */
    private static volatile AdAppInfoDao instance;

    public static final String TABLE_NAME = "AD_APP_INFO";

    public static final String COLUMN_ID = "_ID";
    public static final String COLUMN_DOWNLOAD_ID = "DOWNLOAD_ID";
    public static final String COLUMN_DSP_ID = "DSP_ID";
    public static final String COLUMN_PACKAGE_NAME = "PACKAGE_NAME";
    public static final String COLUMN_DOWNLOAD_URL = "DOWNLOAD_URL";
    public static final String COLUMN_APK_FILE_MD5 = "APK_FILE_MD5";
    public static final String COLUMN_APK_FILE_DIR = "APK_FILE_DIR";
    public static final String COLUMN_DOWNLOAD_METHOD = "DOWNLOAD_METHOD";
    public static final String COLUMN_SHOW_INSTALL_COUNT = "SHOW_INSTALL_COUNT";
    public static final String COLUMN_SHOW_INSTALL_TIME = "SHOW_INSTALL_TIME";
    public static final String COLUMN_EXT_INFO = "EXT_INFO";
    public static final String COLUMN_DOWNLOAD_COMP_TIME = "DOWNLOAD_COMP_TIME";
    public static final String COLUMN_INSTALL_TIME = "INSTALL_TIME";
    public static final String COLUMN_SAVE_TIME = "SAVE_TIME";

    /**
     * IF NOT EXISTS means running this statement again on a database that already has the table
     * does nothing.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_DOWNLOAD_ID + " NUMERIC, " + COLUMN_DSP_ID + " TEXT, " + COLUMN_PACKAGE_NAME + " TEXT, " + COLUMN_DOWNLOAD_URL + " TEXT, " + COLUMN_APK_FILE_MD5 + " TEXT, " + COLUMN_APK_FILE_DIR + " TEXT, " + COLUMN_SHOW_INSTALL_COUNT + " NUMERIC, " + COLUMN_SHOW_INSTALL_TIME + " NUMERIC, " + COLUMN_EXT_INFO + " TEXT, " + COLUMN_DOWNLOAD_COMP_TIME + " NUMERIC, " + COLUMN_INSTALL_TIME + " NUMERIC, " + COLUMN_SAVE_TIME + " NUMERIC" + ")";
    /**
     * The context is read from the DspAdManager singleton once, when the first instance is built,
     * and the helper is kept for the life of this object.
     */
    private AdAppInfoDao() {
        dbHelper = DspDatabaseHelper.getInstance(DspAdManager.getInstance().getContext());
    }

    /**
     * Builds the instance on the first call and hands every later caller that same object.
     */
    public static synchronized AdAppInfoDao getInstance() {
        if(instance == null) {
            synchronized (AdAppInfoDao.class) {
                if(instance == null) {
                    instance = new AdAppInfoDao();
                }
            }
        }

        return instance;
    }

    /**
     * Returns the rows whose INSTALL_TIME is positive. A row saved with endTime 0 is left out, and
     * one with endTime 1700 is included.
     */
    public List<DspAdRecord> queryAll() {
        List<DspAdRecord> list = null;
        Cursor cursor = null;
        try {
            // The " 1=1" start lets conditions be joined with " AND " without checking whether one
            // came first. Here no condition is added, so selStrArgs stays empty.
            StringBuffer selStr = new StringBuffer(" 1=1");
            List<String> selStrArgs = new ArrayList<String>();
            cursor = this.dbHelper.query(TABLE_NAME, new String[] {COLUMN_ID, COLUMN_DOWNLOAD_ID, COLUMN_DSP_ID, COLUMN_PACKAGE_NAME, COLUMN_DOWNLOAD_URL, COLUMN_APK_FILE_MD5, COLUMN_APK_FILE_DIR, COLUMN_SHOW_INSTALL_COUNT, COLUMN_SHOW_INSTALL_TIME, COLUMN_EXT_INFO, COLUMN_DOWNLOAD_COMP_TIME, COLUMN_INSTALL_TIME, COLUMN_SAVE_TIME},
                    DataUtils.toTrimmedString(selStr) + " AND " + COLUMN_INSTALL_TIME + " > 0", DataUtils.toArray(selStrArgs), null, null, null);
            // Leaving list null when there are no rows means callers must check for null as well
            // as for an empty list.
            if((cursor != null) && (cursor.getCount() > 0)) {
                list = new ArrayList<DspAdRecord>();
                while(cursor.moveToNext()) {
                    DspAdRecord entity = new DspAdRecord();
                    entity.setType(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                    entity.setRecordTime(cursor.getLong(cursor.getColumnIndex(COLUMN_DOWNLOAD_ID)));
                    entity.setDspId(cursor.getString(cursor.getColumnIndex(COLUMN_DSP_ID)));
                    entity.setPackageName(cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE_NAME)));
                    entity.setDownloadUrl(cursor.getString(cursor.getColumnIndex(COLUMN_DOWNLOAD_URL)));
                    entity.setApkPath(cursor.getString(cursor.getColumnIndex(COLUMN_APK_FILE_MD5)));
                    entity.setExtraInfo(cursor.getString(cursor.getColumnIndex(COLUMN_APK_FILE_DIR)));
                    entity.setRetryCount(cursor.getInt(cursor.getColumnIndex(COLUMN_SHOW_INSTALL_COUNT)));
                    entity.setLastModifiedTime(cursor.getLong(cursor.getColumnIndex(COLUMN_SHOW_INSTALL_TIME)));
                    entity.setAdJson(cursor.getString(cursor.getColumnIndex(COLUMN_EXT_INFO)));
                    entity.setStartTime(cursor.getLong(cursor.getColumnIndex(COLUMN_DOWNLOAD_COMP_TIME)));
                    entity.setEndTime(cursor.getLong(cursor.getColumnIndex(COLUMN_INSTALL_TIME)));
                    entity.setCompleteTime(cursor.getLong(cursor.getColumnIndex(COLUMN_SAVE_TIME)));
                    list.add(entity);
                }
            }
        } catch(Throwable e) {
            // Any failure, including one from a column lookup, is only logged. Rows read before it
            // are dropped, because list is not returned until after the catch.
            DspLogger.error("DSP", "<数据库>查询广告应用信息异常!", e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if(cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 按Entity条件查询应用下载状态信息列表(多个条件直接取AND的关系)
     *
     * @param entity
     *            统计记录实体,entity中不为空的字段为条件参数
     */
    public List<DspAdRecord> queryByEntity(DspAdRecord entity) {
        List<DspAdRecord> list = null;
        Cursor cursor = null;
        try {
            StringBuffer selStr = new StringBuffer(" 1=1");
            List<String> selStrArgs = new ArrayList<String>();
            // A null entity adds no condition, so every row is returned. Empty strings and
            // non-positive numbers in the entity are likewise not used as conditions.
            if(entity != null) {
                if(!TextUtils.isEmpty(entity.getPackageName())) {
                    selStr.append(" AND ");
                    selStr.append(COLUMN_PACKAGE_NAME);
                    selStr.append(" = ?");
                    selStrArgs.add(entity.getPackageName());
                }
                if(!TextUtils.isEmpty(entity.getDownloadUrl())) {
                    selStr.append(" AND ");
                    selStr.append(COLUMN_DOWNLOAD_URL);
                    selStr.append(" = ?");
                    selStrArgs.add(entity.getDownloadUrl());
                }
                // Numeric conditions are passed as string arguments. A recordTime of 42 becomes
                // the argument "42" compared against DOWNLOAD_ID.
                if(entity.getRecordTime() > 0) {
                    selStr.append(" AND ");
                    selStr.append(COLUMN_DOWNLOAD_ID);
                    selStr.append(" = ?");
                    selStrArgs.add(String.valueOf(entity.getRecordTime()));
                }
                // The state value decides the DOWNLOAD_METHOD condition: 2 adds "= 2", any other
                // positive value such as 1 or 3 adds "!= 2", and 0 or below adds nothing. Rows
                // whose DOWNLOAD_METHOD is NULL match neither form, because an SQL comparison with
                // NULL is never true.
                if(entity.getState() > 0) {
                    // 下载方式2需完全匹配, 其他下载方式则排除下载方式2的记录
                    if(entity.getState() == 2) {
                        selStr.append(" AND ");
                        selStr.append(COLUMN_DOWNLOAD_METHOD);
                        selStr.append(" = ?");
                        selStrArgs.add(String.valueOf(entity.getState()));
                    } else {
                        selStr.append(" AND ");
                        selStr.append(COLUMN_DOWNLOAD_METHOD);
                        selStr.append(" != ?");
                        selStrArgs.add(String.valueOf(2));
                    }
                }
            }
            // This select list includes DOWNLOAD_METHOD, so records from this method come back
            // with state filled in.
            cursor = this.dbHelper.query(TABLE_NAME, new String[] {//
                            COLUMN_ID, COLUMN_DOWNLOAD_ID, COLUMN_DSP_ID, COLUMN_PACKAGE_NAME,//
                            COLUMN_DOWNLOAD_URL, COLUMN_APK_FILE_MD5, COLUMN_APK_FILE_DIR,//
                            COLUMN_DOWNLOAD_METHOD, COLUMN_SHOW_INSTALL_COUNT,//
                            COLUMN_SHOW_INSTALL_TIME, COLUMN_EXT_INFO,//
                            COLUMN_DOWNLOAD_COMP_TIME, COLUMN_INSTALL_TIME, COLUMN_SAVE_TIME},//
                    DataUtils.toTrimmedString(selStr), DataUtils.toArray(selStrArgs), null, null, null);
            if((cursor != null) && (cursor.getCount() > 0)) {
                list = new ArrayList<DspAdRecord>();
                while(cursor.moveToNext()) {
                    // Reassigning the parameter only changes the local reference. The caller's
                    // entity object is not changed by the loop.
                    entity = new DspAdRecord();
                    entity.setType(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                    entity.setRecordTime(cursor.getLong(cursor.getColumnIndex(COLUMN_DOWNLOAD_ID)));
                    entity.setDspId(cursor.getString(cursor.getColumnIndex(COLUMN_DSP_ID)));
                    entity.setPackageName(cursor.getString(cursor.getColumnIndex(COLUMN_PACKAGE_NAME)));
                    entity.setDownloadUrl(cursor.getString(cursor.getColumnIndex(COLUMN_DOWNLOAD_URL)));
                    entity.setApkPath(cursor.getString(cursor.getColumnIndex(COLUMN_APK_FILE_MD5)));
                    entity.setExtraInfo(cursor.getString(cursor.getColumnIndex(COLUMN_APK_FILE_DIR)));
                    entity.setState(cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_METHOD)));
                    entity.setRetryCount(cursor.getInt(cursor.getColumnIndex(COLUMN_SHOW_INSTALL_COUNT)));
                    entity.setLastModifiedTime(cursor.getLong(cursor.getColumnIndex(COLUMN_SHOW_INSTALL_TIME)));
                    entity.setAdJson(cursor.getString(cursor.getColumnIndex(COLUMN_EXT_INFO)));
                    entity.setStartTime(cursor.getLong(cursor.getColumnIndex(COLUMN_DOWNLOAD_COMP_TIME)));
                    entity.setEndTime(cursor.getLong(cursor.getColumnIndex(COLUMN_INSTALL_TIME)));
                    entity.setCompleteTime(cursor.getLong(cursor.getColumnIndex(COLUMN_SAVE_TIME)));
                    list.add(entity);
                }
            }
        } catch(Throwable e) {
            // On error the partial list is dropped and null is returned.
            DspLogger.error("DSP", "<DSP数据库>查询广告应用信息异常.", e);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 查询已下载完成且有APK文件路径的广告应用记录列表
     */
    public List<DspAdRecord> queryInstallable() {
        List<DspAdRecord> list = null;
        Cursor cursor = null;
        try {
            // Only rows with APK_FILE_DIR set and a positive DOWNLOAD_COMP_TIME qualify. Only
            // seven columns are read, so fields such as packageName and downloadUrl keep their
            // defaults on the returned records.
            cursor = this.dbHelper.query(//
                    TABLE_NAME, new String[] {COLUMN_ID, COLUMN_APK_FILE_MD5, COLUMN_APK_FILE_DIR, COLUMN_DOWNLOAD_METHOD,  COLUMN_SHOW_INSTALL_COUNT,//
                            COLUMN_SHOW_INSTALL_TIME, COLUMN_EXT_INFO},//
                    " " + COLUMN_APK_FILE_DIR + " IS NOT NULL AND " + COLUMN_DOWNLOAD_COMP_TIME + " > 0", null, null, null, null);
            if((cursor != null) && (cursor.getCount() > 0)) {
                list = new ArrayList<DspAdRecord>();
                while(cursor.moveToNext()) {
                    DspAdRecord entity = new DspAdRecord();
                    entity.setType(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
                    entity.setApkPath(cursor.getString(cursor.getColumnIndex(COLUMN_APK_FILE_MD5)));
                    entity.setExtraInfo(cursor.getString(cursor.getColumnIndex(COLUMN_APK_FILE_DIR)));
                    entity.setState(cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_METHOD)));
                    entity.setRetryCount(cursor.getInt(cursor.getColumnIndex(COLUMN_SHOW_INSTALL_COUNT)));
                    entity.setLastModifiedTime(cursor.getLong(cursor.getColumnIndex(COLUMN_SHOW_INSTALL_TIME)));
                    entity.setAdJson(cursor.getString(cursor.getColumnIndex(COLUMN_EXT_INFO)));
                    list.add(entity);
                }
            }
        } catch(Throwable e) {
            DspLogger.error("DSP", "<DSP数据库>查询可安装广告应用信息异常.", e);
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 保存广告应用信息到数据库中(先删除相同下载ID的旧记录)
     */
    public boolean saveEntity(long downloadId, DspAdRecord entity) {
        SQLiteDatabase db = null;
        try {
            // A null entity returns before a database is opened, so the finally block has nothing
            // to end.
            if(entity == null) {
                return false;
            }
            db = this.dbHelper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // The downloadId argument is stored, not entity.getRecordTime(); the two may differ.
            values.put(COLUMN_DOWNLOAD_ID, downloadId);
            values.put(COLUMN_DSP_ID, entity.getDspId());
            values.put(COLUMN_PACKAGE_NAME, entity.getPackageName());
            values.put(COLUMN_DOWNLOAD_URL, entity.getDownloadUrl());
            values.put(COLUMN_APK_FILE_MD5, entity.getApkPath());
            values.put(COLUMN_APK_FILE_DIR, entity.getExtraInfo());
            values.put(COLUMN_DOWNLOAD_METHOD, entity.getState());
            values.put(COLUMN_SHOW_INSTALL_COUNT, entity.getRetryCount());
            values.put(COLUMN_SHOW_INSTALL_TIME, entity.getLastModifiedTime());
            values.put(COLUMN_EXT_INFO, entity.getAdJson());
            values.put(COLUMN_DOWNLOAD_COMP_TIME, entity.getStartTime());
            values.put(COLUMN_INSTALL_TIME, entity.getEndTime());
            // SAVE_TIME is always the time of this call. Any value the entity carries for it is
            // ignored.
            values.put(COLUMN_SAVE_TIME, System.currentTimeMillis());
            // With downloadId 42, the rows whose DOWNLOAD_ID is 42 are deleted first, so the
            // insert leaves one row for that ID.
            String whereClause = " " + COLUMN_DOWNLOAD_ID + " = ?";
            String[] whereArgs = new String[] {String.valueOf(downloadId)};
            db.delete(TABLE_NAME, whereClause, whereArgs);
            // If the insert fails, the transaction is never marked successful, so endTransaction
            // in the finally block rolls back the delete as well and the old row survives.
            if (db.insert(TABLE_NAME, null, values) == -1L) {
                return false;
            }
            db.setTransactionSuccessful();
            return true;
        } catch(Throwable e) {
            DspLogger.error("DSP", "<DSP数据库>添加广告应用信息异常.", e);
        } finally {
            // endTransaction runs on every path after beginTransaction. Without it the database
            // would stay locked in an open transaction.
            if(db != null) {
                try {
                    db.endTransaction();
                } catch(Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 更新广告应用信息<br>
     * 如果id>0，则根据id更新; 如果 id<=0且entity.url不空时, 则只根据entity.url更新
     *
     * @param entity
     *            广告应用信息实体
     */
    public boolean updateByEntity(DspAdRecord entity) {
        // The update needs a key: either a positive type, which is the _ID, or a non-empty
        // download URL. The log message shows "null" for the missing parts when entity is null.
        if((entity == null) || (TextUtils.isEmpty(entity.getDownloadUrl()) && (entity.getType() <= 0))) {
            DspLogger.warn(
                    "DSP_DB",
                    "<DSP数据库>修改广告应用包名失败, 要修改的信息[" + entity + "]或条件参数下载链接[" + (entity != null ? entity.getDownloadUrl() : "null")
                            + "]且主键ID[" + (entity != null ? entity.getType() : "null") + "]为空.");
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            if(!TextUtils.isEmpty(entity.getPackageName())) {
                values.put(COLUMN_PACKAGE_NAME, entity.getPackageName());
            }
            if(!TextUtils.isEmpty(entity.getExtraInfo())) {
                values.put(COLUMN_APK_FILE_DIR, entity.getExtraInfo());
            }
            if(!TextUtils.isEmpty(entity.getApkPath())) {
                values.put(COLUMN_APK_FILE_MD5, entity.getApkPath());
            }
            if(!TextUtils.isEmpty(entity.getAdJson())) {
                values.put(COLUMN_EXT_INFO, entity.getAdJson());
            }
            if(entity.getRetryCount() > 0) {
                values.put(COLUMN_SHOW_INSTALL_COUNT, entity.getRetryCount());
            }
            if(entity.getLastModifiedTime() > 0) {
                values.put(COLUMN_SHOW_INSTALL_TIME, entity.getLastModifiedTime());
            }
            if(entity.getStartTime() > 0) {
                values.put(COLUMN_DOWNLOAD_COMP_TIME, entity.getStartTime());
            }
            if(entity.getEndTime() > 0) {
                values.put(COLUMN_INSTALL_TIME, entity.getEndTime());
            }
            // The ID takes priority. With type 5 and a URL set, only the row whose _ID is 5 is
            // updated and the URL is ignored. With type 0, every row with that URL is updated,
            // which may be more than one.
            if(entity.getType() > 0) {
                this.dbHelper.update(TABLE_NAME, values, " " + COLUMN_ID + " = ?", new String[] {String.valueOf(entity.getType())});
            } else {
                this.dbHelper.update(TABLE_NAME, values, " " + COLUMN_DOWNLOAD_URL + " = ?", new String[] {entity.getDownloadUrl()});
            }
            // True means the update ran without an exception. The count of changed rows is not
            // checked, so a key that matches nothing still returns true.
            return true;
        } catch(Throwable e) {
            DspLogger.error("DSP", "<DSP数据库>修改广告应用信息失败.", e);
        }
        return false;
    }

    /**
     * 删除旧的广告应用信息(主要删除重复下载、安装的旧的应用信息)
     */
    public boolean deleteOldAdAppInfo(String dspId, String pkgName, long downloadId) {
        // All three keys are required. Without this check an empty value could widen or break the
        // match.
        if(TextUtils.isEmpty(dspId) || TextUtils.isEmpty(pkgName) || (downloadId <= 0)) {
            DspLogger.warn("DSP_DB", "<DSP数据库>删除旧的广告应用信息失败, 删除参数DspId[" + dspId + "]或包名[" + pkgName + "]或下载Id[" + downloadId + "]为空.");
            return false;
        }
        try {
            int ret = this.dbHelper.delete(TABLE_NAME, " " + COLUMN_DSP_ID + " = ? AND " + COLUMN_PACKAGE_NAME + " = ?" + " AND " + COLUMN_DOWNLOAD_ID + " != ?", new String[] {dspId, pkgName, String.valueOf(downloadId)});
            // False is returned both when nothing was deleted and on error, so callers cannot tell
            // the two apart.
            return ret > 0;
        } catch(Throwable e) {
            DspLogger.error("DSP", "<DSP数据库>删除旧的广告应用信息失败, 删除DspId[" + dspId + "], 包名[" + pkgName + "], 下载Id[" + downloadId + "].", e);
        }
        return false;
    }

    /**
     * Rejects IDs of zero or below before building the list, since an AUTOINCREMENT key starts at
     * 1.
     */
    public boolean deleteById(int id) {
        if(id <= 0) {
            return false;
        }
        List<Integer> idList = new ArrayList<Integer>();
        idList.add(id);
        return deleteByIds(idList);
    }

    /**
     * 删除APP下载记录
     *
     * @param ids
     *            主键Id集合
     */
    public boolean deleteByIds(List<Integer> ids) {
        if((ids == null) || ids.isEmpty()) {
            return false;
        }
        try {
            // For ids [3, 7] the loop produces " _ID IN (3,7," and the trailing comma is then
            // removed, giving " _ID IN (3,7)".
            StringBuffer whereClause = new StringBuffer(" " + COLUMN_ID + " IN (");
            for(Integer id : ids) {
                whereClause.append(id);
                whereClause.append(",");
            }
            // After a non-empty loop the buffer always ends with a comma, so exactly one trailing
            // comma is removed.
            if(whereClause.indexOf(",") > 0) {
                whereClause.deleteCharAt(whereClause.length() - 1);//删除最后一个”,“
            }
            whereClause.append(")");
            int ret = this.dbHelper.delete(TABLE_NAME, whereClause.toString(), null);
            // True only if at least one row was deleted. IDs that no longer exist give false
            // without an error.
            return ret > 0;
        } catch(Throwable e) {
            DspLogger.error("DSP", "<DSP数据库>删除广告应用信息失败.", e);
        }
        return false;
    }
}
