/*
 * Keeps one SQLite database ("dsp_sdk.db") for the DSP SDK and wraps its reads and writes in
 * methods that log failures instead of throwing them. getInstance builds a single helper, whose
 * constructor opens the database at once so SQLiteOpenHelper runs onCreate or onUpgrade. Both
 * paths go through doUpgrade2, which finds and calls the public onUpgradeDB<n>To<n+1> steps by
 * reflection, one version at a time. A step that returns false clears upgradeOk, and the
 * constructor then deletes the file and builds it again. The insert, query, update and delete
 * helpers return 0, -1 or null when a call fails.
 */
package com.bytedance.bdtracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

public class DspDatabaseHelper extends SQLiteOpenHelper {

  /**
   * Volatile so the double-checked locking in getInstance never hands out a helper that another
   * thread has not finished building.
   */
  private static volatile DspDatabaseHelper instance;

  public static final String DATABASE_NAME = "dsp_sdk.db";

  /**
   * Shared by every queryCrossTables call; its table list is changed on each use, so it is only
   * touched while holding its own lock.
   */
  private SQLiteQueryBuilder queryBuilder = null;

  private Context appContext;

  public static final String IF_NOT_EXISTS = "IF NOT EXISTS";

  /**
   * Starts true and is set by each upgrade step that doUpgrade2 runs; the constructor reads it
   * after opening the database to decide whether to rebuild it.
   */
  private boolean upgradeOk = true;

  private static final int VERSION_INITIAL = 1;
  /**
   * Schema version passed to SQLiteOpenHelper; each step from 1 up to this value needs a matching
   * public onUpgradeDB<n>To<n+1> method.
   */
  private static final int VERSION_LATEST = 4;

  private DspDatabaseHelper(Context context) {
    super(context, "dsp_sdk.db", null, VERSION_LATEST);
    this.appContext = context;
    DspLogger.debug("DSP_DB", "DataBaseHelper(" + context + ")");

    try {
      this.queryBuilder = new SQLiteQueryBuilder();

      SQLiteDatabase db;

      try {
        // Opening the database here runs onCreate or onUpgrade straight away, so a failed upgrade
        // is found at construction time. If the writable open throws, the helper falls back to a
        // read-only handle.
        db = this.getWritableDatabase();
      } catch (Exception e) {
        e.printStackTrace();
        db = this.getReadableDatabase();
      }

      // Recovery for a failed upgrade step: close the handle, delete the file, and open it again
      // so onCreate builds every table from scratch at the latest version.
      if (!this.upgradeOk) {
        if (db != null) {
          db.close();
        }

        this.appContext.deleteDatabase("dsp_sdk.db");
        this.getWritableDatabase();
      }
    } catch (Throwable e) {
      DspLogger.warn2("DSP", "<DSP数据库>DataBaseHelper()方法异常.", e);
    }

  }

  /**
   * The first caller's context is kept for the life of the process; contexts passed in later calls
   * are ignored.
   */
  public static DspDatabaseHelper getInstance(Context context) {
    if (instance == null) {
      synchronized (DspDatabaseHelper.class) {
        if (instance == null) {
          instance = new DspDatabaseHelper(context);
        }
      }
    }

    return instance;
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // 建表，如果存在就不重新建立
    DspLogger.debug("DSP_DB", "DatabaseHelper.onCreate()");
    // All base tables and the upgrade steps run in one transaction. If anything throws,
    // setTransactionSuccessful is skipped and the whole schema is rolled back.
    db.beginTransaction();

    try {
      db.execSQL("CREATE TABLE IF NOT EXISTS AD_APP_INFO ("
          + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
          + "DOWNLOAD_ID NUMERIC, "
          + "DSP_ID TEXT, "
          + "PACKAGE_NAME TEXT, "
          + "DOWNLOAD_URL TEXT, "
          + "APK_FILE_MD5 TEXT, "
          + "APK_FILE_DIR TEXT, "
          + "SHOW_INSTALL_COUNT NUMERIC, "
          + "SHOW_INSTALL_TIME NUMERIC, "
          + "EXT_INFO TEXT, "
          + "DOWNLOAD_COMP_TIME NUMERIC, "
          + "INSTALL_TIME NUMERIC, "
          + "SAVE_TIME NUMERIC)");

      db.execSQL("CREATE TABLE IF NOT EXISTS DSP_CONIFG_INFO ("
          + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
          + "CONFIG_ID TEXT, "
          + "CONFIG_VERSION NUMERIC, "
          + "DSP_ID TEXT, "
          + "PRIORITY INTEGER, "
          + "CONFIG_INFO TEXT, "
          + "AD_GROUP_IDS TEXT, "
          + "CUSTOMER_TYPE INTEGER, "
          + "SAVE_TIME NUMERIC)");

      db.execSQL("CREATE TABLE IF NOT EXISTS STATISTICS_INFO ("
          + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
          + "AD_INFO TEXT, "
          + "EVENT_INFO TEXT, "
          + "UPLOAD_LOT_NUMBER TEXT, "
          + "SAVE_TIME NUMERIC)");

      db.execSQL("CREATE TABLE IF NOT EXISTS LOG_INFO ("
          + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
          + "LOG_TAG TEXT, "
          + "LOG_INFO TEXT, "
          + "SAVE_TIME NUMERIC)");

      db.execSQL("CREATE TABLE IF NOT EXISTS AD_INFO ("
          + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
          + "AD_INFO TEXT, "
          + "UPLOAD_LOT_NUMBER TEXT, "
          + "SAVE_TIME NUMERIC)");

      // A new database first gets the version-1 tables and then runs every step from 1 to the
      // latest, so fresh installs and upgraded installs end with the same schema.
      doUpgrade2(db, VERSION_INITIAL, VERSION_LATEST);
      DspLogger.debug("DSP_DB", "创建数据库完毕");
      db.setTransactionSuccessful();
    } catch (Throwable e) {
      DspLogger.warn2("DSP", "<DSP数据库>DataBaseHelper.onCreate()方法异常.", e);
    } finally {
      db.endTransaction();
    }

  }

