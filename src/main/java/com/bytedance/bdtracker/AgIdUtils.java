package com.bytedance.bdtracker;

import android.text.TextUtils;

public final class AgIdUtils {
    /**
     * Adds the "ag" prefix unless it is already present.
     */
    public static String addAgPrefix(String add) {
        if (TextUtils.isEmpty(add)) {
            return null;
        }
        if (add.startsWith("ag")) {
            return add;
        } else {
            return "ag" + add;
        }
    }
    /**
     * Removes the "ag" prefix if present.
     */
    public static String removeAgPrefix(String remove) {
        if (TextUtils.isEmpty(remove)) {
            return null;
        }
        int startIndex = 2;
        if (remove.startsWith("ag")) {
            return remove.substring(startIndex, remove.length());
        } else {
            return remove;
        }
    }
}
