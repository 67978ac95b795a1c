/*
 * Formats durations as hour, minute and second strings, and large counts with Chinese unit
 * suffixes.
 */
package com.ixrator.mianfei.xiaoshuo.read.utils;

public class FormatUtils {

    /**
     * Returns [hours, minutes, seconds], each padded to at least two digits; zero or negative
     * input gives all "00". For example, 3725 gives minute 62, so hour 1, minute 2 and 3725 - 3600
     * - 120 = 5 seconds, i.e. ["01", "02", "05"].
     */
    public static String[] formatDuration(long second) {
        String[] duration = new String[3];
        if (second <= 0) {
            duration[0] = "00";
            duration[1] = "00";
            duration[2] = "00";
            return duration;
        }
        int minute = (int) (second / 60);
        if (minute < 60) {
            second = second % 60;
            duration[0] = "00";
            duration[1] = padTwoDigits(minute);
            duration[2] = padTwoDigits((int) second);
        } else {
            int hour = minute / 60;
            minute = minute % 60;
            duration[0] = padTwoDigits(hour);
            duration[1] = padTwoDigits(minute);
            duration[2] = padTwoDigits((int) (second - hour * 3600 - minute * 60));
        }
        return duration;
    }

    private static String padTwoDigits(int num) {
        if (num >= 0 && num < 10) {
            return "0" + Integer.toString(num);
        } else {
            return "" + num;
        }
    }

    /**
     * The thresholds are strict and the division truncates, so 10000 stays "10000", 123456 becomes
     * "12万" and 100000000 becomes "10000万".
     */
    public static String formatCount(long count) {
        if (count > 100000000) {
            return (count / 100000000) + "亿";
        } else if (count > 10000) {
            return (count / 10000) + "万";
        } else {
            return count + "";
        }
    }
}
