/*
 * One device identifier entry: the id string, its id type code and its hash type code. toJson
 * writes them under device_id, device_id_type and hash_type. toJsonArray builds the array that
 * DeviceInfo4 nests under its own device_id key.
 */
package com.bytedance.bdtracker;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 终端通用唯一标识
 */

public class DeviceIdInfo {

    /**
     * 标识Id
     */
    private String deviceId;

    /**
     * 标识Id类型
     */
    private int deviceIdType;

    /**
     * Hash类型
     */
    private int hashType;


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceIdType() {
        return deviceIdType;
    }

    public void setDeviceIdType(int deviceIdType) {
        this.deviceIdType = deviceIdType;
    }

    public int getHashType() {
        return hashType;
    }

    public void setHashType(int hashType) {
        this.hashType = hashType;
    }

    /**
     * A null or empty list gives null, which makes DeviceInfo4 omit its device_id key. Null
     * elements are skipped.
     */
    public static JSONArray toJsonArray(List<DeviceIdInfo> plist) {
        JSONArray array = null;
        if (plist != null && !plist.isEmpty()) {
            array = new JSONArray();
            for (DeviceIdInfo deviceId : plist) {
                JSONObject jObject = toJson(deviceId);
                if (jObject != null) {
                    array.put(jObject);
                }
            }
        }
        return array;
    }

    /**
     * A null deviceId string drops the device_id key, while both int codes are always written, as
     * 0 when unset. Exceptions are printed, and the partial object is returned.
     */
    public static JSONObject toJson(DeviceIdInfo bean) {
        if (bean == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("device_id", bean.getDeviceId());
            json.put("device_id_type", bean.getDeviceIdType());
            json.put("hash_type", bean.getHashType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
