/*
 * Static helpers around the device clock: they read the current hour or day of month from the
 * default Calendar, test whether an interval since a stored timestamp has passed, and format the
 * current time or a given epoch-millisecond time with a pattern that falls back to
 * DATE_TIME_FORMAT when empty.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * 通用日期时间格式
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_MINUTE_FORMAT = "yyyy-MM-dd HH:mm";

    public static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * compact格式
     */
    public static final String COMPACT_DATE_FORMAT = "yyyyMMdd";
    public static final String COMPACT_MONTH_FORMAT = "yyyyMM";

    /**
     * 获取当前小时
     *
     * @return int, 表示当前当前小时, 取值范围: [0, 23]
     */
    public static int getCurrentHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 获取当前日
     *
     * @return int, 表示当前日
     */
    public static int getCurrentDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * A non-positive lastTime or intervalTime counts as already expired, so a first run with 0
     * returns true. Math.abs also counts a lastTime in the future; e.g. now=10000, lastTime=13000,
     * interval=2000 gives 3000 >= 2000, so true.
     */
    public static boolean isIntervalExpired(long lastTime, long intervalTime) {
        return lastTime <= 0 || intervalTime <= 0 || Math.abs(System.currentTimeMillis() - lastTime) >= intervalTime;
    }


    /**
     * 格式化 当前时间
     */
    public static String formatNow(String dateFormate) {
        if (TextUtils.isEmpty(dateFormate)) {
            dateFormate = DATE_TIME_FORMAT;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormate, Locale.CHINA);
        return dateFormat.format(new Date());
    }

    /**
     * 格式化 时间
     */
    public static String formatTime(long time, String dateFormate) {
        // Zero or negative epoch times give an empty string instead of a 1970 date.
        if (time <= 0) {
            return "";
        }
        if (TextUtils.isEmpty(dateFormate)) {
            dateFormate = DATE_TIME_FORMAT;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormate);
        return dateFormat.format(new Date(time));
    }
}
