/*
 * Describes the device in a bid request: a list of identifiers plus OS, brand, model, device type,
 * screen size, density, orientation and carrier code. toJson writes each field under a snake_case
 * key and nests the identifier list through DeviceIdInfo.toJsonArray. toJsonArray serializes a
 * list of devices the same way. Dsp360Request fills one instance, and BidRequest3.toJson embeds it
 * as device.
 */
package com.bytedance.bdtracker;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备信息
 */

public class DeviceInfo4 {
    /**
     * 设备标识列表
     */
    private List<DeviceIdInfo> deviceIds;
    /**
     * 系统类型
     */
    private int osType;
    /**
     * 操作系统版本
     */
    private String osVersion;
    /**
     * 品牌
     */
    private String brand;
    /**
     * 型号
     */
    private String model;
    /**
     * 设备类型
     */
    private int deviceType;
    /**
     * 屏幕宽
     */
    private int screenWidth;
    /**
     * 屏幕高
     */
    private int screenHeight;
    /**
     * 屏幕像素密度系数
     */
    private double screenDensity;
    /**
     * 屏幕方向
     */
    private int screenOrientation;

    /**
     * 运营商代码
     */
    private int carrierId;


    /**
     * Returns the stored list itself, so entries added after setDeviceIds also appear in the next
     * toJson.
     */
    public List<DeviceIdInfo> getDeviceIds() {
        return deviceIds;
    }

    public void setDeviceIds(List<DeviceIdInfo> deviceIds) {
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
     * Returns null for a null or empty list, never an empty array, and skips null entries.
     */
    public static JSONArray toJsonArray(List<DeviceInfo4> plist) {
        JSONArray array = null;
        if (plist != null && !plist.isEmpty()) {
            array = new JSONArray();
            for (DeviceInfo4 deviceInfo : plist) {
                JSONObject jObject = toJson(deviceInfo);
                if (jObject != null) {
                    array.put(jObject);
                }
            }
        }
        return array;
    }

    /**
     * A null bean gives null. The ints and the density double are always written, defaulting to 0
     * and 0.0. Null strings and a null identifier array are left out because org.json's put drops
     * null values.
     */
    public static JSONObject toJson(DeviceInfo4 bean) {
        if (bean == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            // The identifier list goes out under the key device_id as an array of objects, not as
            // a single string.
            json.put("device_id", DeviceIdInfo.toJsonArray(bean.getDeviceIds()));
            json.put("os_type", bean.getOsType());
            json.put("os_version", bean.getOsVersion());
            json.put("brand", bean.getBrand());
            json.put("model", bean.getModel());
            json.put("device_type", bean.getDeviceType());
            json.put("screen_width", bean.getScreenWidth());
            json.put("screen_height", bean.getScreenHeight());
            // A NaN or infinite density makes put throw JSONException. The catch prints it, and
            // screen_orientation and carrier_id are then missing from the result.
            json.put("screen_density", bean.getScreenDensity());
            json.put("screen_orientation", bean.getScreenOrientation());
            json.put("carrier_id", bean.getCarrierId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


}
