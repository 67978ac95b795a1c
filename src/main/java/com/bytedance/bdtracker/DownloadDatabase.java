/*
 * Stores, updates, deletes and reads download-task rows in one SQLite table named "downloads",
 * exposed only through static methods. Every public entry point first calls ensureInstance, which
 * lazily builds a single shared instance holding the database helper; the Context passed on the
 * very first call is the one used to obtain that helper. insert turns a
 * DownloadManager2.DownloadRequest into a row, the update and delete methods narrow rows by a
 * where clause, and the query methods either return raw Cursors or map each row into a
 * DownloadTaskInfo through readRow. Failures are logged and reported as -1 or null instead of
 * being thrown.
 */
package com.bytedance.bdtracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.zz.sdk.framework.downloads.DownloadManager2;

/**
 * 下载数据存储
 */
public class DownloadDatabase {

    /**
     * Table name shared by the CREATE statement, every query, update, delete and insert below.
     */
    public static final String TABLE_NAME = "downloads";

    /**
     * PRIMARY KEY 下载信息ID
     */
    public static final String ID = "_id";

    /**
     * 原始下载地址
     */
    public static final String ORIGINAL_URI = "original_uri";

    /**
     * 下载请求地址
     */
    public static final String URI = "uri";

    /**
     * 应用ID
     */
    public static final String APP_ID = "app_id";

    /**
     * 应用包名
     */
    public static final String PKG_NAME = "pkg_name";

    /**
     * 标题
     */
    public static final String TITLE = "title";

    /**
     * 描述
     */
    public static final String DESC = "desc";

    /**
     * 应用图标
     */
    public static final String APP_ICON = "app_icon";

    /**
     * 下载完成后通知是否可见
     */
    public static final String NOTIFICATION_VISIBILITY = "notification_visibility";

    /**
     * MIME TYPE
     */
    public static final String MIME_TYPE = "mime_type";

    /**
     * 允许的网络类型
     */
    public static final String ALLOWED_NETWORK_TYPES = "allowed_network_types";

    /**
     * 允许在漫游网络下
     */
    public static final String ALLOW_ROAMING = "allow_roaming";

    /**
     * 独立提示
     */
    public static final String INDEPENDENT_NOTICE = "independent_notice";

    /**
     * 下载缓存路径
     */
    public static final String DOWN_CACHE_PATH = "down_cache_path";

    /**
     * 请求头
     */
    public static final String REQUEST_HEADERS = "request_headers";

    /**
     * 总大小
     */
    public static final String TOTAL_BYTES = "total_bytes";

    /**
     * 当前下载状态
     */
    public static final String STATUS = "status";

    /**
     * 已下载大小
     */
    public static final String CURRENT_BYTES = "current_bytes";

    /**
     * 总耗时
     */
    public static final String DOWN_TOTALTIME = "down_totaltime";

    /**
     * 重试时间
     */
    public static final String RETRY_AFTER = "retry_after";

    /**
     * 下载失败次数
     */
    public static final String DOWN_FAILED_COUNT = "down_failed_count";

    /**
     * Column holding the ETag text, read back into DownloadTaskInfo.eTag.
     */
    public static final String ETAG = "etag";

    /**
     * 下载控制状态
     */
    public static final String CONTROL = "control";

    /**
     * 单日消耗的流量
     */
    public static final String SINGLE_DAY_CONSUM_SIZE = "single_day_consum_size";

    /**
     * 总的消耗的流量
     */
    public static final String TOTAL_CONSUM_SIZE = "total_consum_size";

    /**
     * 数据最近的修改时间
     */
    public static final String LAST_MODIFIED_TIME = "last_modified_time";

    /**
     * 数据插入时间
     */
    public static final String INSERT_TIME = "insert_time";

    /**
     * 扩展字段
     */
    public static final String EXT_INFO = "ext_info";

    /**
     * Schema for the table; the column names here must match the constants above, since readRow
     * looks each column up by those constant names.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, original_uri TEXT, uri TEXT, app_id TEXT, pkg_name TEXT, title TEXT, desc TEXT, app_icon TEXT, notification_visibility BOOLEAN, mime_type TEXT, allowed_network_types INTEGER, allow_roaming BOOLEAN, independent_notice BOOLEAN, down_cache_path TEXT, request_headers TEXT, total_bytes INTEGER, status INTEGER, current_bytes INTEGER, down_totaltime INTEGER, retry_after INTEGER, down_failed_count INTEGER, etag TEXT, control INTEGER, single_day_consum_size TEXT, total_consum_size INTEGER, ext_info TEXT, last_modified_time INTEGER, insert_time INTEGER)";

    /**
     * Shared singleton, volatile so that ensureInstance's double-checked locking publishes a fully
     * built object to other threads.
     */
    private static volatile DownloadDatabase instance;

