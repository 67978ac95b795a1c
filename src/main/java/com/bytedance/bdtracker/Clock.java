package com.bytedance.bdtracker;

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
}
