/*
 * Requests ads by GET, building a query string from device details and the config, and hands the
 * reply to the SearchAdResponse that createParser returns. The request carries an auth value
 * hashed from the requestId it sends plus the config token, so both come from one call to
 * buildRequestParams.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.android.sdk.ad.dsp.core.common.dsp.BaseDspAdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.DspStyleParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜狗DSP拉取广告功能实现类
 */

public class SearchDsp extends BaseDspAdLoader {

    /**
     * Sent as the version parameter.
     */
    private static final String VERSION = "1.3";

    /**
     * 校验搜狗DSP Id是否合法
     */
    public static boolean isValidDspId(String dspId) {
        // Only this exact id is accepted; null and any other string give false.
        if("dsp_24349527".equals(dspId)) {
            return true;
        }
        return false;
    }

    /**
     * 向DSP请求广告数据的方法实现
     * 不同的DSP类需要根据实际情况分别实现该方法
     */
    @Override
    public void requestData(String adSend){
        // The returned buffer starts with "?", so it is appended straight onto the base address.
        StringBuffer parameters = buildRequestParams(getContext(), dspConfig);
        DspLog.info("DSP",
                "<广告拉取>搜狗DSP[" + (null != dspConfig ? dspConfig.getDspId() : "null")
                        + "]广告请求链接[" + adSend +
                        "], 参数::->" + StringUtils2.asString(parameters));
        DspHttpClient.getWithParams(getContext(), getHeaders(), adSend + parameters, null, false, mResponseListener);
    }

    /**
     * 构造搜狗DSP请求广告所需参数
     */
    private StringBuffer buildRequestParams(Context context, AdConfig4 dspConfigInfo) {
        // Because the catch only logs, a failure midway still returns the partial query, and that
        // query is sent.
        StringBuffer sb = new StringBuffer();
        try{
            sb.append("?");
            // SDK终端类型 手机终端
            sb.append("terminal=");
            sb.append(1);
            sb.append("&");
            sb.append("model=");
            sb.append(DeviceInfo6.getModel());
            sb.append("&");
            sb.append("os=");
            sb.append(DeviceInfo6.getOsVersion());
            int[] screenSizes = DeviceInfo6.getScreenSize(context);
            // Unlike the tracking query in SearchAdResponse, the resolution is left out entirely
            // when the screen size is unavailable.
            if(null != screenSizes && screenSizes.length >= 2) {
                sb.append("&");
                sb.append("resolution=");
                sb.append(screenSizes[0] + "*" + screenSizes[1]);
            }
            sb.append("&");
            sb.append("browser=");
            sb.append("IE");
            // The requestId combines the platform id, the position id and the current time in
            // milliseconds, and is reused below for the auth hash.
            String requestId = dspConfigInfo.getPlatformId() + dspConfigInfo.getPosId()
                    + System.currentTimeMillis();
            sb.append("&");
            sb.append("requestId=");
            sb.append(requestId);
            sb.append("&");
            sb.append("deviceId=");
            sb.append(DeviceInfo6.getImei(context));
            int networkType;
            int networkTypeId = DeviceInfo6.getAccessType(context);
            // Same mapping as the tracking query: 1 becomes 6, 2 to 4 stay the same, and other
            // values become 1.
            switch (networkTypeId) {
                case 1:
                    networkType = 6;
                    break;
                case 2:
                    networkType = 2;
                    break;
                case 3:
                    networkType = 3;
                    break;
                case 4:
                    networkType = 4;
                    break;
                default:
                    networkType = 1;
                    break;
            }
            sb.append("&");
            sb.append("network=");
            sb.append(networkType);
            Double[] lonLatArr = DeviceInfo6.getLocation(getContext());
            // Longitude and latitude are sent only when at least two values come back.
            if(null != lonLatArr && lonLatArr.length >= 2) {
                sb.append("&");
                sb.append("lng=");
                sb.append(lonLatArr[0]);
                sb.append("&");
                sb.append("lat=");
                sb.append(lonLatArr[1]);
            }
            sb.append("&");
            sb.append("mac=");
            sb.append(DeviceInfo6.getLanguage(context));
            sb.append("&");
            sb.append("imei=");
            sb.append(DeviceInfo6.getImsi(context));
            sb.append("&");
            sb.append("version=");
            sb.append(VERSION);
            sb.append("&");
            sb.append("auth=");
            // auth is the upper-cased hash of the requestId followed by the config token.
            sb.append(HashUtils.hash(requestId + dspConfigInfo.getToken()).toUpperCase());
        } catch (Throwable t) {
            DspLog.logErrorWithThrowable("DSP", "<DSP拉取>构造搜狗Dsp请求广告参数异常.", t);
        }
        return sb;
    }

    @Override
    protected Map<String, String> getHeaders() {
        // Each call returns a fresh map holding only the JSON content type.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json");
        return headers;
    }

    /**
     * 返回解析DSP广告数据的实现类实例
     * 不同的DSP类需要根据实际情况分别实现该方法
     */
    @Override
    public DspStyleParser createParser() {
        return new SearchAdResponse();
    }

    /**
     * 获取DSP名称
     */
    @Override
    public String getDspName() {
        return "搜狗";
    }

}
