/*
 * Hashes the value of DeviceInfo3.getImei(), turned into text (a null becomes "null"), with
 * Md5Utils.md5.
 */
package com.bytedance.bdtracker;

public final class DeviceIdHelper {

    public static String getHashedDeviceId() {
        return Md5Utils.md5("" + DeviceInfo3.getImei());
    }

}
