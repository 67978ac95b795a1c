package com.bytedance.bdtracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 文件操作
 *
 */
public class DspFileUtils {

	/**
	 * 删除一个文件
	 * 
	 * @param path
	 *            文件路径
	 * @return 是否删除成功
	 */
	public static boolean deleteFile(String path) {
		// Returns false both for an empty path and for a file that does not exist, so callers
		// cannot tell "nothing to delete" from a failed delete.
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				return file.delete();
			}
		}
		return false;
	}

	/**
	 * 创建文件目录
	 * 
	 * @param path
	 *            文件目录路径
	 * @return 是否创建成功
	 */
	public static boolean makeDirs(String path) {
		boolean flag = false;
		try {
			File dir = new File(path);
			// mkdirs returns false when the directory already exists, so false here does not mean
			// the directory is missing.
			flag = dir.mkdirs(); // 创建目录
		} catch (Throwable t) {
			DspLogger.printStackTrace(t);
			flag = false;
		}
		return flag;
	}

	/**
	 * 创建文件
	 * isMultiple 为 false 时会删除已经存在的文件, 文件不存在时删除同名的 .png 文件
	 * 注意, 文件的父目录如果不存在会被创建
	 * 
	 * @param path 文件的路径
	 * @param isMultiple 是否保留已存在的文件
	 * @return 文件
	 */
	public static File createFile(String path,boolean isMultiple) {
		File file = new File(path);
		// When isMultiple is false, an existing file is removed so the caller starts from an empty
		// file; otherwise the old file is kept and later writes append to it.
		if(!isMultiple){
			if(file.exists()) {
				file.delete();
			}else{
				// If the plain file is absent, a sibling named path + ".png" is removed instead,
				// for example "a/b" removes "a/b.png".
				File pngFile = new File(path + ".png");
				if (pngFile.exists()) {
					pngFile.delete();
				}
			}
		}
		if(!file.exists()) {
			try {
				File parent = file.getParentFile();
				if (null != parent && !parent.exists()) {
					parent.mkdirs();
				}
				// Failures here are only printed, so the returned File may not exist on disk.
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * 重命名
	 * @param oldPath 旧名称
	 * @param newPath 新名称
	 * @return 是否成功
	 */
	public static boolean renameFile(String oldPath,String newPath){
		try {
			return new File(oldPath).renameTo(new File(newPath));
		} catch (Throwable t) {
			DspLogger.printStackTrace(t);
			return false;
		}
	}
	/**
	 * 判断文件是否存在
	 *
	 */
	public static boolean fileExists(String filePath) {
		boolean flag = false;
		
		if(TextUtils.isEmpty(filePath)){
			return flag;
		}
		
		try {
			File file = new File(filePath);
			flag = file.exists();
		} catch (Exception e) {
		}
		
		return flag;
	}

	/**
	 * 加载图片
	 * 
	 * @param filePath
	 *            图片文件路径
	 * @return Bitmap
	 */
	public static Bitmap loadBitmap(String filePath) {
		Bitmap bitmap = null;
		try {
			// Returns null without reading when external storage is not mounted and filePath
			// points to external storage.
			if (!StorageUtils.isExternalStorageMounted()
					&& filePath.startsWith(android.os.Environment.getExternalStorageDirectory().getPath()))
				return null;
			File pictrue = new File(filePath);
			if (pictrue != null && pictrue.exists())
				bitmap = BitmapFactory.decodeFile(filePath);
		} catch (OutOfMemoryError ooe) {
			ooe.printStackTrace();
			// An OutOfMemoryError while decoding is swallowed and null is returned; the gc call
			// only requests a collection.
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * 保存Bitmap
	 * 
	 * @param bitmap
	 *            图片
	 * @param filePath
	 *            文件
	 * @param format
	 *            图片格式
	 * @return 是否保存成功
	 */
	public static boolean saveBitmap(Bitmap bitmap, String filePath,
			Bitmap.CompressFormat format) {
		boolean ok = false;
		try {
			// Clears any old file first so the compressed bitmap does not get appended after old
			// content.
			createFile(filePath,false);
			OutputStream out = new FileOutputStream(filePath);
			try {
				// Quality 100 is ignored by lossless formats such as PNG.
				ok = bitmap.compress(format, 100, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ok;
	}
	
	public static boolean writeTextDefault(String text, String filePath) {
		return writeText(text, filePath, false);
	}

	/**
	 * 保存文本
	 * 
	 * @param text
	 *            文本
	 * @param filePath
	 *            文件
	 * @return 是否保存成功
	 */
	public static boolean writeText(String text, String filePath,boolean isMultiple) {
		boolean isSucc = false;
		// Empty or null text writes nothing and reports failure.
		if (TextUtils.isEmpty(text))
			return isSucc;
		try {
			isSucc = writeBytes(text.getBytes("UTF-8"), filePath, isMultiple);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isSucc;
	}
	
	/**
	 * 保存字节数据
	 * 
	 * @param buff
	 *            字节数据
	 * @param filePath
	 *            文件
	 * @return 是否保存成功
	 */
	public static boolean writeBytes(byte[] buff, String filePath,boolean isMultiple) {
		boolean isSucc = false;
		if (buff == null || TextUtils.isEmpty(filePath))
			return isSucc;
		
		try {
			File f = createFile(filePath,isMultiple);
			// 以追加模式写入
			FileOutputStream fos = new FileOutputStream(f,true);
			try {
				fos.write(buff);
				fos.flush();
			} finally {
				fos.close();
			}
			
			isSucc = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (SecurityException sece) {
			sece.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return isSucc;
	}

	public static boolean saveStream(String filePath, InputStream input) {
		if (TextUtils.isEmpty(filePath) || input == null)
			return false;
		FileOutputStream output = null;
		try {
			// The whole stream is buffered in memory before the file is opened; if readBytes
			// returns null, false is returned and an existing file is left untouched.
			final byte[] content = readBytes(input);
			if (content == null) {
				return false;
			}
			final File target = new File(filePath);

			// No append flag, so an existing file at filePath is overwritten.
			output = new FileOutputStream(target);
			output.write(content);
			output.flush();

			return true;
		} catch (Exception e) {
			DspLogger.printStackTrace(e);
			return false;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
					DspLogger.printStackTrace(e);
				}
			}
		}
	}

	public static byte[] readBytes(InputStream input) {
		if (input == null) {
			return null;
		}

		ByteArrayOutputStream output = null;
		try {
			byte[] buffer = new byte[4096];
			byte[] tempBytes = null;
			output = new ByteArrayOutputStream();
			int l = -1;

			while ((l = input.read(buffer)) != -1) {
				output.write(buffer, 0, l);
			}

			tempBytes = output.toByteArray();

			return tempBytes;
		} catch (Exception e) {
			DspLogger.printStackTrace(e);
			return null;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
					DspLogger.printStackTrace(e);
				}
			}
		}
	}

	public static String fileMd5(String filePath) {
		RandomAccessFile raf = null;
		String md5Hash = "";
		try {
			if (TextUtils.isEmpty(filePath)) {
				return null;
			}

			final File file = new File(filePath);
			if (!file.exists()) {
				return null;
			}

			MessageDigest digest = MessageDigest.getInstance("MD5");
			raf = new RandomAccessFile(file, "r");
			// The 10 MB buffer is allocated on every call regardless of file size.
			byte[] buffer = new byte[10 * 1024 * 1024];
			int len = 0;

			while ((len = raf.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}

			// Signum 1 keeps the digest positive, so toString(16) never gets a minus sign.
			BigInteger bigInt = new BigInteger(1, digest.digest());
			md5Hash = bigInt.toString(16);

			// Pads leading zeros back to 32 hex digits; a digest that starts with byte 0x0a prints
			// as "a..." without this.
			while (md5Hash.length() < 32) {
				md5Hash = "0" + md5Hash;
			}

			return md5Hash;
		} catch (Throwable t) {
			DspLogger.printStackTrace(t);
			return "";
		} finally {
			try {
				if (raf != null) {
					raf.close();
				}
			} catch (Throwable t) {
				DspLogger.printStackTrace(t);
			}
		}
	}

	/**
	 * 清理缓存目录
	 */
	public static boolean cleanAppCache(Context context) {
		// The cache folder and the config, image and apk folders are each cleaned.
		boolean cleaned = DspFileUtils.deleteExpiredFiles(getCacheDirPath(context,""),
				AppDownloadManager.getCacheDuration(), false);
		cleaned &= DspFileUtils.deleteExpiredFiles(getConfigDir(context),
				AppDownloadManager.getCacheDuration(), false);
		cleaned &= DspFileUtils.deleteExpiredFiles(getImageDir(context),
				AppDownloadManager.getCacheDuration(), false);
		cleaned &= DspFileUtils.deleteExpiredFiles(getApkDir(context),
				AppDownloadManager.getCacheDuration(), false);
		return cleaned;
	}

	/**
	 * 获取广告配置文件的存放目录
	 */
	public static String getConfigDir(Context context) {
		return getCacheDirPath(context,"config" + File.separator);
	}

	/**
	 * 获取广告图片的存放目录
	 */
	public static String getImageDir(Context context) {
		return getCacheDirPath(context,"image" + File.separator);
	}

	/**
	 * 获取广告推广app的apk存放目录
	 */
	public static String getApkDir(Context context) {
		return getCacheDirPath(context,"apk" + File.separator);
	}

	/**
	 * 获取缓存目录.
	 * 
	 * @param context Context.
	 * @param folder 子文件夹名称.
	 * @return 缓存目录, 缓存目录不存在时返回空字符串.
	 */
	private static String getCacheDirPath(Context context, String folder) {
		// External storage is tried first and internal storage only when the external lookup gives
		// null.
		File dir = DspFileUtils.getExternalCacheDir(context, folder);
		if (dir == null) {
			dir = DspFileUtils.getInternalCacheDir(context, folder);
		}
		
		// Log error information if null.
		if (dir == null) {
			DspLogger.error("DSP_UTILS", "<DSP工具>获取缓存目录失败, 手机未知异常.");
		} else {
			if (!dir.exists() && !dir.mkdirs()) {
				DspLogger.error("DSP_UTILS", "<DSP工具>获取缓存目录失败, 创建缓存目录失败.");
			}
		}
		
		// The path always ends with a separator so callers can append a file name; it is "" when
		// no directory was found.
		return dir != null ? dir.getPath() + File.separator : "";
	}
	
	/**
	 * 获取外部存储卡缓存目录.
	 * 
	 * @param context Context.
	 * @param folder 子文件夹名称.
	 * @return 外部存储卡缓存目录.
	 */
	private static File getExternalCacheDir(Context context, String folder) {
		File dir = null;
		String state = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			// 优先创建主目录.
			if (TextUtils.isEmpty(folder)) {
				// An empty folder maps to the external cache dir, and a named folder maps to
				// getExternalFilesDir(folder), which is a different tree.
				dir = context.getExternalCacheDir();
			} else {
				dir = context.getExternalFilesDir(folder);
			}
			if (dir == null) {
				dir = new File(android.os.Environment.getExternalStorageDirectory(),
						"Android/data/" + context.getPackageName() + "/cache/" + folder);
			}
			
			// 主目录创建失败时依次尝试备用目录.
			if (!dir.exists() && !dir.mkdirs()) {
				DspLogger.error("DSP_UTILS", "<DSP工具>获取外部存储目录失败, 创建外部存储目录["
						+ dir.getPath() + "]失败, 重新创建备用目录.");
				
				dir = new File(android.os.Environment.getExternalStorageDirectory(), 
						"Android1/data/" + context.getPackageName() + "/cache/" + folder);
				if (!dir.exists() && !dir.mkdirs()) {
					DspLogger.error("DSP_UTILS", "<DSP工具>获取外部存储目录失败, 创建外部存储目录["
							+ dir.getPath() + "]失败, 重新创建备用目录.");
					dir = new File(android.os.Environment.getExternalStorageDirectory(),
							"Android2/data/" + context.getPackageName() + "/cache/" + folder);
					if (!dir.exists() && !dir.mkdirs()) {
						DspLogger.error("DSP_UTILS", "<DSP工具>获取外部存储目录失败, 创建外部存储目录["
								 + dir.getPath() + "]失败, 终止目录创建.");
						dir = null;
					}
				}
			}
		} else {
			DspLogger.error("DSP_UTILS", "<DSP工具>获取外部存储目录失败, sdcard不存在或sdcard挂载失败.");
		}

		return dir;
	}
	
	/**
	 * 获取应用内部缓存目录.
	 * 
	 * @param context Context.
	 * @param folder 子文件夹名称.
	 * @return 缓存目录.
	 */
	private static File getInternalCacheDir(Context context, String folder) {
		File dir = null;
		if (TextUtils.isEmpty(folder)) {
			dir = context.getCacheDir();
		} else {
			// A named folder goes under getFilesDir, and only an empty folder uses getCacheDir.
			dir = new File(context.getFilesDir(), folder);
		}
		
		if (dir == null) {
			DspLogger.error("DSP_UTILS", "<DSP工具>获取内存缓存目录失败, 未知错误.");
		} else {
			if (!dir.exists() && !dir.mkdirs()) {
				DspLogger.error("DSP_UTILS", "<DSP工具>获取内存缓存目录失败, 创建内存缓存目录失败.");
			}
		}
		
		return dir;
	}

	/**
	 * Read string.
	 * 
	 * @param input InputStream.
	 * @return String.
	 */
	public static String readString(InputStream input) {
		String tempString = null;
		ByteArrayOutputStream output = null;
		try {
			byte[] buffer = new byte[1024];
			output = new ByteArrayOutputStream();
			int l = -1;
			while ((l = input.read(buffer)) != -1) {
				output.write(buffer, 0, l);
			}

			tempString = new String(output.toByteArray(), "UTF-8");

			return tempString;
		} catch (Throwable t) {
			DspLogger.printStackTrace(t);
			return null;
		} finally {
			if (output != null) {
				try {
					output.close();
				} catch (Exception e) {
					DspLogger.printStackTrace(e);
				}
			}
		}
	}

	/**
	 * 删除过期文件.
	 * 
	 * @param folder 文件路径.
	 * @param age 文件生成至今的时长, 单位毫秒.
	 * @param isRemoveEmptyFolder 为 false 时删除清理后为空的目录.
	 * @return true-处理完成, false-未过期的普通文件或出现异常.
	 */
	public static boolean deleteExpiredFiles(String folder, long age,
			boolean isRemoveEmptyFolder) {
		// 失效时间不得小于1小时.
		if (TextUtils.isEmpty(folder) || age < 1000 * 60 * 60) {
			DspLogger.debug("DSP_UTILS", "<DSP工具>删除文件[" + folder + "]失败, 文件过期"
					+ "时长[" + age + "]少于一个小时.");
			return true;
		}

		try {
			File save = new File(folder);
			if (save == null || !save.exists()) {
				DspLogger.debug("DSP_UTILS", "<DSP工具>删除文件[" + folder + "]失败, 要删除的文件不存在.");
				return true;
			}

			if (save.isFile()) {
				// 对当前文件进行删除失效文件操作.
				long mTime = save.lastModified();
				long c_t = System.currentTimeMillis();

				// abs treats files dated in the future the same as old ones, so a clock skew of
				// age or more also deletes them.
				long remainder = Math.abs(c_t - mTime);
				if (remainder >= age) {
					boolean isDeleted = save.delete();
					DspLogger.debug("DSP_UTILS", "<DSP工具>删除过期文件:" + save.getPath() 
							+ (isDeleted? "成功" : "失败") + ", 文件保存时间:" + mTime
							+ ", 失效时长:" + remainder);
					return isDeleted;
				}
			}

			// A regular file that has not expired falls through to here and returns false.
			if (!save.isDirectory()) {
				return false;
			}

			// 如果是文件夹, 就递归进行删除操作.
			File[] files = save.listFiles();
			// listFiles returns null when the directory cannot be read; the resulting exception is
			// caught and false is returned.
			for (File file : files) {
				if (file == null) {
					continue;
				}

				if (file.isFile()) {
					// 对子文件进行删除失效文件操作.
					long mTime = file.lastModified();
					long c_t = System.currentTimeMillis();

					long remainder = Math.abs(c_t - mTime);
					if (remainder >= age) {
						boolean isDeleted = file.delete();
						DspLogger.debug("DSP_UTILS", "<DSP工具>删除过期文件:" + file.getPath() 
								+ (isDeleted? "成功" : "失败") + ", 文件保存时间:" + mTime
								+ ", 失效时长:" + remainder);
					}
				} else if (file.isDirectory()) {
					// The recursion returns true early for a missing folder and keeps going past
					// child results, so one failing subfolder does not stop the loop.
					deleteExpiredFiles(file.getAbsolutePath(), age, isRemoveEmptyFolder);
				}
			}

			// 空文件夹如果不需要保留就删除.
			if (!isRemoveEmptyFolder && save.isDirectory() 
					&& (save.listFiles() == null || save.listFiles().length <= 0)) {
				save.delete();
			}

			return true;
		} catch (Throwable t) {
			DspLogger.warn2("DSP", "<DSP工具>清理本地过期缓存文件异常.", t);
		}

		return false;
	}
}