    /**
     * Helper that owns the SQLite connection; every read and write goes through it.
     */
    private DspDatabaseHelper databaseHelper;

    /**
     * Private so that instances are only created inside ensureInstance.
     */
    private DownloadDatabase(Context context) {
        databaseHelper = DspDatabaseHelper.getInstance(context);
    }

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls cheap, and the second
     * test inside the lock stops two racing threads from both creating an instance. Contexts
     * passed on later calls are ignored once the instance exists.
     */
    private static void ensureInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadDatabase.class) {
                if (instance == null) {
                    instance = new DownloadDatabase(context);
                }
            }
        }
    }

    /**
     * Returns -1 without touching the database when the context, the request or its uri is null,
     * since the uri fills both ORIGINAL_URI and URI.
     */
    public static long insert(Context context, DownloadManager2.DownloadRequest request) {
        if (context == null || request == null || request.uri == null) {
            return -1L;
        }
        try {
            DownloadDatabase.ensureInstance(context);
            ContentValues cValues = new ContentValues();
            // 写入原始地址
            cValues.put(DownloadDatabase.ORIGINAL_URI, request.uri.toString());
            // 写入请求地址
            cValues.put(DownloadDatabase.URI, request.uri.toString());
            // 写入应用ID
            if (!TextUtils.isEmpty(request.name)) {
                // Optional text values are written only when non-empty, so empty ones leave the
                // column NULL.
                cValues.put(DownloadDatabase.APP_ID, request.name);
            }
            // 写入应用包名
            if (!TextUtils.isEmpty(request.userAgent)) {
                // The request's userAgent value is what ends up in PKG_NAME.
                cValues.put(DownloadDatabase.PKG_NAME, request.userAgent);
            }
            if (!TextUtils.isEmpty(request.title)) {
                // title and description are CharSequences, hence the toString before storing.
                cValues.put(DownloadDatabase.TITLE, request.title.toString());
            }
            if (!TextUtils.isEmpty(request.description)) {
                cValues.put(DownloadDatabase.DESC, request.description.toString());
            }
            if (request.destinationUri != null) {
                // destinationUri is written as its string form into APP_ICON.
                cValues.put(DownloadDatabase.APP_ICON, request.destinationUri.toString());
            }
            // 写入下载目标地址
            cValues.put(DownloadDatabase.DOWN_CACHE_PATH, request.downCachePath);
            // 写入头信息
            cValues.put(DownloadDatabase.REQUEST_HEADERS,
                    DataUtils.toTrimmedString(request.headers));
            // 写入文件类型
            if (!TextUtils.isEmpty(request.mimeType)) {
                // An empty mimeType leaves MIME_TYPE NULL, and readRow then returns null for it.
                cValues.put(DownloadDatabase.MIME_TYPE, request.mimeType);
            }
            // 写入下载结束后是否可见
            cValues.put(DownloadDatabase.NOTIFICATION_VISIBILITY,
                    request.allowedOverMetered ? 1 : 2);
            // 写入允许的网络类型
            cValues.put(DownloadDatabase.ALLOWED_NETWORK_TYPES, request.visibility);
            // 写入是否允许漫游
            cValues.put(DownloadDatabase.ALLOW_ROAMING, request.allowedOverRoaming);
            // 写入是否独立通知
            cValues.put(DownloadDatabase.INDEPENDENT_NOTICE, request.hidden);
            // 写入下载的状态
            cValues.put(DownloadDatabase.STATUS, 190);
            // One timestamp is taken and written to both columns, so a new row starts with its
            // insert time equal to its last modified time.
            long now = System.currentTimeMillis();
            cValues.put(DownloadDatabase.LAST_MODIFIED_TIME, now);//最后修改时间
            cValues.put(DownloadDatabase.INSERT_TIME, now);//创建时间
            // Indexing instance directly is only valid because ensureInstance ran at the start of
            // this try block.
            SQLiteDatabase db = DownloadDatabase.instance.databaseHelper.getWritableDatabase();
            // The row id returned here is the _id that the id-based query, update and delete
            // methods accept; SQLiteDatabase.insert returns -1 when the insert fails.
            long downloadId = db.insert(DownloadDatabase.TABLE_NAME, null, cValues);
            DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>添加数据, 添加下载任务数据成功, 发送下载任务数据变化广播.");
            // The success log is written even when db.insert returned -1, so callers must check
            // the returned id themselves.
            return downloadId;
        } catch (Throwable t) {
            // Any exception, including one raised by DataUtils.toTrimmedString or by opening the
            // database, becomes a -1 return.
            DspLogger.printStackTrace(t);
            return -1;
        }
    }

    /**
     * An empty or null id list returns -1 before any SQL runs, which is the same value as an
     * error.
     */
    public static int deleteByIds(Context context, long... ids) {
        if (ids == null || ids.length == 0) {
            return -1;
        }
        try {
            // Ids are numeric, so they go straight into the clause text and no where arguments are
            // needed; for ids 3 and 7 the clause becomes " _id IN (3,7)".
            StringBuilder builder = new StringBuilder();
            builder.append(" ").append(DownloadDatabase.ID).append(" IN (");
            for (long downloadId : ids) {
                builder.append(downloadId).append(",");
            }
            // Strips the trailing comma left by the loop; the comma can never sit at index 0
            // because the prefix comes first.
            if (builder.lastIndexOf(",") > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            builder.append(")");
            // The whole IN clause is passed as literal SQL with null arguments.
            return DownloadDatabase.deleteWhere(context, builder.toString(), null);
        } catch (Throwable t) {
            DspLogger.error("DSP_DB", "<DSP下载>删除数据, 删除下载任务信息异常.", t);
        }
        return -1;
    }

    /**
     * Empty or null uri returns -1; otherwise the uri is bound as a parameter rather than
     * concatenated.
     */
    public static int deleteByUri(Context context, String uri) {
        if (TextUtils.isEmpty(uri))
            return -1;
        return DownloadDatabase.deleteWhere(context, " uri = ?", new String[] {
            uri
        });
    }

    /**
     * Shared delete path for the id-based and uri-based deletes; it returns the helper's
     * affected-row count, or -1 after logging an exception.
     */
    public static int deleteWhere(Context context, String whereClause, String[] whereArgs) {
        try {
            DownloadDatabase.ensureInstance(context);
            int count = DownloadDatabase.instance.databaseHelper.delete(
                    DownloadDatabase.TABLE_NAME, whereClause, whereArgs);
            // whereArgs is concatenated as an array reference, so the log shows its identity
            // rather than its contents.
            DspLogger.debug("DSP_DB", "<DSP下载>删除数据, 删除下载任务信息成功, 删除条件["
                    + whereClause + ", " + whereArgs
                    + "], 影响数据条数::->"
                    + count);
            return count;
        } catch (Throwable t) {
            DspLogger.error("DSP_DB", "<DSP下载>删除数据, 删除下载任务信息异常, 删除条件["
                    + whereClause + ", " + whereArgs + "].", t);
        }
        return -1;
    }

    /**
     * Same IN-clause building as deleteByIds; for ids [5, 9] the clause is " _id IN (5,9)".
     */
    public static int updateByIds(Context context, ContentValues values, List<Long> ids) {
        if (values == null || ids == null || ids.isEmpty()) {
            return -1;
        }
        // Declared outside the try so the catch block can log whatever clause had been built when
        // the failure happened.
        StringBuilder builder = null;
        try {
            builder = new StringBuilder();
            builder.append(" ").append(DownloadDatabase.ID).append(" IN (");
            for (long downloadId : ids) {
                builder.append(downloadId).append(",");
            }
            if (builder.lastIndexOf(",") > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            builder.append(")");
            // Delegates to updateWhere, so these updates also receive the LAST_MODIFIED_TIME
            // stamp.
            return DownloadDatabase.updateWhere(context, values, builder.toString(), null);
        } catch (Throwable t) {
            DspLogger.error("DSP_DB", "<DSP下载>修改数据, 修改下载任务信息异常, 修改条件["
                    + builder + "].", t);
        }
        return -1;
    }

    /**
     * Synchronized on the class, so updates are serialized with one another; an empty where clause
     * is refused with -1, so no call can update every row.
     */
    public synchronized static int updateWhere(Context context, ContentValues values, String whereClause, String[] whereArgs) {
        if (values == null || TextUtils.isEmpty(whereClause)) {
            return -1;
        }
        try {
            DownloadDatabase.ensureInstance(context);
            // Adds the modification time into the caller's own ContentValues object, so that
            // object carries LAST_MODIFIED_TIME after the call returns.
            values.put(DownloadDatabase.LAST_MODIFIED_TIME, System.currentTimeMillis());
            // Returns the number of updated rows from the helper.
            return DownloadDatabase.instance.databaseHelper.update(
                    DownloadDatabase.TABLE_NAME, values, whereClause, whereArgs);
        } catch (Throwable t) {
            DspLogger.error("DSP_DB", "<DSP下载>修改数据, 修改下载任务信息异常, 修改条件["
                    + whereClause + ", " + whereArgs + "], 修改值[" + values + "].", t);
        }
        return -1;
    }

    /**
     * 检索某个下载任务的记录
     * 
     * @param originalUri
     * @return
     */
    public static DownloadTaskInfo queryByOriginalUri(Context context, String originalUri) {
        // Empty input returns null, the same result as no match or a query error.
        if (TextUtils.isEmpty(originalUri))
            return null;
        List<DownloadTaskInfo> taskInfos = queryList(context, " original_uri = ?", new String[] {
            originalUri
        });
        // queryList sorts by _id descending, so the first element is the most recently inserted
        // row with this original uri.
        if (taskInfos != null && taskInfos.size() > 0) {
            return taskInfos.get(0);
        }
        return null;
    }

    /**
     * Fetches only the STATUS column of one row and returns -1 when the row is missing or the read
     * fails.
     */
    public static int queryStatus(Context context, long downloadId) {
        Cursor cursor = DownloadDatabase.queryCursor(context, new String[] {
                DownloadDatabase.STATUS
        }, " _id = ?", new String[] {
            String.valueOf(downloadId)
        });
        try {
            // The while returns on its first pass, so only the first row's status is used; with
            // _id as primary key there is at most one row.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    return cursor.getInt(cursor.getColumnIndex(DownloadDatabase.STATUS));
                }
            }
        } catch (Throwable t) {
            DspLogger.printStackTrace(t);
        } finally {
            // The finally block closes the cursor on every path, including the early return inside
            // the loop.
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Unlike deleteByIds, there is no guard here: a null array makes the loop throw, which is
     * caught and turns into a null return.
     */
    public static List<DownloadTaskInfo> queryByIds(Context context, long... ids) {
        StringBuilder builder = null;
        try {
            builder = new StringBuilder();
            builder.append(" ").append(DownloadDatabase.ID).append(" IN (");
            for (long downloadId : ids) {
                builder.append(downloadId).append(",");
            }
            if (builder.lastIndexOf(",") > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            builder.append(")");
            // The result follows queryList's rules, so no matching rows gives null rather than an
            // empty list.
            return DownloadDatabase.queryList(context, builder.toString(), null);
        } catch (Throwable t) {
            DspLogger.error("DSP_DB", "<DSP下载>查询数据, 查询下载任务信息异常, 查询条件["
                    + builder + "].", t);
        }
        return null;
    }

    /**
     * 检索记录
     * 
     * @param selection
     * @param selectionArgs
     * @return
     */
    public static List<DownloadTaskInfo> queryList(Context context, String selection,
                                                   String[] selectionArgs) {
        // Declared outside the try so the finally block can close it whatever happens.
        Cursor cursor = null;
        try {
            DownloadDatabase.ensureInstance(context);
            // The projection below must include every column readRow reads, because readRow fails
            // on a column that is absent from the cursor.
            SQLiteDatabase db = DownloadDatabase.instance.databaseHelper.getReadableDatabase();
            cursor = db.query(DownloadDatabase.TABLE_NAME, new String[] {
                    DownloadDatabase.ID,
                    // 请求地址
                    DownloadDatabase.URI,
                    // 应用ID
                    DownloadDatabase.APP_ID,
                    // 应用包名
                    DownloadDatabase.PKG_NAME,
                    // 标题
                    DownloadDatabase.TITLE,
                    // 描述
                    DownloadDatabase.DESC,
                    // 下载应用ICON
                    DownloadDatabase.APP_ICON,
                    // 通知是否可见
                    DownloadDatabase.NOTIFICATION_VISIBILITY,
                    // MIME格式
                    DownloadDatabase.MIME_TYPE,
                    // 网络类型
                    DownloadDatabase.ALLOWED_NETWORK_TYPES,
                    // 允许在漫游网络下
                    DownloadDatabase.ALLOW_ROAMING,
                    // 独立提示
                    DownloadDatabase.INDEPENDENT_NOTICE,
                    // 下载路径
                    DownloadDatabase.DOWN_CACHE_PATH,
                    // 请求头
                    DownloadDatabase.REQUEST_HEADERS,
                    // 文件总共的大小
                    DownloadDatabase.TOTAL_BYTES,
                    // 下载状态
                    DownloadDatabase.STATUS,
                    // 已下载大小
                    DownloadDatabase.CURRENT_BYTES,
                    // 总耗时
                    DownloadDatabase.DOWN_TOTALTIME,
                    // 重试时间
                    DownloadDatabase.RETRY_AFTER,
                    // 下载控制状态
                    DownloadDatabase.CONTROL,
                    // 失败次数
                    DownloadDatabase.DOWN_FAILED_COUNT,
                    // eTag
                    DownloadDatabase.ETAG,
                    // 单日消耗的流量
                    DownloadDatabase.SINGLE_DAY_CONSUM_SIZE,
                    // 总的消耗的流量
                    DownloadDatabase.TOTAL_CONSUM_SIZE,
                    // 最后修改时间
                    DownloadDatabase.LAST_MODIFIED_TIME,
                    // 数据插入时间
                    DownloadDatabase.INSERT_TIME
            }, selection, selectionArgs, null, null, " _id DESC");
            // An empty result skips list creation, so the method returns null instead of an empty
            // list.
            if (cursor != null && cursor.getCount() > 0) {
                List<DownloadTaskInfo> list = new ArrayList<DownloadTaskInfo>();
                while (cursor.moveToNext()) {
                    DownloadTaskInfo taskInfo = DownloadDatabase.readRow(cursor);
                    // readRow only returns null for a null cursor, so in practice every row is
                    // added, even one that was only partly read.
                    if (taskInfo == null)
                        continue;
                    list.add(taskInfo);
                }
                // The list is fully built before the finally block closes the cursor, so no
                // DownloadTaskInfo depends on it.
                return list;
            }
        } catch (Throwable t) {
            DspLogger.error("DSP_DB", "<DSP下载>查询数据, 查询下载任务信息异常, 查询条件["
                    + selection + ", " + selectionArgs + "].", t);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached on an empty result and on any exception alike.
        return null;
    }

    /**
     * Returns every column of every row in ascending _id order; the caller owns the cursor and
     * must close it.
     */
    public static Cursor queryCursor(Context context) {
        return DownloadDatabase.queryCursor(context, null, null, null);
    }

    public static Cursor queryCursor(Context context, String[] columns, String selection,
                                     String[] selectionArgs) {
        // Fixes the order to ascending _id, the reverse of queryList's descending order.
        return queryCursorOrdered(context, columns, selection, selectionArgs, DownloadDatabase.ID);
    }

    public static Cursor queryCursorOrdered(Context context, String[] columns, String selection,
                                            String[] selectionArgs, String orderBy) {
        // No cursor is closed here; a non-null result is handed to the caller, while a failure is
        // logged and yields null.
        try {
            DownloadDatabase.ensureInstance(context);
            return DownloadDatabase.instance.databaseHelper.getReadableDatabase().query(
                    DownloadDatabase.TABLE_NAME, columns, selection, selectionArgs, null, null,
                    orderBy);
        } catch (Throwable t) {
            DspLogger.error("DSP_DB", "<DSP下载>查询数据, 查询下载任务Cursor异常.", t);
        }
        return null;
    }

    /**
     * 读取一行记录
     * 
     * @param cursor
     * @return
     */
    public static DownloadTaskInfo readRow(Cursor cursor) {
        // A null cursor is the only case that returns null; every other path returns an object.
        if (cursor == null)
            return null;
        // Fields are filled one by one inside a single try, so if any read throws, the fields not
        // yet assigned keep their defaults and the partly filled object is still returned.
        DownloadTaskInfo taskInfo = new DownloadTaskInfo();
        try {
            // getColumnIndex gives -1 for a column the cursor lacks, and the read that follows
            // then throws; this is why the cursor needs the full projection used by queryList.
            taskInfo.downloadId = cursor.getLong(cursor.getColumnIndex(DownloadDatabase.ID));
            taskInfo.url = cursor.getString(cursor.getColumnIndex(DownloadDatabase.URI));
            // The APP_ID column is read into the cookies field.
            taskInfo.cookies = cursor.getString(cursor.getColumnIndex(DownloadDatabase.APP_ID));
            taskInfo.packageName = cursor
                    .getString(cursor.getColumnIndex(DownloadDatabase.PKG_NAME));
            taskInfo.title = cursor.getString(cursor.getColumnIndex(DownloadDatabase.TITLE));
            taskInfo.description = cursor.getString(cursor.getColumnIndex(DownloadDatabase.DESC));
            // APP_ICON holds the destinationUri string written by insert and is read into
            // referrer.
            taskInfo.referrer = cursor.getString(cursor.getColumnIndex(DownloadDatabase.APP_ICON));
            taskInfo.notificationVisibility = cursor
                    .getInt(cursor.getColumnIndex(DownloadDatabase.NOTIFICATION_VISIBILITY));
            taskInfo.mimeType = cursor.getString(cursor.getColumnIndex(DownloadDatabase.MIME_TYPE));
            // ALLOWED_NETWORK_TYPES, which insert fills from request.visibility, is read into
            // scanStatus.
            taskInfo.scanStatus = cursor.getInt(cursor
                    .getColumnIndex(DownloadDatabase.ALLOWED_NETWORK_TYPES));
            // The boolean columns are compared with 1, so true only when the stored integer is
            // exactly 1.
            taskInfo.roamingAllowed = cursor.getInt(cursor
                    .getColumnIndex(DownloadDatabase.ALLOW_ROAMING)) == 1;
            taskInfo.meteredAllowed = cursor.getInt(cursor
                    .getColumnIndex(DownloadDatabase.INDEPENDENT_NOTICE)) == 1;
            taskInfo.filePath = cursor.getString(cursor
                    .getColumnIndex(DownloadDatabase.DOWN_CACHE_PATH));
            // Its own try block means a NULL or malformed header string leaves requestHeaders at
            // its default without stopping the rest of the row.
            try {
                taskInfo.requestHeaders = new JSONObject(cursor.getString(cursor
                        .getColumnIndex(DownloadDatabase.REQUEST_HEADERS)));
            } catch (Throwable t1) {
            }
            taskInfo.totalBytes = cursor.getLong(cursor
                    .getColumnIndex(DownloadDatabase.TOTAL_BYTES));
            taskInfo.status = cursor.getInt(cursor.getColumnIndex(DownloadDatabase.STATUS));
            taskInfo.currentBytes = cursor.getLong(cursor
                    .getColumnIndex(DownloadDatabase.CURRENT_BYTES));
            // DOWN_TOTALTIME is read into lastUpdateTime.
            taskInfo.lastUpdateTime = cursor.getLong(cursor
                    .getColumnIndex(DownloadDatabase.DOWN_TOTALTIME));
            taskInfo.retryDelay = cursor
                    .getLong(cursor.getColumnIndex(DownloadDatabase.RETRY_AFTER));
            taskInfo.failedCount = cursor.getInt(cursor
                    .getColumnIndex(DownloadDatabase.DOWN_FAILED_COUNT));
            taskInfo.eTag = cursor.getString(cursor.getColumnIndex(DownloadDatabase.ETAG));
            taskInfo.controlState = cursor.getInt(cursor.getColumnIndex(DownloadDatabase.CONTROL));
            // Parsed separately as well; SINGLE_DAY_CONSUM_SIZE is a TEXT column holding JSON, so
            // bad or NULL content leaves dailyTraffic unset.
            try {
                taskInfo.dailyTraffic = new JSONObject(cursor.getString(cursor
                        .getColumnIndex(DownloadDatabase.SINGLE_DAY_CONSUM_SIZE)));
            } catch (Throwable t2) {
            }
            taskInfo.bytesConsumed = cursor.getLong(cursor
                    .getColumnIndex(DownloadDatabase.TOTAL_CONSUM_SIZE));
            // LAST_MODIFIED_TIME, which updateWhere refreshes on every update, is read into
            // lastRetryTime.
            taskInfo.lastRetryTime = cursor.getLong(cursor
                    .getColumnIndex(DownloadDatabase.LAST_MODIFIED_TIME));
            // INSERT_TIME, set once by insert, is read into validTime.
            taskInfo.validTime = cursor.getLong(cursor
                    .getColumnIndex(DownloadDatabase.INSERT_TIME));
        } catch (Throwable t) {
            DspLogger.printStackTrace(t);
        }
        return taskInfo;
    }
}
