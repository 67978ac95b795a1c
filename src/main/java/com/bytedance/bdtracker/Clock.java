package com.bytedance.bdtracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The torch SDK's clock.
 */
public final class Clock {
    public static long now() {
        return System.currentTimeMillis();
    }

    /** Today's date, moved by dayOffset days, in the pattern. */
    public static String formatDate(String pattern, int dayOffset) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(now() + dayOffset * 86400000L));
    }

    /** Whether the second time falls on the day of the first. */
    public static boolean isRecent(long now, long then) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return day.format(new Date(now)).equals(day.format(new Date(then)));
    }

    /** 1 when the first date is later than the second, -1 when earlier, 0 on the same time. */
    public static int compareDates(String first, String second, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        return Long.signum(format.parse(first).getTime() - format.parse(second).getTime());
    }

    /** The time of a date in the pattern; 0 when it can't be read. */
    public static long parseTime(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
