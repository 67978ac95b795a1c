/*
 * Loads images for display, preferring a file already on disk and otherwise downloading over HTTP,
 * and converts between Bitmap, Drawable and JPEG byte streams. loadBitmap tries loadBitmapFromFile
 * first and calls downloadBitmap only when that yields null. The download writes the response to
 * the caller's path or to a cache path from FileUtils2, then decodes it from that file. All
 * methods are static and keep no shared state, and failures surface as a null result rather than
 * an exception.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.SSLHandshakeException;

public class BitmapUtils {
   private static final int CONNECT_TIMEOUT_MS = 10000;
   private static final int READ_TIMEOUT_MS = 30000;

   public BitmapUtils() {
   }

   /**
    * An empty url returns null at once, even when localPath names a readable file. A null decode
    * from localPath (missing file, non-image or out of memory) falls through to a download that
    * saves to that same localPath, so the next call with the same pair is served from disk.
    */
   public static Bitmap loadBitmap(Context context, String url, String localPath) {
      if (TextUtils.isEmpty(url)) {
         return null;
      } else {
         Bitmap bitmap = null;
         if (!TextUtils.isEmpty(localPath)) {
            bitmap = loadBitmapFromFile(localPath);
         }

         if (bitmap != null) {
            TrackLogger.debug("DSP_UTILS", "<DSP工具>从本地加载图片[" + url + "]成功, 文件路径[" + localPath + "].");
            return bitmap;
         } else {
            return downloadBitmap(context, url, localPath);
         }
      }
   }

   public static Bitmap loadBitmapFromFile(String path) {
      if (path == null) {
         return null;
      } else {
         File file = new File(path);
         if (file.exists() && file.isFile()) {
            // Out-of-memory during decoding is handled by requesting garbage collection and
            // decoding once more; a second failure yields null.
            try {
               Bitmap bitmap = BitmapFactory.decodeFile(path);
               return bitmap;
            } catch (OutOfMemoryError e) {
               e.printStackTrace();
               System.gc();

               // Retry once after requesting garbage collection
               try {
                  Bitmap retried = BitmapFactory.decodeFile(path);
                  return retried;
               } catch (OutOfMemoryError retryError) {
                  retryError.printStackTrace();
               }
            }

            return null;
         } else {
            return null;
         }
      }
   }

   /**
    * Returns null without opening a connection when context is null, url is empty or NetworkUtils2
    * reports no network. A missing savePath is replaced by buildCachePath, so downloads normally
    * land in the image cache directory.
    */
   private static Bitmap downloadBitmap(Context context, String url, String savePath) {
      TrackLogger.debug("DSP_UTILS", "<DSP工具>开始下载网络图片[" + url + "], 保存路径[" + savePath + "].");
      Bitmap bitmap = null;
      if (context != null && !TextUtils.isEmpty(url) && NetworkUtils2.isNetworkAvailable(context)) {
         if (TextUtils.isEmpty(savePath)) {
            savePath = buildCachePath(context, url);
         }

         HttpURLConnection connection = null;
         InputStream input;
         try {
            connection = (HttpURLConnection)(new URL(url)).openConnection();
            // Connect and read waits are capped at 10 s and 30 s; exceeding either raises the
            // SocketTimeoutException handled below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // Any failure here leaves input null, so a null bitmap is returned.
            input = connection.getInputStream();
         } catch (OutOfMemoryError e) {
            TrackLogger.errorWithThrowable("DSP_UTILS", "<DSP工具>下载网络图片[" + url + "]异常, 内存溢出.", e);
            System.gc();
            input = null;
         } catch (SocketTimeoutException e) {
            TrackLogger.errorWithThrowable("DSP_UTILS", "<DSP工具>下载网络图片[" + url + "]异常, Socket超时.", e);
            input = null;
         } catch (SSLHandshakeException e) {
            TrackLogger.errorWithThrowable("DSP_UTILS", "<DSP工具>下载网络图片[" + url + "]异常, 缺少安全证书.", e);
            input = null;
         } catch (Exception e) {
            TrackLogger.errorWithThrowable("DSP_UTILS", "<DSP工具>下载网络图片[" + url + "]异常.", e);
            input = null;
         }

         if (input != null) {
            // Save to disk first when storage is usable, otherwise decode directly from the stream
            if (!TextUtils.isEmpty(savePath) && StorageUtils3.isStoragePathExists()) {
               // writeStreamToFile drains the whole stream, so the image has to be decoded from
               // the saved file afterwards; the stream itself would already be exhausted.
               FileUtils2.writeStreamToFile(savePath, input);
               bitmap = BitmapFactory.decodeFile(savePath);
            } else {
               bitmap = BitmapFactory.decodeStream(input);
            }

            try {
               input.close();
            } catch (Exception e) {
               e.printStackTrace();
            }

            // The connection is released on both paths, whether or not a stream was obtained.
            if (connection != null) {
               connection.disconnect();
            }
         } else if (connection != null) {
            connection.disconnect();
         }

         return bitmap;
      }

      return null;
   }

   public static InputStream bitmapToStream(Bitmap bitmap) {
      if (bitmap != null) {
         try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The image is encoded as JPEG at quality 100 into memory and the bytes are wrapped
            // for reading; any failure is logged and gives null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            ByteArrayInputStream input = new ByteArrayInputStream(output.toByteArray());
            return input;
         } catch (Throwable e) {
            TrackLogger.printStackTrace(e);
         }
      }

      return null;
   }

   public static InputStream drawableToStream(Drawable drawable) {
      return bitmapToStream(drawableToBitmap(drawable));
   }

   public static Bitmap drawableToBitmap(Drawable drawable) {
      if (drawable != null) {
         try {
            // A getOpacity() of -1 is PixelFormat.OPAQUE, so opaque drawables get the
            // 2-byte-per-pixel RGB_565 config while any transparency keeps its alpha in ARGB_8888.
            Bitmap.Config config = drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            // Drawables without an intrinsic size report -1 here, which makes createBitmap throw;
            // the catch below turns that into null.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), config);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must match the new bitmap before drawing, or the drawable paints at whatever
            // bounds it last had.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
         } catch (Throwable e) {
            TrackLogger.printStackTrace(e);
         }
      }

      return null;
   }

   public static Drawable bitmapToDrawable(Bitmap bitmap) {
      if (bitmap != null) {
         try {
            Drawable drawable = new BitmapDrawable(bitmap);
            return drawable;
         } catch (Throwable e) {
            TrackLogger.printStackTrace(e);
         }
      }

      return null;
   }

   public static void recycleBitmap(Bitmap bitmap) {
      if (bitmap != null) {
         try {
            // The bitmap must not be drawn after this call; any error from recycle is ignored.
            bitmap.recycle();
         } catch (Throwable e) {
            ;
         }
      }

   }

   public static String buildCachePath(Context context, String url) {
      // The file name is the url's String.hashCode in decimal, so "a" maps to "97" and a negative
      // hash gives a name with a leading minus sign; urls with equal hashes share one cache file.
      String fileName = String.valueOf(url.hashCode());
      return FileUtils2.getImageDir(context) + fileName;
   }
}
