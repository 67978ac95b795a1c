/*
 * Thin wrappers over DesUtils3 hex conversion: convertPrimary passes key and data straight
 * through, while convertSafely returns null for a null or empty first argument and for any thrown
 * exception.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

public class CipherHelper {

    public static String convertPrimary(String key, String data) {
        return DesUtils3.encryptHex(key, data);
    }

    public static String convertSafely(String str, String str2) {
        try {
            if (!TextUtils.isEmpty(str)) {
                return DesUtils3.decryptHex(str, str2);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
