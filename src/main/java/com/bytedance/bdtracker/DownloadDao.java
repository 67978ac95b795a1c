/*
 * Stores download tasks as rows of the SQLite table "downloads" through a lazily created singleton
 * wrapping DataBaseHelper. Each method that reads or writes the table calls initInstance first,
 * directly or through deleteWhere, updateWhere, queryList or queryCursorOrdered. Failures are
 * logged and returned as -1 or null rather than thrown. insertDownload turns a DownloadRequest
 * into a row. The id-list helpers build an "_id IN (...)" clause and hand it to the generic
 * where-based methods. cursorToInfo maps each result row back into a DownloadTask.
 */
package com.bytedance.bdtracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.database.DataBaseHelper;
import com.android.sdk.ad.dsp.framework.downloads.DownloadManager2.DownloadRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadDao {
    /**
     * Volatile so the double-checked locking in initInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DownloadDao sInstance; //单例
    /**
     * Shared helper obtained once from DataBaseHelper.getInstance; every insert, update, delete
     * and query goes through it.
     */
    private DataBaseHelper dbHelper;

    private DownloadDao(Context context) {
        dbHelper = DataBaseHelper.getInstance(context);
    }

    /**
     * The unlocked null test skips the lock once the singleton exists, and the second test inside
     * the lock stops two racing threads from each building one. Only the first context ever passed
     * in is used; later ones are ignored.
     */
    private static void initInstance(Context context) {
        if (sInstance == null) {
            synchronized (DownloadDao.class) {
                if (sInstance == null) {
                    sInstance = new DownloadDao(context);
                }
            }
        }
    }

    // 数据库表的表名与列名
    public static final String TABLE_NAME = "downloads";
    public static final String COLUMN_ID = "_id";//下载id
    public static final String COLUMN_ORIGINAL_URI = "original_uri";//原始uri
    public static final String COLUMN_URI = "uri";//可用于下载的uri
    public static final String COLUMN_APP_ID = "app_id";//appId
    public static final String COLUMN_PKG_NAME = "pkg_name";//包名
    public static final String COLUMN_TITLE = "title";//标题
    public static final String COLUMN_DESC = "desc";//描述
    public static final String COLUMN_APP_ICON = "app_icon";//appIcon
    public static final String COLUMN_NOTIFICATION_VISIBILITY = "notification_visibility";//通知栏显示
    public static final String COLUMN_MIME_TYPE = "mime_type";//下载文件的MIME类型
    public static final String COLUMN_ALLOWED_NETWORK_TYPES = "allowed_network_types";//下载的容许网络
    public static final String COLUMN_ALLOW_ROAMING = "allow_roaming";//是否允许在漫游网络中下载
    public static final String COLUMN_INDEPENDENT_NOTICE = "independent_notice";//是否单独的通知栏
    public static final String COLUMN_DOWN_CACHE_PATH = "down_cache_path";//下载文件的接收路径
    public static final String COLUMN_REQUEST_HEADERS = "request_headers";//请求头
    public static final String COLUMN_TOTAL_BYTES = "total_bytes";//该下载任务的大小
    public static final String COLUMN_STATUS = "status";//下载任务状态
    public static final String COLUMN_CURRENT_BYTES = "current_bytes";//已下载
    public static final String COLUMN_DOWN_TOTALTIME = "down_totaltime";//已下载时间
    public static final String COLUMN_RETRY_AFTER = "retry_after";//重试的延时
    public static final String COLUMN_DOWN_FAILED_COUNT = "down_failed_count";//下载失败的次数
    public static final String COLUMN_ETAG = "etag";//http里面的Etag
    public static final String COLUMN_CONTROL = "control";//下载控制状态
    public static final String COLUMN_SINGLE_DAY_CONSUM_SIZE = "single_day_consum_size";//每日消耗流量
    public static final String COLUMN_TOTAL_CONSUM_SIZE = "total_consum_size";//总消耗流量
    public static final String COLUMN_EXT_INFO = "ext_info";//扩展字段
    public static final String COLUMN_LAST_MODIFIED_TIME = "last_modified_time";//最后一次修改时间
    public static final String COLUMN_INSERT_TIME = "insert_time";//插入时间
    /**
     * IF NOT EXISTS makes re-running this statement a no-op on an existing table. AUTOINCREMENT
     * keeps _id values growing and not reused after deletes. BOOLEAN columns hold integers in
     * SQLite, which is why cursorToInfo reads them with getInt. single_day_consum_size is TEXT
     * because cursorToInfo parses it as JSON.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME + " ("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " //下载id
            + COLUMN_ORIGINAL_URI + " TEXT, " //原始uri
            + COLUMN_URI + " TEXT, " //可用于下载的uri
            + COLUMN_APP_ID + " TEXT, " //appId
            + COLUMN_PKG_NAME + " TEXT, " //包名
            + COLUMN_TITLE + " TEXT, " //标题
            + COLUMN_DESC + " TEXT, " //描述
            + COLUMN_APP_ICON + " TEXT, " //appIcon
            + COLUMN_NOTIFICATION_VISIBILITY + " BOOLEAN, " //通知栏显示
            + COLUMN_MIME_TYPE + " TEXT, " //下载文件的MIME类型
            + COLUMN_ALLOWED_NETWORK_TYPES + " INTEGER, " //下载的容许网络
            + COLUMN_ALLOW_ROAMING + " BOOLEAN, " //是否允许在漫游网络中下载
            + COLUMN_INDEPENDENT_NOTICE + " BOOLEAN, " //是否单独的通知栏
            + COLUMN_DOWN_CACHE_PATH + " TEXT, " //下载文件的接收路径
            + COLUMN_REQUEST_HEADERS + " TEXT, " //请求头
            + COLUMN_TOTAL_BYTES + " INTEGER, " //该下载任务的大小
            + COLUMN_STATUS + " INTEGER, " //下载任务状态
            + COLUMN_CURRENT_BYTES + " INTEGER, " //已下载
            + COLUMN_DOWN_TOTALTIME + " INTEGER, " //已下载时间
            + COLUMN_RETRY_AFTER + " INTEGER, " //重试的延时
            + COLUMN_DOWN_FAILED_COUNT + " INTEGER, " //下载失败的次数
            + COLUMN_ETAG + " TEXT, " //http里面的Etag
            + COLUMN_CONTROL + " INTEGER, " //下载控制状态
            + COLUMN_SINGLE_DAY_CONSUM_SIZE + " TEXT, " //每日消耗流量
            + COLUMN_TOTAL_CONSUM_SIZE + " INTEGER, " //总消耗流量
            + COLUMN_EXT_INFO + " TEXT, " //扩展字段
            + COLUMN_LAST_MODIFIED_TIME + " INTEGER, " //最后一次修改时间
            + COLUMN_INSERT_TIME + " INTEGER)"; //插入时间

    /**
     * 插入一条下载数据...
     *
     * @param context         上下文
     * @param downloadRequest 下载请求
     * @return 索引ID
     */
    public static long insertDownload(Context context, DownloadRequest downloadRequest) {
        // Returns -1 without touching the database when context, request or its mUri is null; -1
        // is also what SQLiteDatabase.insert returns on failure, so callers test a single
        // sentinel.
        if (context == null || downloadRequest == null || downloadRequest.mUri == null)
            return -1L;
        try {
            initInstance(context);
            /** 内容对象 */
            ContentValues values = new ContentValues();
            // original_uri and uri both start as the request URI; queryByOriginalUri finds rows by
            // original_uri.
            values.put(COLUMN_ORIGINAL_URI, downloadRequest.mUri.toString());
            // 可用于下载的uri
            values.put(COLUMN_URI, downloadRequest.mUri.toString());
            // Optional text fields are put only when non-empty, so an empty or null value leaves
            // the column NULL instead of storing an empty string.
            if (!TextUtils.isEmpty(downloadRequest.mUserAgent))
                values.put(COLUMN_APP_ID, downloadRequest.mUserAgent);
            if (!TextUtils.isEmpty(downloadRequest.mFileName))
                values.put(COLUMN_PKG_NAME, downloadRequest.mFileName);
            if (!TextUtils.isEmpty(downloadRequest.mTitle))
                values.put(COLUMN_TITLE, downloadRequest.mTitle.toString());
            if (!TextUtils.isEmpty(downloadRequest.mDescription))
                values.put(COLUMN_DESC, downloadRequest.mDescription.toString());
            if (downloadRequest.mDestinationUri != null)
                values.put(COLUMN_APP_ICON, downloadRequest.mDestinationUri.toString());
            // Put unconditionally; a null path is stored as SQL NULL by ContentValues.
            values.put(COLUMN_DOWN_CACHE_PATH, downloadRequest.mDownCachePath);
            // cursorToInfo later parses this text with new JSONObject and leaves requestHeaders at
            // its default if parsing fails.
            values.put(COLUMN_REQUEST_HEADERS, JsonUtil.toJsonString(downloadRequest.mHeaders));
            if (!TextUtils.isEmpty(downloadRequest.mMimeType))
                values.put(COLUMN_MIME_TYPE, downloadRequest.mMimeType);
            // Stored as 1 for visible and 2 for not visible; cursorToInfo hands back this raw int,
            // so readers compare against these two values rather than treating it as a boolean.
            values.put(COLUMN_NOTIFICATION_VISIBILITY, downloadRequest.mVisibleInUi ? 1 : 2);
            values.put(COLUMN_ALLOWED_NETWORK_TYPES, downloadRequest.mAllowedNetworkTypes);
            // ContentValues stores booleans as 1 or 0, and cursorToInfo turns them back into
            // booleans by testing for 1.
            values.put(COLUMN_ALLOW_ROAMING, downloadRequest.mAllowedOverRoaming);
            values.put(COLUMN_INDEPENDENT_NOTICE, downloadRequest.mAllowedOverMetered);
            // 新任务的初始状态
            values.put(COLUMN_STATUS, 190);
            // One timestamp feeds both columns, so a fresh row has last_modified_time equal to
            // insert_time; updateWhere later moves only last_modified_time.
            long currentMill = System.currentTimeMillis();
            values.put(COLUMN_LAST_MODIFIED_TIME, currentMill);
            values.put(COLUMN_INSERT_TIME, currentMill);
            /** 数据库对象 */
            SQLiteDatabase db = sInstance.dbHelper.getWritableDatabase();
            // SQLiteDatabase.insert returns the new row's _id, or -1 if the row could not be
            // inserted.
            long insertResult = db.insert(TABLE_NAME, null, values);
            TrackLogger.debug("DSP_DOWNLOAD", "<DSP下载>添加数据, 添加下载任务数据成功, 发送下载任务数据变化广播.");
            return insertResult;
        } catch (Throwable throwable) {
            // Any exception, including one from opening the database, ends in the -1 below.
            TrackLogger.printStackTrace(throwable);
        }
        return -1L;
    }

    /**
     * Null or empty ids return -1 before the database is touched, so no empty IN list is built.
     * For example, ids 3 and 7 produce " _id IN (3,7)", which deleteWhere runs.
     */
    public static int deleteByIds(Context context, long... ids) {
        if (ids == null || ids.length == 0) return -1;
        try {
            // 条件
            StringBuilder sb = new StringBuilder(" ").append(COLUMN_ID).append(" IN (");
            for (long id : ids) {
                sb.append(id).append(",");
            }
            // Removes the comma appended after the last id, turning "3,7," into "3,7".
            if (sb.lastIndexOf(",") > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append(")");
            // 删除
            return deleteWhere(context, sb.toString(), null);
        } catch (Throwable e) {
            TrackLogger.errorWithThrowable("DSP_DB", "<DSP下载>删除数据, 删除下载任务信息异常.", e);
        }
        return -1;
    }

    public static int deleteByUri(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) return -1;
        // The uri is bound as an argument rather than concatenated, so quotes in it cannot change
        // the clause; it matches the uri column, not original_uri.
        return deleteWhere(context, " uri = ?", new String[]{uri});
    }

    /**
     * Returns the deleted-row count reported by dbHelper.delete, or -1 if anything throws; the
     * clause is logged on both paths.
     */
    public static int deleteWhere(Context context, String whereClause, String[] whereArgs) {
        try {
            initInstance(context);
            int deleteResult = sInstance.dbHelper.delete(TABLE_NAME, whereClause, whereArgs);
            TrackLogger.debug("DSP_DB", "<DSP下载>删除数据, 删除下载任务信息成功, 删除条件[" + whereClause + ", " + whereArgs + "], 影响数据条数::->" + deleteResult);
            return deleteResult;
        } catch (Throwable e) {
            TrackLogger.errorWithThrowable("DSP_DB", "<DSP下载>删除数据, 删除下载任务信息异常, 删除条件[" + whereClause + ", " + whereArgs + "].", e);
        }
        return -1;
    }

    /**
     * Builds the same IN clause as deleteByIds from boxed Longs; a null element throws on
     * longValue and ends in -1. sb is declared before the try so the catch can log whatever clause
     * was built so far.
     */
    public static int updateByIds(Context context, ContentValues downloadInfo, List<Long> ids) {
        if (downloadInfo == null || ids == null || ids.isEmpty()) return -1;
        // 条件
        StringBuilder sb = null;
        try {
            sb = new StringBuilder(" ").append(COLUMN_ID).append(" IN (");
            for (Long id : ids) {
                sb.append(id.longValue()).append(",");
            }
            if (sb.lastIndexOf(",") > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append(")");
            // 修改
            return updateWhere(context, downloadInfo, sb.toString(), null);
        } catch (Throwable e) {
            TrackLogger.errorWithThrowable("DSP_DB",
                    "<DSP下载>修改数据, 修改下载任务信息异常, 修改条件[" + sb + "].", e);
        }
        return -1;
    }

    /**
     * Synchronized on the class, so updates through this method run one at a time. An empty
     * whereClause returns -1 instead of reaching the update. The result is the updated-row count,
     * or -1 on error.
     */
    public synchronized static int updateWhere(Context context,  ContentValues downloadInfo, String whereClause, String[] whereArgs) {
        if (downloadInfo == null || TextUtils.isEmpty(whereClause)) return -1;
        try {
            initInstance(context);
            // This writes into the caller's ContentValues, so the object passed in carries the new
            // timestamp after the call.
            downloadInfo.put(COLUMN_LAST_MODIFIED_TIME, System.currentTimeMillis());
            int updateResult = sInstance.dbHelper.update(TABLE_NAME, downloadInfo, whereClause, whereArgs);
            return updateResult;
        } catch (Throwable e) {
            TrackLogger.errorWithThrowable("DSP_DB",
                    "<DSP下载>修改数据, 修改下载任务信息异常, 修改条件[" + whereClause + ", "
                            + whereArgs + "], 修改值[" + downloadInfo + "].", e);
        }
        return -1;
    }

    /**
     * queryList returns rows by _id descending, so when several rows share an original URI the one
     * with the highest _id comes back.
     */
    public static DownloadTask queryByOriginalUri(Context context, String originalUri) {
        if (TextUtils.isEmpty(originalUri)) return null;
        List<DownloadTask> list = queryList(context, " original_uri = ?", new String[]{originalUri});
        if (list != null && list.size() > 0) return list.get(0);
        return null;
    }

    /**
     * Reads only the status column for one _id and returns -1 when no row matches or the query
     * fails. The finally block closes the cursor on every path, including the early return.
     */
    public static int queryStatus(Context context, long downloadId) {
        Cursor cursor = null;
        try {
            cursor = queryCursor(context, new String[]{COLUMN_STATUS}, " _id = ?", new String[]{String.valueOf(downloadId)});
            // getCount rules out an empty result, and moveToNext positions the cursor on the first
            // row before getInt reads it.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
                return status;
            }
        } catch (Throwable e) {
            TrackLogger.printStackTrace(e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return -1;
    }

    /**
     * Builds the same IN clause as deleteByIds and delegates to queryList. The result is newest
     * first, and null means no rows matched or something threw.
     */
    public static List<DownloadTask> queryByIds(Context context, long... ids) {
        // 条件
        StringBuilder sb = null;
        try {
            sb = new StringBuilder(" ").append(COLUMN_ID).append(" IN (");
            for (long id : ids) {
                sb.append(id).append(",");
            }
            if (sb.lastIndexOf(",") > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            sb.append(")");
            // 查询
            return queryList(context, sb.toString(), null);
        } catch (Throwable e) {
            TrackLogger.errorWithThrowable(
                    "DSP_DB", "<DSP下载>查询数据, 查询下载任务信息异常, 查询条件[" + sb + "].", e);
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when no row matches or the query fails, so callers must
     * null-check. The projection leaves out original_uri and ext_info, which cursorToInfo does not
     * read. A column added to cursorToInfo must also be added here; otherwise its lookup fails
     * inside cursorToInfo's catch and the fields after it stay unset.
     */
    public static List<DownloadTask> queryList(Context context, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            initInstance(context);
            cursor = sInstance.dbHelper.getReadableDatabase().query(TABLE_NAME, new String[]{
                    COLUMN_ID, COLUMN_URI, COLUMN_APP_ID,
                    COLUMN_PKG_NAME, COLUMN_TITLE, COLUMN_DESC,
                    COLUMN_APP_ICON, COLUMN_NOTIFICATION_VISIBILITY,
                    COLUMN_MIME_TYPE, COLUMN_ALLOWED_NETWORK_TYPES,
                    COLUMN_ALLOW_ROAMING, COLUMN_INDEPENDENT_NOTICE,
                    COLUMN_DOWN_CACHE_PATH, COLUMN_REQUEST_HEADERS,
                    COLUMN_TOTAL_BYTES, COLUMN_STATUS,
                    COLUMN_CURRENT_BYTES, COLUMN_DOWN_TOTALTIME,
                    COLUMN_RETRY_AFTER, COLUMN_CONTROL, COLUMN_DOWN_FAILED_COUNT,
                    COLUMN_ETAG,
                    COLUMN_SINGLE_DAY_CONSUM_SIZE, COLUMN_TOTAL_CONSUM_SIZE,
                    COLUMN_LAST_MODIFIED_TIME,
                    COLUMN_INSERT_TIME
            }, selection, selectionArgs,
                    null, null, " _id DESC");
            if (cursor != null && cursor.getCount() > 0) {
                List<DownloadTask> taskList = new ArrayList<>();
                DownloadTask downloadTask = null;
                while (cursor.moveToNext()) {
                    downloadTask = cursorToInfo(cursor);
                    // cursorToInfo returns null only for a null cursor, so rows are not dropped
                    // here in practice.
                    if (downloadTask == null) continue;
                    taskList.add(downloadTask);
                }
                return taskList;
            }
        } catch (Throwable e) {
            TrackLogger.errorWithThrowable("DSP_DB",
                    "<DSP下载>查询数据, 查询下载任务信息异常, 查询条件[" + selection + ", " + selectionArgs + "].", e);
        } finally {
            // Closed only after every row has been copied into DownloadTask objects, so the
            // returned list does not depend on the cursor.
            if (cursor != null) cursor.close();
        }
        return null;
    }

    /**
     * Returns every column of every row in ascending _id order; the caller owns the returned
     * Cursor and must close it.
     */
    public static Cursor queryAllCursor(Context context) {
        return queryCursor(context, null, null, null);
    }

    public static Cursor queryCursor(Context context, String[] projection, String selection, String[] selectionArgs) {
        // Defaults to ascending _id, the reverse of queryList's newest-first order.
        return queryCursorOrdered(context, projection, selection, selectionArgs, COLUMN_ID);//default sort by query id!
    }

    /**
     * Returns an open Cursor, or null if the query throws; closing it is the caller's job. orderBy
     * goes straight into the ORDER BY clause.
     */
    public static Cursor queryCursorOrdered(Context context, String[] projection, String selection, String[] selectionArgs, String orderBy) {
        try {
            initInstance(context);
            return sInstance.dbHelper.getReadableDatabase().query(TABLE_NAME, projection, selection, selectionArgs,
                    null, null, orderBy);
        } catch (Throwable e) {
            TrackLogger.errorWithThrowable("DSP_DB", "<DSP下载>查询数据, 查询下载任务Cursor异常.", e);
            return null;
        }
    }

    /**
     * Copies the row the cursor is currently on, looking each column up by name; it neither moves
     * nor closes the cursor. If any column read throws, the error is logged and the partly filled
     * task is still returned, with the remaining fields at their defaults.
     */
    public static DownloadTask cursorToInfo(Cursor cursor) {
        if (cursor == null) return null;
        DownloadTask task = new DownloadTask();
        try {
            task.downloadId = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
            task.url = cursor.getString(cursor.getColumnIndex(COLUMN_URI));
            task.referer = cursor.getString(cursor.getColumnIndex(COLUMN_APP_ID));
            task.title = cursor.getString(cursor.getColumnIndex(COLUMN_PKG_NAME));
            task.name = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
            task.targetPackage = cursor.getString(cursor.getColumnIndex(COLUMN_DESC));
            task.description = cursor.getString(cursor.getColumnIndex(COLUMN_APP_ICON));
            task.notificationVisibility = cursor.getInt(cursor.getColumnIndex(COLUMN_NOTIFICATION_VISIBILITY));
            task.mimeType = cursor.getString(cursor.getColumnIndex(COLUMN_MIME_TYPE));
            task.flags = cursor.getInt(cursor.getColumnIndex(COLUMN_ALLOWED_NETWORK_TYPES));
            // Only a stored 1 counts as true; 0, any other value, or NULL (read as 0) gives false.
            task.roamingAllowed = cursor.getInt(cursor.getColumnIndex(COLUMN_ALLOW_ROAMING)) == 1;
            task.visibleInDownloads = cursor.getInt(cursor.getColumnIndex(COLUMN_INDEPENDENT_NOTICE)) == 1;
            task.filePath = cursor.getString(cursor.getColumnIndex(COLUMN_DOWN_CACHE_PATH));
            // A NULL or malformed header string throws here and is swallowed, so one bad column
            // does not abort the rest of the row.
            try {
                task.requestHeaders = new JSONObject(cursor.getString(cursor.getColumnIndex(COLUMN_REQUEST_HEADERS)));
            } catch (Throwable ignoreE) {
            }
            task.maxSize = cursor.getLong(cursor.getColumnIndex(COLUMN_TOTAL_BYTES));
            task.status = cursor.getInt(cursor.getColumnIndex(COLUMN_STATUS));
            task.totalBytes = cursor.getLong(cursor.getColumnIndex(COLUMN_CURRENT_BYTES));
            task.bytesReserved = cursor.getLong(cursor.getColumnIndex(COLUMN_DOWN_TOTALTIME));
            task.retryDelay = cursor.getLong(cursor.getColumnIndex(COLUMN_RETRY_AFTER));
            task.failedAttempts = cursor.getInt(cursor.getColumnIndex(COLUMN_DOWN_FAILED_COUNT));
            task.cookies = cursor.getString(cursor.getColumnIndex(COLUMN_ETAG));
            task.controlState = cursor.getInt(cursor.getColumnIndex(COLUMN_CONTROL));
            try {
                // Same handling as the headers: an unparsable daily value leaves dailyTraffic at
                // its default and reading continues.
                task.dailyTraffic = new JSONObject(cursor.getString(cursor.getColumnIndex(COLUMN_SINGLE_DAY_CONSUM_SIZE)));
            } catch (Throwable ignoreE) {}
            task.usedTraffic = cursor.getLong(cursor.getColumnIndex(COLUMN_TOTAL_CONSUM_SIZE));
            task.lastRetryTime = cursor.getLong(cursor.getColumnIndex(COLUMN_LAST_MODIFIED_TIME));
            task.expireTime = cursor.getLong(cursor.getColumnIndex(COLUMN_INSERT_TIME));
        } catch (Throwable throwable) {
            TrackLogger.printStackTrace(throwable);
        }
        return task;
    }
}
