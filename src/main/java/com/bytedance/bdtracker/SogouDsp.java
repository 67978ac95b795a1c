/*
 * Requests ads from another demand-side platform with an HTTP GET. Its query string carries
 * device, network and location data plus a request id signed with the config token. requestAd
 * appends buildQuery's result to the path and leaves the reply to responseCallback, and
 * createParser supplies DspAdResponse to read it. isSogouDsp matches a configured app id to this
 * loader.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.zz.sdk.core.common.dsp.DspAdLoader;
import com.zz.sdk.core.common.dsp.DspResponseParser;

import java.util.HashMap;
import java.util.Map;

public class SogouDsp extends DspAdLoader {

    /**
     * Sent as the "version" query parameter.
     */
    private static final String VERSION = "1.3";

    @Override
    public String getDspName() {
        return "搜狗";
    }

    @Override
    public void requestAd(String path) {
        StringBuffer buffer = buildQuery(getContext(), configInfo);
        DspLogger.info("DSP", "<广告拉取>搜狗DSP[" + (null != configInfo ? configInfo.getDspId() : "null") + "]广告请求链接[" + path + "], 参数::->" + DataUtils.toTrimmedString(buffer));
        // The query starts with "?", so path is expected to carry no query string of its own.
        HttpUtils.getWithParams(getContext(), getRequestHeaders(), path + buffer, null, false, responseCallback);
    }

    @Override
    protected Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    @Override
    public DspResponseParser createParser() {
        return new DspAdResponse();
    }

    private StringBuffer buildQuery(Context context, DspConfig configInfo) {
        StringBuffer buffer = new StringBuffer();
        // If an exception occurs, the buffer is returned holding whatever was appended so far, so
        // the query can end early, and requestAd still sends it.
        try {
            buffer.append("?");

            buffer.append("terminal=");
            int terminal = 1;
            buffer.append(terminal);

            buffer.append("&");
            buffer.append("model=");
            buffer.append(DeviceInfoUtils.getModel());

            buffer.append("&");
            buffer.append("os=");
            buffer.append(DeviceInfoUtils.getOsVersion());

            int[] resolutions = DeviceInfoUtils.getScreenSize(context);
            // Resolution is left out when the size is unavailable; values 1080 and 1920 would give
            // "1080*1920".
            if (null != resolutions && resolutions.length >= 2) {
                buffer.append("&");
                buffer.append("resolution=");
                buffer.append(resolutions[0] + "*" + resolutions[1]);
            }

            buffer.append("&");
            buffer.append("browser=");
            buffer.append("IE");

            // Platform id, position id and current milliseconds joined together; the same value
            // feeds the auth signature below, so both must use this one variable.
            String requestId = configInfo.getExtPlatformId() + configInfo.getExtPosId() + System.currentTimeMillis();
            buffer.append("&");
            buffer.append("requestId=");
            buffer.append(requestId);

            buffer.append("&");
            buffer.append("deviceId=");
            buffer.append(DeviceInfoUtils.getAndroidId(context));

            int network;
            int netType = DeviceInfoUtils.getNetworkTypeCode(context);
            // Remaps the shared network code: 2 to 4 pass through, 1 (labelled WIFI in QijiDsp)
            // becomes 6, and any other code becomes 1.
            switch (netType) {
                case 4:
                    network = 4;
                    break;
                case 3:
                    network = 3;
                    break;
                case 2:
                    network = 2;
                    break;
                case 1:
                    network = 6;
                    break;
                default:
                    network = 1;
                    break;
            }

            buffer.append("&");
            buffer.append("network=");
            buffer.append(network);

            // Uses getContext() rather than the context argument, which requestAd makes the same
            // object. Index 0 is sent as lng and index 1 as lat.
            Double[] location = DeviceInfoUtils.getLatLng(getContext());
            if (null != location && location.length >= 2) {
                buffer.append("&");
                buffer.append("lng=");
                buffer.append(location[0]);

                buffer.append("&");
                buffer.append("lat=");
                buffer.append(location[1]);
            }

            buffer.append("&");
            buffer.append("mac=");
            buffer.append(DeviceInfoUtils.getMacAddress(context));

            buffer.append("&");
            buffer.append("imei=");
            buffer.append(DeviceInfoUtils.getDeviceId(context));

            buffer.append("&");
            buffer.append("version=");
            buffer.append(VERSION);

            buffer.append("&");
            buffer.append("auth=");
            // The upper-cased StatsReporter.md5 of requestId followed by the config token, so the
            // signature is tied to this request id.
            String auth = StatsReporter.md5(requestId + configInfo.getExtToken()).toUpperCase();
            buffer.append(auth);
        } catch (Throwable t) {
            DspLogger.warn2("DSP", "<DSP拉取>构造搜狗Dsp请求广告参数异常.", t);
        }

        return buffer;
    }

    /**
     * "dsp_24349527"
     */
    public static boolean isSogouDsp(String appId) {
        // Exact, case-sensitive match; a null appId returns false.
        if ("dsp_24349527".equals(appId)) {
            return true;
        }

        return false;
    }

}
