package com.lorsatix.showcontrol;

/** The show-control log line: goes to AdLogger. */
public class LogUtils {
	public static void log(String msg) {
		AdLogger.debug(msg);
	}
}
