/*
 * Describes one device identifier with its type and hash type, and writes it under the device_id,
 * device_id_type and hash_type keys. toJsonArray builds the device_id list that
 * DeviceInfo.toJsonObject embeds.
 */
package com.bytedance.bdtracker;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * "device_id":[{
 * "device_id":"xxx",
 * "device_id_type":1,
 * "hash_type":0
 * }]
 */
public class DeviceId {

    private String deviceId; // 设备ID
    private int deviceIdType; // 设备ID类型
    private int hashType; // 哈希类型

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
     * Null or empty input yields null, which makes DeviceInfo.toJsonObject leave out its device_id
     * key. Null entries are skipped.
     */
    public static JSONArray toJsonArray(List<DeviceId> arr) {
        if (arr == null || arr.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (DeviceId obj : arr) {
            JSONObject deviceId = toJsonObject(obj);
            if (deviceId != null) {
                array.put(deviceId);
            }
        }
        return array;
    }

    /**
     * A null deviceId string drops the device_id key, while both ints are written even when unset,
     * as 0.
     */
    public static JSONObject toJsonObject(DeviceId obj) {
        if (obj == null) {
            return null;
        }
        JSONObject deviceId = new JSONObject();
        try {
            deviceId.put("device_id", obj.getDeviceId());
            deviceId.put("device_id_type", obj.getDeviceIdType());
            deviceId.put("hash_type", obj.getHashType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }
}
