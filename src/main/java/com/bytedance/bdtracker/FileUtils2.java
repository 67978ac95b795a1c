/*
 * File and directory helpers for the tracker's cache: creating, writing, reading, hashing and
 * expiring files, and locating per-app cache directories. resolveCacheDir tries external storage
 * first and internal storage second, and the config, image and apk getters build on it. clearCache
 * sweeps those paths with deleteExpiredFiles using the retention from AppDownloadManager3. Write
 * helpers go through createFile, which decides between overwriting and appending by deleting or
 * keeping the old file. Errors are caught inside each method and reported as false, null or an
 * empty string instead of being thrown.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtils2 {
   public FileUtils2() {
   }

   public static boolean deleteFile(String path) {
      if (!TextUtils.isEmpty(path)) {
         File file = new File(path);
         if (file.exists()) {
            return file.delete();
         }
      }

      return false;
   }

   public static boolean createDir(String path) {
      try {
         // mkdirs returns false both when creation fails and when the directory already exists, so
         // false alone does not signal an error.
         return (new File(path)).mkdirs();
      } catch (Throwable e) {
         TrackLogger.printStackTrace(e);
         return false;
      }
   }

   /**
    * With keepExisting false an existing file is deleted so the caller starts from an empty file.
    * The file and any missing parents are then created; creation errors are only printed and the
    * File is returned either way, so it may not exist.
    */
   public static File createFile(String path, boolean keepExisting) {
      File file = new File(path);
      if (!keepExisting) {
         if (file.exists()) {
            file.delete();
         } else {
            // Also remove a stale copy saved with a ".png" suffix
            File pngFile = new File(path + ".png");
            if (pngFile.exists()) {
               pngFile.delete();
            }
         }
      }

      if (!file.exists()) {
         try {
            File parentDir = file.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
               parentDir.mkdirs();
            }

            file.createNewFile();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return file;
   }

   public static boolean renameFile(String from, String to) {
      try {
         return (new File(from)).renameTo(new File(to));
      } catch (Throwable e) {
         TrackLogger.printStackTrace(e);
         return false;
      }
   }

   public static boolean fileExists(String path) {
      if (TextUtils.isEmpty(path)) {
         return false;
      } else {
         try {
            return (new File(path)).exists();
         } catch (Exception e) {
            return false;
         }
      }
   }

   /**
    * A null path throws inside the try and yields null; unlike BitmapUtils.loadBitmapFromFile,
    * out-of-memory triggers garbage collection but no retry.
    */
   public static Bitmap loadBitmapFile(String path) {
      Bitmap bitmap = null;

      try {
         // Decoding is skipped when StorageUtils3 reports no storage path and the file is on
         // external storage.
         if ((StorageUtils3.isStoragePathExists() || !path.startsWith(Environment.getExternalStorageDirectory().getPath()))
               && (new File(path)).exists()) {
            bitmap = BitmapFactory.decodeFile(path);
         }
      } catch (OutOfMemoryError e) {
         e.printStackTrace();
         System.gc();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return bitmap;
   }

   public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
      boolean saved = false;
      OutputStream out = null;

      try {
         // Any existing file is deleted first so the output replaces it; a null bitmap throws here
         // and the method returns false.
         createFile(path, false);
         out = new FileOutputStream(path);
         saved = bitmap.compress(format, 100, out);
         out.close();
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         // Closes out again for the paths where compress or writing threw before the close above;
         // a second close is ignored.
         closeQuietly(out);
      }

      return saved;
   }

   public static boolean writeStringToFile(String content, String path) {
      return writeString(content, path, false);
   }

   public static boolean writeString(String content, String path, boolean append) {
      // Empty or null content returns false and leaves any existing file unchanged.
      if (TextUtils.isEmpty(content)) {
         return false;
      } else {
         try {
            return writeBytes(content.getBytes("UTF-8"), path, append);
         } catch (Exception e) {
            e.printStackTrace();
            return false;
         }
      }
   }

   public static boolean writeBytes(byte[] data, String path, boolean append) {
      if (data != null && !TextUtils.isEmpty(path)) {
         boolean written = false;
         FileOutputStream out = null;

         try {
            // The stream is always opened in append mode; overwriting comes from createFile
            // deleting the old file when append is false. Writing 4 bytes to a 10-byte file leaves
            // 4 bytes with append false and 14 bytes with append true.
            File file = createFile(path, append);
            out = new FileOutputStream(file, true);
            out.write(data);
            out.flush();
            out.close();
            written = true;
         } catch (FileNotFoundException e) {
            e.printStackTrace();
         } catch (SecurityException e) {
            e.printStackTrace();
         } catch (IOException e) {
            e.printStackTrace();
         } catch (Exception e) {
            e.printStackTrace();
         } finally {
            closeQuietly(out);
         }

         return written;
      } else {
         return false;
      }
   }

   /**
    * The input is read to its end but not closed; the caller owns it, as
    * BitmapUtils.downloadBitmap does. The whole body is buffered in memory before the file is
    * opened, so a read failure returns false before any existing file is truncated.
    */
   public static boolean writeStreamToFile(String path, InputStream input) {
      if (TextUtils.isEmpty(path) || input == null) {
         return false;
      }

      FileOutputStream out = null;
      try {
         byte[] data = readBytes(input);
         if (data == null) {
            return false;
         }
         out = new FileOutputStream(new File(path));
         out.write(data);
         out.flush();
         return true;
      } catch (Exception e) {
         TrackLogger.printStackTrace(e);
         return false;
      } finally {
         if (out != null) {
            try {
               out.close();
            } catch (Exception e) {
               TrackLogger.printStackTrace(e);
            }
         }
      }
   }

   /**
    * Copies in 4 KB chunks until read returns -1 and leaves the input open; a read error discards
    * the partial data and returns null.
    */
   public static byte[] readBytes(InputStream input) {
      if (input == null) {
         return null;
      }

      ByteArrayOutputStream output = null;
      try {
         byte[] buffer = new byte[4096];
         output = new ByteArrayOutputStream();

         while (true) {
            int read = input.read(buffer);
            if (read == -1) {
               break;
            }

            output.write(buffer, 0, read);
         }

         return output.toByteArray();
      } catch (Exception e) {
         TrackLogger.printStackTrace(e);
         return null;
      } finally {
         if (output != null) {
            try {
               output.close();
            } catch (Exception e) {
               TrackLogger.printStackTrace(e);
            }
         }
      }
   }

   /**
    * null means an empty path or a missing file, while "" means hashing failed, so callers must
    * treat both as no digest. The file is read through a 10 MiB buffer allocated on each call.
    */
   public static String fileMd5(String path) {
      RandomAccessFile file = null;
      try {
         if (TextUtils.isEmpty(path)) {
            return null;
         }

         File target = new File(path);
         if (!target.exists()) {
            return null;
         }

         MessageDigest digest = MessageDigest.getInstance("MD5");
         file = new RandomAccessFile(target, "r");
         byte[] buffer = new byte[10485760];

         while (true) {
            int read = file.read(buffer);
            if (read == -1) {
               break;
            }

            digest.update(buffer, 0, read);
         }

         // Left-pad the hex digest to 32 characters
         String md5 = (new BigInteger(1, digest.digest())).toString(16);
         // BigInteger drops leading zero digits: a digest whose first byte is 0x0f prints as 31
         // characters starting with "f", and one loop pass restores "0f".
         while (md5.length() < 32) {
            md5 = "0" + md5;
         }

         return md5;
      } catch (Throwable e) {
         TrackLogger.printStackTrace(e);
         return "";
      } finally {
         if (file != null) {
            try {
               file.close();
            } catch (Throwable e) {
               TrackLogger.printStackTrace(e);
            }
         }
      }
   }

   /**
    * The cache root and the config, image and apk directories are each swept.
    */
   public static boolean clearCache(Context context) {
      // &= does not short-circuit, so every sweep runs even after a failure, and the result is
      // true only when all four return true.
      boolean cleaned = deleteExpiredFiles(resolveCacheDir(context, ""), AppDownloadManager3.getRetentionMillis(), false);
      cleaned &= deleteExpiredFiles(getConfigDir(context), AppDownloadManager3.getRetentionMillis(), false);
      cleaned &= deleteExpiredFiles(getImageDir(context), AppDownloadManager3.getRetentionMillis(), false);
      cleaned &= deleteExpiredFiles(getApkDir(context), AppDownloadManager3.getRetentionMillis(), false);
      return cleaned;
   }

   public static String getConfigDir(Context context) {
      return resolveCacheDir(context, "config" + File.separator);
   }

   public static String getImageDir(Context context) {
      return resolveCacheDir(context, "image" + File.separator);
   }

   public static String getApkDir(Context context) {
      return resolveCacheDir(context, "apk" + File.separator);
   }

   /**
    * An empty subDir names the cache root. Internal storage is used only when the external lookup
    * returns null. The path ends with a separator so callers append names directly, as in
    * getImageDir(context) + "97"; if both lookups fail it is "", which makes such names relative.
    * A directory that could not be created is still returned and only logged.
    */
   private static String resolveCacheDir(Context context, String subDir) {
      File dir = getExternalCacheDir(context, subDir);
      if (dir == null) {
         dir = getInternalCacheDir(context, subDir);
      }

      if (dir == null) {
         TrackLogger.error("DSP_UTILS", "<DSP工具>获取缓存目录失败, 手机未知异常.");
      } else if (!dir.exists() && !dir.mkdirs()) {
         TrackLogger.error("DSP_UTILS", "<DSP工具>获取缓存目录失败, 创建缓存目录失败.");
      }

      String dirPath;
      if (dir != null) {
         dirPath = dir.getPath() + File.separator;
      } else {
         dirPath = "";
      }

      return dirPath;
   }

   private static File getExternalCacheDir(Context context, String subDir) {
      File dir;
      if ("mounted".equals(Environment.getExternalStorageState())) {
         if (TextUtils.isEmpty(subDir)) {
            dir = context.getExternalCacheDir();
         } else {
            dir = context.getExternalFilesDir(subDir);
         }

         // When the platform gives no directory, the Android/data/<package>/cache/ path under the
         // external storage root is built by hand.
         if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/" + subDir);
         }

         // Fall back to alternative root folders when the directory cannot be created
         if (!dir.exists() && !dir.mkdirs()) {
            TrackLogger.error("DSP_UTILS", "<DSP工具>获取外部存储目录失败, 创建外部存储目录[" + dir.getPath() + "]失败, 重新创建备用目录.");
            dir = new File(Environment.getExternalStorageDirectory(), "Android1/data/" + context.getPackageName() + "/cache/" + subDir);
            if (!dir.exists() && !dir.mkdirs()) {
               TrackLogger.error("DSP_UTILS", "<DSP工具>获取外部存储目录失败, 创建外部存储目录[" + dir.getPath() + "]失败, 重新创建备用目录.");
               dir = new File(Environment.getExternalStorageDirectory(), "Android2/data/" + context.getPackageName() + "/cache/" + subDir);
               if (!dir.exists() && !dir.mkdirs()) {
                  TrackLogger.error("DSP_UTILS", "<DSP工具>获取外部存储目录失败, 创建外部存储目录[" + dir.getPath() + "]失败, 终止目录创建.");
                  // Only after all three roots fail is null returned, which sends resolveCacheDir
                  // to internal storage.
                  dir = null;
               }
            }
         }
      } else {
         TrackLogger.error("DSP_UTILS", "<DSP工具>获取外部存储目录失败, sdcard不存在或sdcard挂载失败.");
         dir = null;
      }

      return dir;
   }

   private static File getInternalCacheDir(Context context, String subDir) {
      File dir = null;
      // The root uses getCacheDir and subdirectories go under getFilesDir.
      if (TextUtils.isEmpty(subDir)) {
         dir = context.getCacheDir();
      } else {
         dir = new File(context.getFilesDir(), subDir);
      }

      if (dir == null) {
         TrackLogger.error("DSP_UTILS", "<DSP工具>获取内存缓存目录失败, 未知错误.");
      } else if (!dir.exists() && !dir.mkdirs()) {
         TrackLogger.error("DSP_UTILS", "<DSP工具>获取内存缓存目录失败, 创建内存缓存目录失败.");
      }

      return dir;
   }

   /**
    * Reads to the end in 1 KB chunks and decodes the bytes as UTF-8, leaving the input open. A
    * null input or read error is logged and gives null, never partial text.
    */
   public static String readString(InputStream input) {
      String result = null;
      ByteArrayOutputStream output = null;

      try {
         output = new ByteArrayOutputStream();
         byte[] buffer = new byte[1024];

         while(true) {
            int read = input.read(buffer);
            if (read == -1) {
               result = new String(output.toByteArray(), "UTF-8");
               break;
            }

            output.write(buffer, 0, read);
         }
      } catch (Throwable e) {
         TrackLogger.printStackTrace(e);
      } finally {
         if (output != null) {
            try {
               output.close();
            } catch (Exception e) {
               TrackLogger.printStackTrace(e);
            }
         }

      }

      return result;
   }

   /**
    * An empty path, or a maxAge under one hour (3,600,000 ms), is refused but reported as true, as
    * is a path that does not exist. A regular file is deleted only once old enough, and then the
    * delete result is returned; a younger file gives false. Directories are walked recursively,
    * deleting each file whose age reaches maxAge. Nested results do not change the return value.
    */
   public static boolean deleteExpiredFiles(String path, long maxAge, boolean keepEmptyDir) {
      if (!TextUtils.isEmpty(path) && maxAge >= 3600000L) {
         try {
            File file = new File(path);
            if (!file.exists()) {
               TrackLogger.debug("DSP_UTILS", "<DSP工具>删除文件[" + path + "]失败, 要删除的文件不存在.");
               return true;
            }

            if (file.isFile()) {
               // Age is an absolute difference, so future timestamps count too: with maxAge one
               // hour, a file stamped two hours ahead has age 2 h and is deleted.
               long age = Math.abs(System.currentTimeMillis() - file.lastModified());
               if (age >= maxAge) {
                  boolean deleted = file.delete();
                  TrackLogger.debug("DSP_UTILS", "<DSP工具>删除过期文件:" + file.getPath() + (deleted ? "成功" : "失败") + ", 文件保存时间:" + file.lastModified() + ", 失效时长:" + age);
                  return deleted;
               }
            }

            if (!file.isDirectory()) {
               return false;
            }

            for (File child : file.listFiles()) {
               if (child != null) {
                  if (child.isFile()) {
                     long age = Math.abs(System.currentTimeMillis() - child.lastModified());
                     if (age >= maxAge) {
                        boolean deleted = child.delete();
                        TrackLogger.debug("DSP_UTILS", "<DSP工具>删除过期文件:" + child.getPath() + (deleted ? "成功" : "失败") + ", 文件保存时间:" + child.lastModified() + ", 失效时长:" + age);
                     }
                  } else if (child.isDirectory()) {
                     deleteExpiredFiles(child.getAbsolutePath(), maxAge, keepEmptyDir);
                  }
               }
            }

            // Checked after the sweep, so a directory emptied in this pass is removed in the same
            // call, including the top directory when keepEmptyDir is false.
            if (!keepEmptyDir && file.isDirectory() && (file.listFiles() == null || file.listFiles().length <= 0)) {
               file.delete();
            }

            return true;
         } catch (Throwable e) {
            TrackLogger.logErrorWithThrowable("DSP", "<DSP工具>清理本地过期缓存文件异常.", e);
            return false;
         }
      } else {
         TrackLogger.debug("DSP_UTILS", "<DSP工具>删除文件[" + path + "]失败, 文件过期时长[" + maxAge + "]少于一个小时.");
         return true;
      }
   }

   public static void closeQuietly(Closeable closeable) {
      if (closeable != null) {
         try {
            closeable.close();
         } catch (Throwable e) {
            ;
         }
      }

   }
}
