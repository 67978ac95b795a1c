/*
 * Offers two static logging paths: debug sends a message to logcat at error level only while DEBUG
 * is set, and writeLog appends a line to a per-day file under external storage, opening and
 * closing the file on each call.
 */
package com.lorsatix.showcontrol;

import android.os.Environment;
import android.util.Log;


import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdLogger {
	/**
	 * Read once when the class loads; reassigning this public field later switches logcat output
	 * for every debug call.
	 */
	public static boolean DEBUG = com.bytedance.bdtracker.AdLogger.isDebug();

	public static String TAG = "IAD_NEW";

	public static void debug(String msg) {
		if (DEBUG)
			Log.e(TAG, msg);
	}

	final static String LOG_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Lock/Screen";

	final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	/**
	 * 写日志文件
	 * @param level 日志等级
	 * @param tag 标记
	 * @param text 内容
	 */
	public static void writeLog(char level, String tag, String text) {
		File file = new File(LOG_DIR);
		if (!file.exists())
			file.mkdirs();

		// The name carries the current day, so each day's lines go to a separate file in the same
		// directory.
		String writeFileName = file.getPath() + "/log_" + DATE_FORMAT.format(new Date()) + ".log";
		// The line's date prefix is the date of writing.
		String msg = DATE_FORMAT.format(new Date()) + " " + level + " " + tag + " " + text + "\n";
		FileOutputStream outStream = null;
		BufferedWriter writer = null;
		try {
			// Append mode keeps lines already written earlier that day.
			outStream = new FileOutputStream(writeFileName, true);
			writer = new BufferedWriter(new OutputStreamWriter(outStream));
			writer.write(msg);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closing the writer flushes the buffered text to the file.
			try {
				if (writer != null)
					writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
