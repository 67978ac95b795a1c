/*
 * Adapts the shared DSP loader to one DSP: it builds the bid request JSON from the inherited
 * dspConfig and device data, posts it, and supplies the response parser. requestData calls
 * buildRequest, serializes the result with JsonUtil, logs the URL and body, then posts through
 * HttpUtil. The post uses the headers from getHeaders and the inherited responseListener. isDspId
 * recognises the single DSP id this loader serves.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.android.sdk.ad.dsp.core.common.dsp.BaseDspAdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.DspStyleParser;

import org.json.JSONObject;

/**
 * @description DSP请求：360请求适配
 */
public class Dsp360Request extends BaseDspAdLoader {

    @Override
    public void requestData(String url) {
        // buildRequest runs on every call, so the time-based bid and uid differ between requests.
        // With a null dspConfig, body is null.
        JSONObject body = buildRequest(getContext(), dspConfig);
        String jsonStr = JsonUtil.toJsonString(body);
        TrackLogger.info("DSP", "<广告拉取>360DSP[" + (dspConfig != null ? dspConfig.getDspId() : "null") + "]广告请求链接[" + url + "], 参数::->" + jsonStr);
        HttpUtil.post(getContext(), getHeaders(), url, (Object) jsonStr, responseListener);
    }

    /**
     * 创建数据解析器
     */
    @Override
    public DspStyleParser createParser() {
        return new DspResponseAdapter();
    }

    /**
     * 构建360 DSP广告请求参数，配置为空时返回null
     */
    private static JSONObject buildRequest(Context context, AdConfig4 config) {
        // Without a config, the error is logged and null is returned before any device data is
        // read.
        if (config == null) {
            TrackLogger.logError("DSP", "<DSP拉取>创建360Dsp请求参数失败, Dsp配置信息对象为空.");
            return null;
        }
        //封装请求对象
        BidRequest3 bidRequest = new BidRequest3();
        try {
            // The request id hashes the device key, the package name and the current time in
            // milliseconds, so calls in different milliseconds get different ids.
            bidRequest.setBid(JsonUtil.asString(HashUtils.hash(DeviceInfoUtil.getDeviceKey(context) + config
                    .getPkgName() + System.currentTimeMillis())));
            //应用信息
            AppInfo3 appInfo3 = new AppInfo3();
            appInfo3.setAppName(config.getAppName());
            appInfo3.setPackageName(config.getPkgName());
            appInfo3.setAppVersion(config.getAppVersionName());
            bidRequest.setApp(appInfo3);
            //设备信息
            DeviceInfo4 device = new DeviceInfo4();
            DeviceIdInfo deviceIdInfo = new DeviceIdInfo();
            deviceIdInfo.setDeviceId(JsonUtil.asString(DeviceInfoUtil.getDeviceId(context)));
            deviceIdInfo.setDeviceIdType(1);
            deviceIdInfo.setHashType(0);
            List<DeviceIdInfo> deviceIds = new ArrayList<>();
            deviceIds.add(deviceIdInfo);
            device.setDeviceIds(deviceIds);
            device.setOsType(2);  //固定值
            device.setOsVersion(DeviceInfoUtil.getOsVersion()); //操作系统版本
            device.setBrand(DeviceInfoUtil.getBrand()); //品牌
            device.setModel(DeviceInfoUtil.getModel());  //型号
            device.setDeviceType(DeviceInfoUtil.isTablet(context) ? 2 : 1);
            // Index 0 is taken as width and index 1 as height. An array shorter than two throws,
            // and the catch below stops filling the request.
            int[] size = DeviceInfoUtil.getScreenSize(context);
            device.setScreenWidth(size[0]);
            device.setScreenHeight(size[1]);
            device.setScreenDensity(DeviceInfoUtil.getScreenDensity(context));
            device.setScreenOrientation(DeviceInfoUtil.isPortrait(context) ? 2 : 1);
            //运营商代码
            int networkType = DeviceInfoUtil.getOperatorType(context);
            // Operator types 1, 2 and 3 each map to their own fixed carrier code; any other value
            // is sent as 0.
            if (networkType == 1) {
                device.setCarrierId(70120);
            } else if (networkType == 2) {
                device.setCarrierId(70123);
            } else if (networkType == 3) {
                device.setCarrierId(70121);
            } else {
                device.setCarrierId(0);
            }
            bidRequest.setDevice(device);

            //广告位信息
            List<AdSpace3> adSpaceList = new ArrayList<>();
            AdSpace3 adSpace3 = new AdSpace3();
            adSpace3.setAdspaceId(config.getAdsoltId());
            // Type and position both come from the config priority. For example, priority 1 gives
            // type 5 and position 1, and priority 3 gives type 6 and position 2.
            adSpace3.setAdspaceType(AdSpace3.convertAdType(config.getPriority()));
            adSpace3.setAdspacePosition(config.getPriority() == 1 ? 1 : 2);
            adSpace3.setAllowedHtml(false);
            adSpace3.setWidth(720);
            adSpace3.setHeight(360);
            adSpace3.setImpressionNum(1);
            adSpaceList.add(adSpace3);
            bidRequest.setAdspaces(adSpaceList);
            // uid hashes the user key, the package name, the suffix ".AppMain" and the current
            // time, so it also changes on every request.
            bidRequest.setUid(JsonUtil.asString(HashUtils.hash(DeviceInfoUtil.getUserKey(context) + config
                    .getPkgName() + ".AppMain" + System.currentTimeMillis())));
            bidRequest.setIp(DeviceInfoUtil.getIpAddress());  //IP
            bidRequest.setUserAgent(DeviceInfoUtil.getUserAgent(context));  //UserAgent
            //网络类型
            int netType = DeviceInfoUtil.getNetworkType(context);
            // Network types 1 to 4 pass through unchanged; any other value is sent as 0.
            if (netType == 1) {
                bidRequest.setNetworkType(1);
            } else if (netType == 2) {
                bidRequest.setNetworkType(2);
            } else if (netType == 3) {
                bidRequest.setNetworkType(3);
            } else if (netType == 4) {
                bidRequest.setNetworkType(4);
            } else {
                bidRequest.setNetworkType(0);
            }
            //经纬度信息
            Double[] locationInfo = DeviceInfoUtil.getLocation(context);
            // Coordinates are set only when at least two values come back, with index 0 as
            // longitude and index 1 as latitude; otherwise both stay 0.0. A null element fails on
            // unboxing and lands in the catch.
            if (locationInfo != null && locationInfo.length >= 2) {
                bidRequest.setLongitude(locationInfo[0]);
                bidRequest.setLatitude(locationInfo[1]);
            }
        } catch (Throwable e) {
            // Any Throwable is logged, and the request built up to that point is still serialized
            // below, so a partly filled request can be posted.
            TrackLogger.logErrorWithThrowable("DSP", "<DSP拉取>构造360Dsp请求广告参数异常.", e);
        }
        return BidRequest3.toJson(bidRequest);
    }

    public static boolean isDspId(String dspId) {
        // True only for an exact match with this fixed id; null and any other string give false.
        if ("dsp_21343060".equals(dspId)) {
            return true;
        }
        return false;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getDspName() {
        return "360";
    }
}
