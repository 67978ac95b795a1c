/*
 * Reads the current time and formats millisecond timestamps with SimpleDateFormat patterns in the
 * device's default time zone, falling back to DATE_TIME_FORMAT when a pattern is null or empty.
 * isIntervalElapsed compares a stored timestamp with the clock.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /**
     * 日期时间：年-月-日 时:分:秒
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * 日期时间：年-月-日 时:分
     */
    public static final String DATE_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * 年月日：年-月-日
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * 年月日：年月日
     */
    public static final String DATE_COMPACT_FORMAT = "yyyyMMdd";
    /**
     * 年月：年月
     */
    public static final String YEAR_MONTH_FORMAT = "yyyyMM";

    /**
     * 当前时间
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 当前小时
     *
     * @return [0, 23]
     */
    public static int getCurrentHour() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 当天为当月的第几天
     *
     * @return [1, 31]
     */
    public static int getCurrentDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 时间间隔是否已经过去
     *
     * @param lastTime 上次时间
     * @param delta 时间差
     */
    public static boolean isIntervalElapsed(long lastTime, long delta) {
        // A non-positive lastTime or delta counts as already elapsed, so an unset timestamp never
        // blocks.
        if (lastTime <= 0 || delta <= 0) {
            return true;
        }
        // abs makes a timestamp in the future, e.g. after the clock is set back, count too; with
        // lastTime 1000, now 4000 and delta 5000 the gap of 3000 is too short, giving false.
        return Math.abs(System.currentTimeMillis() - lastTime) >= delta;
    }

    public static String formatNow(String format) {
        if (TextUtils.isEmpty(format)) {
            format = DATE_TIME_FORMAT;
        }
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class; Locale.CHINA
        // is used here, while formatTime uses the default locale.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    public static String formatTime(long time, String format) {
        // Zero or negative time yields an empty string rather than formatting the epoch.
        if (time <= 0) {
            return "";
        }
        if (TextUtils.isEmpty(format)) {
            format = DATE_TIME_FORMAT;
        }
        return new SimpleDateFormat(format).format(new Date(time));
    }
}
