package com.bytedance.bdtracker;

/**
 * Keeps the letters and digits of a targeting tag or extra, so it cannot break the request's
 * separators ("_" between tags).
 */
public final class TextFilter {
    public static String filter(String text) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (Character.isLetterOrDigit(c)) {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }
}
