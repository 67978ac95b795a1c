package com.bytedance.bdtracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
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

public class DspImageUtils {
	
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	
	public static Bitmap loadBitmap(Context context, String url, String path) {
		if(TextUtils.isEmpty(url))
			return null;

		Bitmap bitmap = null;
		
		// 路径不为空时先从本地加载, 失败再从网络下载
		if(!TextUtils.isEmpty(path)){
			bitmap = loadLocalBitmap(path);
		}
		
		if (bitmap != null ) {
			DspLogger.debug("DSP_UTILS", "<DSP工具>从本地加载图片[" + url + "]成功, 文件路径["
					 + path + "].");
			return bitmap;
		}
		
		// Download runs whenever the local decode gives null, including when no path was given.
		return downloadBitmap(context, url, path);
	}

	/**
	 * 加载本地Bitmap.
	 * 
	 * @param path 图片地址.
	 * @return Bitmap实例.
	 */
	public static Bitmap loadLocalBitmap(String path) {
		if (path == null)
			return null;

		File file = new File(path);
		if (file != null && file.exists() && file.isFile()) {
			try {
				// One retry after a gc request; a second OutOfMemoryError gives null.
				return android.graphics.BitmapFactory.decodeFile(path);
			} catch (OutOfMemoryError ooe) {
				ooe.printStackTrace();
				System.gc();
				try {
					return android.graphics.BitmapFactory.decodeFile(path);
				} catch (OutOfMemoryError ooe2) {
					ooe2.printStackTrace();
				}
			}
		}

		return null;
	}
	
	/**
	 * 下载图片.
	 * 
	 * @param src 下载路径.
	 * @param save 图片保存路径.
	 * @return Bitmap实例.
	 */
	private static Bitmap downloadBitmap(Context context, String src, String save) {
		DspLogger.debug("DSP_UTILS", "<DSP工具>开始下载网络图片[" + src 
				+ "], 保存路径[" + save + "].");

		if(context == null || TextUtils.isEmpty(src))
			return null;
		
		if(!DeviceUtils.isNetworkAvailable(context))
			return null;
		
		//  若没指定文件路径，采用默认路径
		if (TextUtils.isEmpty(save)) {
			// With no path, the file name is the hash of the URL, so the same URL maps to the same
			// cache file.
			save = getCachePath(context, src);
		}

		Bitmap bitmap = null;
		InputStream input = null;
		HttpURLConnection conn = null;

		try {
			conn = (HttpURLConnection) new URL(src).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			input = conn.getInputStream();
		} catch (OutOfMemoryError e) {
			DspLogger.error("DSP_UTILS", "<DSP工具>下载网络图片["+ src + "]异常, " +
					"内存溢出.", e);
			System.gc();
		} catch (SocketTimeoutException e) {
			DspLogger.error("DSP_UTILS", "<DSP工具>下载网络图片["+ src + "]异常, " +
					"Socket超时.", e);
		} catch (SSLHandshakeException e) {
			DspLogger.error("DSP_UTILS", "<DSP工具>下载网络图片["+ src + "]异常, " +
					"缺少安全证书.", e);
		} catch (Exception e) {
			DspLogger.error("DSP_UTILS", "<DSP工具>下载网络图片["+ src + "]异常.", e);
		}

		try {
			if (input != null) {
				if (!TextUtils.isEmpty(save) && StorageUtils.isExternalStorageMounted()) {
					// Writing to disk and decoding from the file lets the file serve as a cache; if
					// saving fails, the decode of a missing file gives null.
					DspFileUtils.saveStream(save, input);
					bitmap = android.graphics.BitmapFactory.decodeFile(save);
				} else {
					// Decodes straight from the network when there is no save path or no external
					// storage.
					bitmap = android.graphics.BitmapFactory.decodeStream(input);
				}
			}
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// The connection is disconnected whether or not the input stream opened.
			if(conn != null)
				conn.disconnect();
		}

		return bitmap;
	}
	
	/**
	 * 将Bitmap转化成InputStream
	 * @param bm 图片
	 * @return 转化成InputStream
	 */
	public static InputStream bitmapToStream(Bitmap bm){
		InputStream is = null;
		if(bm != null){
			try{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// JPEG drops transparency, so alpha pixels from a drawable are lost here.
				bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				is = new ByteArrayInputStream(baos.toByteArray());
			}catch(Throwable t){
				DspLogger.printStackTrace(t);
			}
		}
		
		return is;
	}
	
	/**
	 * 将Drawable转化成InputStream
	 * @param drawable 图片
	 * @return 转化成InputStream
	 */
	public static InputStream drawableToStream(Drawable drawable){
		return bitmapToStream(drawableToBitmap(drawable));
	}
	
	/**
	 * 将Drawable转化成bitmap
	 * @param drawable 图片
	 * @return 转化成bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable){
		Bitmap bitmap = null;
		if(drawable != null){
			try {
				// Drawables without an intrinsic size report -1, createBitmap then throws, and
				// null is returned.
				bitmap = Bitmap
						.createBitmap(
								drawable.getIntrinsicWidth(),
								drawable.getIntrinsicHeight(),
								drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
										: Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(bitmap);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				drawable.draw(canvas);
			} catch (Throwable t) {
				DspLogger.printStackTrace(t);
			}
		}
		
		return bitmap;
	}
	
	/**
	 * 将Bitmap转化成Drawable
	 * @param bitmap 图片
	 * @return 转化成Drawable
	 */
	public static Drawable bitmapToDrawable(Bitmap bitmap){
		BitmapDrawable drawable = null;
		if(bitmap != null) {
			try {
				drawable = new BitmapDrawable(bitmap);
			} catch (Throwable t) {
				DspLogger.printStackTrace(t);
			}
		}
		return drawable;
	}
	
	/**
	 * 回收bitmap图片
	 * @param bitmap 图片
	 */
	public static void recycleBitmap(Bitmap bitmap){
		if(bitmap != null) {
			try {
				bitmap.recycle();
			} catch (Throwable t) {
			}
		}
	}
	
	public static String getCachePath(Context context, String path) {
		// hashCode can be negative and can collide, so different URLs may share a file such as
		// "-123456".
		String hash = String.valueOf(path.hashCode());
		return DspFileUtils.getImageDir(context) + hash;
	}
}