  /**
   * Overriding this replaces SQLiteOpenHelper's default downgrade behaviour, which throws; a newer
   * file opened by this code is only logged and kept as it is.
   */
  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    Log.d("DSP_DB", "<DSP数据库>onDowngrade(oldVersion=" + oldVersion + ", newVersion=" + newVersion + ")");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    doUpgrade2(db, oldVersion, newVersion);
  }

  // Runs onUpgradeDB<n>To<n+1> by reflection for each version step
  private void doUpgrade2(SQLiteDatabase db, int oldVersion, int newVersion) {
    DspLogger.debug("DSP_DB", "doUpgrade(" + oldVersion + "," + newVersion + ")");
    // Ranges outside 1..VERSION_LATEST, or an old version above the new one, are ignored without
    // logging.
    if (oldVersion >= 1 && oldVersion <= newVersion && newVersion <= VERSION_LATEST) {
      int currVer = oldVersion;
      RuntimeException ex = null;

      while (currVer < newVersion) {
        try {
          int nextVer = currVer + 1;
          // For example, oldVersion 2 and newVersion 4 call onUpgradeDB2To3 and then
          // onUpgradeDB3To4.
          String methodName = "onUpgradeDB" + currVer + "To" + nextVer;
          try {
            // Class.getMethod only finds public methods, which is why the step methods are public.
            this.upgradeOk = (Boolean) this.getClass().getMethod(methodName, SQLiteDatabase.class).invoke(this, db);
          } catch (Throwable e) {
            ex = new RuntimeException(e);
          }

          // The loop moves on only when the step returned true and did not throw. Otherwise an
          // exception is raised just so the catch below logs it.
          if (this.upgradeOk && ex == null) {
            currVer = nextVer;
            continue;
          }

          if (ex != null) {
            throw ex;
          }

          throw new RuntimeException("update database has exception in " + methodName);
        } catch (Throwable e) {
          DspLogger.warn2("DSP", "<DSP数据库>DataBaseHelper.doUpgrade()方法异常.", e);
        }
        // Reached only after a failed step; later steps are skipped and the version stays where
        // the failure happened.
        break;
      }
    }

  }

  // 1--->2 DB版本
  public boolean onUpgradeDB1To2(SQLiteDatabase db) {
    DspLogger.debug("DSP_DB", "<DSP数据库>执行DB升级方法onUpgradeDB1To2().");

    try {
      db.beginTransaction();
      db.execSQL("CREATE TABLE IF NOT EXISTS TRACK_INFO ("
          + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
          + "TRACK_ID TEXT, "
          + "TRACK_INFO TEXT, "
          + "TRACK_TYPE NUMERIC, "
          + "SAVE_TIME NUMERIC)");
      // addColumn opens a transaction nested inside this one and rethrows on failure, so the catch
      // below returns false and the table creation is rolled back too.
      this.addColumn(db, "DSP_CONIFG_INFO", "SIM_COUNT_INFO", "TEXT", null);
      db.setTransactionSuccessful();
      return true;
    } catch (Throwable e) {
      DspLogger.warn2("DSP", "<DSP数据库>执行onUpgradeDB1To2()方法异常.", e);
      return false;
    } finally {
      if (db != null) {
        db.endTransaction();
      }

    }
  }

  // 2--->3 DB版本
  public boolean onUpgradeDB2To3(SQLiteDatabase db) {
    DspLogger.debug("DSP_DB", "<DSP数据库>执行DB升级方法onUpgradeDB2To3().");

    try {
      db.beginTransaction();
      this.addColumn(db, "DSP_CONIFG_INFO", "APP_ID", "TEXT", null);
      db.setTransactionSuccessful();
      return true;
    } catch (Throwable e) {
      DspLogger.warn2("DSP", "<DSP数据库>执行onUpgradeDB2To3()方法异常.", e);
      return false;
    } finally {
      db.endTransaction();
    }
  }

  public boolean onUpgradeDB3To4(SQLiteDatabase db) {
    DspLogger.debug("DSP_DB", "<DSP数据库>执行DB升级方法onUpgradeDB3To4().");

    try {
      db.beginTransaction();
      // The NUMERIC type leaves the default unquoted, so every existing row gets DOWNLOAD_METHOD =
      // 1.
      this.addColumn(db, "AD_APP_INFO", "DOWNLOAD_METHOD", "NUMERIC", "1");
      db.execSQL("CREATE TABLE IF NOT EXISTS downloads ("
          + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
          + "original_uri TEXT, "
          + "uri TEXT, "
          + "app_id TEXT, "
          + "pkg_name TEXT, "
          + "title TEXT, "
          + "desc TEXT, "
          + "app_icon TEXT, "
          + "notification_visibility BOOLEAN, "
          + "mime_type TEXT, "
          + "allowed_network_types INTEGER, "
          + "allow_roaming BOOLEAN, "
          + "independent_notice BOOLEAN, "
          + "down_cache_path TEXT, "
          + "request_headers TEXT, "
          + "total_bytes INTEGER, "
          + "status INTEGER, "
          + "current_bytes INTEGER, "
          + "down_totaltime INTEGER, "
          + "retry_after INTEGER, "
          + "down_failed_count INTEGER, "
          + "etag TEXT, "
          + "control INTEGER, "
          + "single_day_consum_size TEXT, "
          + "total_consum_size INTEGER, "
          + "ext_info TEXT, "
          + "last_modified_time INTEGER, "
          + "insert_time INTEGER)");
      db.setTransactionSuccessful();
      return true;
    } catch (Throwable e) {
      DspLogger.warn2("DSP", "<DSP数据库>执行onUpgradeDB3To4()方法异常.", e);
      return false;
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Looks the name up in sqlite_master and returns true when at least one row with type 'table'
   * matches. It returns false if the query throws.
   */
  private boolean isExistTable(SQLiteDatabase db, String tableName) {
    boolean exists = false;
    Cursor cursor = null;

    boolean result;
    try {
      cursor = db.query("sqlite_master", null,
          "type='table' and name=?",
          new String[]{tableName}, null, null, null);
      if (cursor != null && cursor.getCount() > 0) {
        exists = true;
      } else {
        exists = false;
      }
    } catch (Throwable e) {
      DspLogger.warn2("DSP", "<DSP数据库>DataBaseHelper.isExistTable(" + tableName + ")方法异常.", e);
      result = false;
      return result;
    } finally {
      if (cursor != null) {
        cursor.close();
      }

    }

    result = exists;
    return result;
  }

  /**
   * Opens a nested transaction. Its failure is logged and rethrown, so the calling upgrade
   * step reports failure.
   */
  private void addColumn(SQLiteDatabase db, String table, String column, String type, String defaultValue) {
    // Skipped when the column already exists, so running a step again on a partly upgraded table
    // does not fail on a duplicate ALTER.
    if (!this.isExistColumn(db, table, column)) {
      db.beginTransaction();

      try {
        StringBuilder alterSql = (new StringBuilder("ALTER TABLE ")).append(table).append(" ADD ").append(column).append(" ").append(type);
        db.execSQL(alterSql.toString());
        if (defaultValue != null) {
          StringBuilder updateSql = (new StringBuilder("update ")).append(table).append(" set ").append(column).append(" = ");
          Object value;
          // The comparison is exact and case-sensitive: only the type string "text" gets its value
          // quoted. Any other type, such as "NUMERIC" with "1", is appended as it stands.
          if (type.equals("text")) {
            value = (new StringBuilder("'")).append(defaultValue).append("'");
          } else {
            value = defaultValue;
          }

          db.execSQL(updateSql.append(value).toString());
        }

        db.setTransactionSuccessful();
      } catch (Throwable e) {
        DspLogger.error("DSP_DB", "<DSP数据库>添加列[" + column + ", " + type + "]到表[" + table + "]异常.", e);
        // Rethrown so the calling upgrade step catches it and returns false.
        throw new RuntimeException(e);
      } finally {
        db.endTransaction();
      }
    }

  }

  /**
   * Selects only the requested column. If the column or table is missing, the query throws, the
   * exception is logged, and false is returned.
   */
  private boolean isExistColumn(SQLiteDatabase db, String table, String column) {
    boolean exists = false;
    Cursor cursor = null;

    try {
      cursor = db.query(table, new String[]{column}, null, null, null, null, null);
      if (cursor != null && cursor.getColumnIndex(column) >= 0) {
        exists = true;
      }
    } catch (Exception e) {
      Log.d("DSP_DB", "<DSP数据库>isExistColumnInTable has exception::->" + e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }

    }

    return exists;
  }

  /**
   * Returns the row id from SQLiteDatabase.insert, which is -1 when the insert fails. It returns 0
   * when opening the database or the call throws.
   */
  public long insert(String table, ContentValues values) {
    long rowId = 0L;

    long result;
    try {
      SQLiteDatabase db = this.getWritableDatabase();
      rowId = db.insert(table, null, values);
    } catch (Throwable e) {
      DspLogger.warn2("DSP", "<DSP数据库>DataBaseHelper.insert(" + table + ")方法异常.", e);
      result = rowId;
      return result;
    }

    result = rowId;
    return result;
  }

  /**
   * Replace deletes any conflicting row before inserting; the return value follows the same rules
   * as insert.
   */
  public long replace(String table, ContentValues values) {
    long rowId = 0L;

    long result;
    try {
      SQLiteDatabase db = this.getWritableDatabase();
      rowId = db.replace(table, null, values);
    } catch (Throwable e) {
      DspLogger.warn2("DSP", "<DSP数据库>DataBaseHelper.replace(" + table + ")方法异常.", e);
      result = rowId;
      return result;
    }

    result = rowId;
    return result;
  }

  /**
   * Returns the number of rows deleted, or 0 when an exception is caught.
   */
  public int delete(String table, String whereClause, String[] whereArgs) {
    int count = 0;

    int result;
    try {
      SQLiteDatabase db = this.getWritableDatabase();
      count = db.delete(table, whereClause, whereArgs);
    } catch (Throwable e) {
      DspLogger.warn2("DSP", "<DSP数据库>DataBaseHelper.delete(" + table + ", " + whereClause + ")方法异常.", e);
      result = count;
      return result;
    }

    result = count;
    return result;
  }

  /**
   * Returns the number of rows changed, or 0 when an exception is caught.
   */
  public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
    int count = 0;

    int result;
    try {
      SQLiteDatabase db = this.getWritableDatabase();
      count = db.update(table, values, whereClause, whereArgs);
    } catch (Throwable e) {
      DspLogger.warn2("DSP", "<DSP数据库>DataBaseHelper.update(" + table + ", " + whereClause + ")方法异常.", e);
      result = count;
      return result;
    }

    result = count;
    return result;
  }

  public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
      String having, String orderBy) {
    return this.queryWithLimit(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
  }

  /**
   * Returns null when the query throws, so callers must check for null before reading. Closing a
   * non-null cursor is up to the caller.
   */
  public Cursor queryWithLimit(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
      String having, String orderBy, String limit) {
    Cursor cursor = null;

    Cursor result;
    try {
      SQLiteDatabase db = this.getReadableDatabase();
      cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    } catch (Throwable e) {
      DspLogger.warn2("DSP", "<DSP数据库>DataBaseHelper.query(" + table + ", " + selection + ")方法异常.", e);
      result = cursor;
      return result;
    }

    result = cursor;
    return result;
  }

  public Cursor queryCrossTables(String tables, String[] columns, String selection, String[] selectionArgs,
      String sortOrder) {
    // setTables changes the shared builder, so the lock keeps two concurrent joins from running
    // against each other's table list.
    synchronized (this.queryBuilder) {
      this.queryBuilder.setTables(tables);
      Cursor cursor = null;

      Cursor result;
      try {
        SQLiteDatabase db = this.getReadableDatabase();
        cursor = this.queryBuilder.query(db, columns, selection, selectionArgs, null, null, sortOrder);
      } catch (Throwable e) {
        DspLogger.warn2("DSP", "<DSP数据库>DataBaseHelper.queryCrossTables(" + tables + ", " + selection + ")方法异常.", e);
        result = cursor;
        return result;
      }

      result = cursor;
      return result;
    }
  }

}
