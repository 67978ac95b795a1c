/*
 * Device description for a bid request: hardware, OS, screen and carrier fields plus a list of
 * DeviceId entries. toJsonObject writes each field under the snake_case keys in the class comment.
 * It turns the id list into the device_id array through DeviceId.toJsonArray. toJsonArray applies
 * the same conversion to a list of devices.
 */
package com.bytedance.bdtracker;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * "device":{
 * <p/>
 * "device_id": [{
 * "device_id": "xxx",
 * "device_id_type": 1,
 * "hash_type": 0
 * }]
 * <p/>
 * "os_type": 2,
 * "os_version": "5.0.2",
 * "brand": "lenovo",
 * "model": "A3800-HV",
 * "device_type": 2,
 * "screen_width": 768,
 * "screen_height": 1280,
 * "screen_density": 2.125,
 * "screen_orientation": 2,
 * "carrier_id": 70120
 * <p/>
 * }
 */
public class DeviceInfo {

    /**
     * When this list is null or empty, the serialized device object has no device_id key at all.
     */
    private List<DeviceId> deviceIds; // 设备ids
    private int osType; // 操作系统类型
    private String osVersion; // 操作系统版本
    private String brand; // 硬件生产商
    private String model; // 设备型号
    private int deviceType; // 设备类型
    private int screenWidth; // 屏幕宽
    private int screenHeight; // 屏幕高
    /**
     * screenDensity is the only double here, so its put is the one in toJsonObject that org.json
     * can reject: it throws for NaN or infinite values.
     */
    private double screenDensity; // 屏幕密度
    private int screenOrientation; // 屏幕方向
    private int carrierId; // 运营商ID

    public List<DeviceId> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<DeviceId> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public double getScreenDensity() {
        return screenDensity;
    }

    public void setScreenDensity(double screenDensity) {
        this.screenDensity = screenDensity;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    /**
     * Returns null for a null or empty list and skips null devices. A list holding one null entry
     * therefore produces an empty array rather than null.
     */
    public static JSONArray toJsonArray(List<DeviceInfo> arr) {
        if (arr == null || arr.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (DeviceInfo obj : arr) {
            JSONObject deviceInfo = toJsonObject(obj);
            if (deviceInfo != null) {
                array.put(deviceInfo);
            }
        }
        return array;
    }

    /**
     * Null strings such as osVersion, brand and model are omitted, because org.json drops keys put
     * with null. The int fields are written as 0 when unset. If screenDensity is NaN or infinite,
     * the put throws. The exception is printed, and screen_orientation and carrier_id are missing
     * from the returned object.
     */
    public static JSONObject toJsonObject(DeviceInfo obj) {
        if (obj == null) {
            return null;
        }
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put("device_id", DeviceId.toJsonArray(obj.getDeviceIds()));
            deviceInfo.put("os_type", obj.getOsType());
            deviceInfo.put("os_version", obj.getOsVersion());
            deviceInfo.put("brand", obj.getBrand());
            deviceInfo.put("model", obj.getModel());
            deviceInfo.put("device_type", obj.getDeviceType());
            deviceInfo.put("screen_width", obj.getScreenWidth());
            deviceInfo.put("screen_height", obj.getScreenHeight());
            deviceInfo.put("screen_density", obj.getScreenDensity());
            deviceInfo.put("screen_orientation", obj.getScreenOrientation());
            deviceInfo.put("carrier_id", obj.getCarrierId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }
}
