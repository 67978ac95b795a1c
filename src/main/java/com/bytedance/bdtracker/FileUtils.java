/*
 * Static file helpers built on java.io: they create files and parent directories, read or write a
 * whole file as text, delete trees, check an MD5, empty a directory except one name, move files
 * and format byte counts. moveFile tries a rename first, then falls back to moveFileByCopy, which
 * streams bytes through writeStream after prepareOutputFile has readied the target. No state is
 * shared between calls.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

/**
 * @Description 文件工具类
 */
public final class FileUtils {
	/**
	 * 确保文件是存在的(如果文件存在，则不会删除重新创建)，如果不存在，则创建，并确保其父目录存在。
	 */
	public static boolean createFileIfAbsent(File file) throws IOException {
		if (file == null) {
			return false;
		}
		// The result here is not used; the next check decides, and it also returns false when the
		// file has no parent path, since getParentFile gives null.
		ensureDirectory(file.getParentFile());
		if (!isExistingDirectory(file.getParentFile())) {
			return false;
		}
		if (file.exists() && file.isFile()) {
			return true;
		}
		// A directory already at this path reaches here, and createNewFile returns false because
		// the path exists.
		return file.createNewFile();
	}

	/**
	 * 确保文件存在，并且是一个文件夹
	 */
	public static boolean ensureDirectory(File directory) {
		if (directory == null) {
			return false;
		}
		if (directory.exists() && directory.isDirectory()) {
			return true;
		}
		return directory.mkdirs();
	}

	/**
	 * 读取文件
	 */
	public static String readText(File file) throws IOException {
		String text = "";
		// A missing file gives an empty string instead of an exception.
		if (file.exists()) {
			StringBuffer buffer = new StringBuffer();
			FileReader reader = new FileReader(file);
			try {
				char[] buf = new char[1024];     //临时存放
				int rn;
				while ((rn = reader.read(buf)) != -1) {
					buffer.append(buf, 0, rn);  //根据rn的长度，来追加内容
				}
			} finally {
				// The reader is closed even if read throws.
				CloseUtils.close(reader);
			}
			text = buffer.toString();
		}
		return text;
	}

	/**
	 * 写入文本到文件
	 */
	public static boolean writeText(File file, String text) throws IOException {
		if (file.exists()) {
			// Removing the old file first means createFileIfAbsent makes a fresh, empty one before
			// writing.
			file.delete();
		}
		if (!createFileIfAbsent(file)) {
			return false;
		}
		FileWriter writer = new FileWriter(file, false);
		try {
			writer.write(text);
			writer.flush();
		} finally {
			CloseUtils.close(writer);
		}
		return true;
	}

	/**
	 * 递归删除文件夹
	 */
	public static boolean deleteRecursively(File file) {
		boolean deleted = true;
		if (file != null) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				if (files != null && files.length > 0) {
					for (File f : files) {
						// The non-short-circuit &= tries every child even after one fails; for
						// children true, false, true the result is false.
						deleted &= deleteRecursively(f);
					}
				}
			}
			// The node itself is deleted after its children, because File.delete fails on a
			// non-empty directory.
			deleted &= file.delete();
		}
		return deleted;
	}

	/**
	 * md5校验
	 */
	public static boolean verifyMd5(File file, String expectedMd5) throws IOException, NoSuchAlgorithmException {
		if (!isRegularFile(file)) {
			throw new RuntimeException("md5 file is not exist");
		}
		String md5 = Md5Utils.getFileMd5(file);
		// && binds tighter than ||, so a null or empty expected value always passes; otherwise the
		// case is ignored, so "ABC" matches "abc".
		return TextUtils.isEmpty(expectedMd5) || !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(expectedMd5);
	}

	/**
	 * 清空某个文件夹内部的文件，保留指定名称的文件
	 */
	public static boolean clearDirectoryExcept(String path, String name) {
		try {
			File f = new File(path);
			if (f.exists() && f.isDirectory()) {
				final File[] files = f.listFiles();
				// Any error here, including a null array from listFiles, is caught, and the method
				// returns false.
				for (File file : files) {
					if (!file.getName().equals(name)) {
						deleteRecursively(file);
					}
				}
				return true;
			}
		} catch (Throwable e) {
		}
		return false;
	}

	/**
	 * 判断文件是否存在
	 */
	public static boolean isRegularFile(File file) {
		return file != null && file.exists() && file.isFile();
	}

	/**
	 * 是否是存在的文件夹
	 */
	private static boolean isExistingDirectory(File file) {
		return file != null && file.exists() && file.isDirectory();
	}

	/**
	 * 移动文件
	 */
	public static boolean moveFile(File src, File dest) {
		if (!isRegularFile(src)) {
			return false;
		}
		// 确保目标父目录存在
		if (!isExistingDirectory(dest.getParentFile())) {
			if (!ensureDirectory(dest.getParentFile())) {
				return false;
			}
		}
		// 删除已存在的目标文件
		deleteRecursively(dest);
		if (src.renameTo(dest) && isRegularFile(dest)) {
			return true;
		}
		// The copy path leaves src in place.
		return moveFileByCopy(src, dest);
	}

	/**
	 * 复制文件
	 */
	private static boolean moveFileByCopy(File src, File dest) {
		if (!isRegularFile(src)) {
			return false;
		}
		if (isRegularFile(dest)) {
			return false;
		}
		try {
			ensureDirectory(dest.getParentFile());
			// writeStream owns the stream and closes it on every path, including early returns.
			if (writeStream(dest, new FileInputStream(src))) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 将输入流写入文件
	 */
	private static boolean writeStream(File file, InputStream inputStream) {
		if (file == null) {
			CloseUtils.close(inputStream);
			return false;
		}
		if (!prepareOutputFile(file)) {
			CloseUtils.close(inputStream);
			return false;
		}
		BufferedOutputStream bufferedOutputStream = null;
		try {
			bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file, false));
			byte[] bytes = new byte[1024];
			int len;
			while ((len = inputStream.read(bytes)) != -1) {
				bufferedOutputStream.write(bytes, 0, len);
			}
			// Flushed here so a failed final write is reported before this return value is chosen.
			bufferedOutputStream.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CloseUtils.close(inputStream, bufferedOutputStream);
		}
		return false;
	}

	/**
	 * Prepare output file for writing.
	 */
	private static boolean prepareOutputFile(File file) {
		if (!(file != null)) {
			return false;
		}
		if (file.exists()) {
			// An existing path is used only if it is a regular file; it is then opened with append
			// false, so its old contents are replaced.
			return file.isFile();
		}
		File parent = file.getParentFile();
		if (!((parent != null) && (parent.exists() ? parent.isDirectory() : parent.mkdirs()))) {
			return false;
		}
		try {
			return file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 保留2位小数点的，加一个数据单位
	 */
	public static String formatSize(long size) {
		String fileSizeString;
		// The "#.00" pattern always prints two decimals, with no leading zero for values below
		// one, so 512 gives "512.00B".
		DecimalFormat df = new DecimalFormat("#.00");
		if (size == 0) {
			fileSizeString = "0B";
		} else if (size < 1024) {
			fileSizeString = df.format((double) size) + "B";
		} else if (size < 1024 * 1024) {
			// For example, 1536 / 1024 = 1.5, which is printed as "1.50KB".
			fileSizeString = df.format((double) size / 1024) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			fileSizeString = df.format((double) size / (1024 * 1024)) + "MB";
		} else {
			fileSizeString = df.format((double) size / (1024 * 1024 * 1024)) + "GB";
		}
		return fileSizeString;
	}
}
