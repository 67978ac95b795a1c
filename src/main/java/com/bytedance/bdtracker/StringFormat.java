package com.bytedance.bdtracker;

/** Null-safe parameter formatting for list rows and tracking. */
public class StringFormat {
    public static String parmsStr(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** The trimmed text as an int, or def when it is null, blank or not a number. */
    public static int parmsStrInt(String value, int def) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return def;
        }
    }
}
