/*
 * Wraps android.util.Log behind one static debugEnabled switch, and every method does nothing
 * while it is false. The single-message debug, info, warn, error and verbose methods also pass the
 * message to AdLogger.writeLog with a one-letter level. The overloads that take a Throwable write
 * only to Logcat. The tag constants name the subsystems that callers log under.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;
import android.util.Log;

import com.lorsatix.showcontrol.AdLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DspLogger {
	
	public static final String TAG_EMPTY = "";
	public static final String TAG_UTILS = "DSP_UTILS"; 
	public static final String TAG_TIMER_TASK = "DSP_TIMER_TASK"; 
	public static final String TAG_BLANK = "";

	public static final String TAG_BLANK_ALT = "";


	public static final String TAG_DOWNLOAD = "DSP_DOWNLOAD"; 




	public static final String TAG_UPLOAD = "DSP_UPLOAD"; 
	public static final String TAG_STATISTICS = "DSP_STATISTICS";
	
	public static final String TAG_CONFIG = "DSP_CONFIG";
	
	public static final String TAG_BANNER = "DSP_BANNER";
	public static final String TAG_INTERSTITIAL = "DSP_INTERSTITIAL";
	
	public static final String TAG_SIMULATION = "DSP_SIMULATION";
	
	public static final String TAG_TRACK_LOG = "DSP_TRACK_LOG";
	
	

	
	
	/**
	 * Starts from AdLogger.DEBUG and can be changed at runtime by setDebugEnabled; ToastUtils
	 * reads it directly.
	 */
	public static boolean debugEnabled = AdLogger.DEBUG;

	


	public static void setDebugEnabled(boolean open) {
		debugEnabled = open;
	}

	
	public static void debug(String tag, String msg) {
		if(debugEnabled) {
			Log.d(tag, msg);
            AdLogger.writeLog('d', tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		if(debugEnabled) {
			Log.i(tag, msg);
            AdLogger.writeLog('i', tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		if(debugEnabled) {
			Log.w(tag, msg);
            AdLogger.writeLog('w', tag, msg);
		}
	}

	public static void warn(String tag, Throwable tr) {
		if(debugEnabled) {
			Log.w(tag, tr);
		}
	}

	public static void error(String tag, String msg) {
		if(debugEnabled) {
			Log.e(tag, msg);
            AdLogger.writeLog('e', tag, msg);
		}
	}
	
	public static void error(String tag, String msg, Throwable tr) {
		if(debugEnabled) {
			Log.e(tag, msg, tr);
		}
	}
	
	public static void verbose(String tag, String msg) {
		if(debugEnabled) {
			Log.e(tag, msg);
            AdLogger.writeLog('v', tag, msg);
		}
	}

	public static void verbose(String tag, String msg, Throwable tr) {
		if(debugEnabled) {
			Log.v(tag, msg, tr);
		}
	}




	/**
	 * Prints to standard error only while debug logging is on; null is ignored.
	 */
	public static void printStackTrace(Throwable throwable) {
		if(debugEnabled && throwable != null)
			throwable.printStackTrace();
	}








	/**
	 * Delegates with a null Throwable. For an empty info, warn2 calls stackTraceToString(null),
	 * which returns TAG_EMPTY, so an empty string is logged.
	 */
	public static void error2(String tag, String info) {
		warn2(tag, info, null);
	}

	/**
	 * A non-empty info is logged with tr attached; otherwise only the stack-trace text of tr is
	 * logged. Both paths use TAG_EMPTY at error level.
	 */
	public static void warn2(String tag, String info, Throwable tr) {
		if(debugEnabled) {
			if(!TextUtils.isEmpty(info))
				Log.e(TAG_EMPTY, info, tr);
			else
				if(debugEnabled)
					Log.e(TAG_EMPTY, stackTraceToString(tr));
		}
	}
	

	

	/**
	 * Renders the full stack trace through a PrintWriter into a StringWriter, returning TAG_EMPTY
	 * for null input or when rendering failed.
	 */
	private static String stackTraceToString(Throwable tr) {
		
		if(null == tr)
			return TAG_EMPTY;		
		

		String result = null;
		PrintWriter writer = null;
		StringWriter sWriter = null;
		try {
			sWriter = new StringWriter();
			writer = new PrintWriter(sWriter);
			
			tr.printStackTrace(writer);
			writer.flush();
			
			result = sWriter.toString();
		} catch (Throwable e) {
			printStackTrace(tr);
		}
		finally {
			// Closing the PrintWriter also closes the StringWriter beneath it, and a second close
			// on a StringWriter has no effect.
			if(null != writer)
				writer.close();
			
			if(null != sWriter) {
				try {
					sWriter.close();
				} catch (Exception e2) {
					printStackTrace(e2);
				}
			}
		}
		
		
		if(null == result)
			return TAG_EMPTY;
		else
			return result;
	}

}
