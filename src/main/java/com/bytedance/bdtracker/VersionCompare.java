/*
 * Returns whichever of two dotted version strings is higher by numeric segments, "-1" when they
 * are equal, and "-2" when a segment isn't an int.
 */
package com.bytedance.bdtracker;

public final class VersionCompare {
    public static String compareVersions(String v1, String v2) {

        String[] version1Array = v1.split("\\.");
        String[] version2Array = v2.split("\\.");

        int index = 0;

        int minLen = version1Array.length < version2Array.length ? version1Array.length : version2Array.length;

        try {
            while (index < minLen) {
                // Segments compare as numbers, so "1.10" beats "1.9"; the first differing segment
                // decides.
                if (Integer.valueOf(version1Array[index]) > Integer.valueOf(version2Array[index])) {
                    return v1;
                } else if (Integer.valueOf(version1Array[index]) < Integer.valueOf(version2Array[index])) {
                    return v2;
                } else {
                    index++;
                }
            }

            // Extra trailing segments count only if one is above zero: "1.2" and "1.2.0" give
            // "-1", while "1.2" and "1.2.1" give "1.2.1".
            if (version1Array.length == version2Array.length) {
                return "-1";
            } else {
                // only the parts beyond the common prefix are left to check
                if (version1Array.length > version2Array.length) {
                    for (int i = minLen; i < version1Array.length; i++) {
                        if (Integer.valueOf(version1Array[i]) > 0) {
                            return v1;
                        }
                    }
                } else {
                    for (int i = minLen; i < version2Array.length; i++) {
                        if (Integer.valueOf(version2Array[i]) > 0) {
                            return v2;
                        }
                    }
                }
                return "-1";
            }
        } catch (NumberFormatException e) {
            // Empty segments as in "1..2", letters, or values beyond int range make
            // Integer.valueOf throw, giving "-2"; null inputs are not caught.
            return "-2";
        }
    }
}
