/*
 * Builds an ad request for this DSP from device data and the loader's config, and POSTs it as a
 * JSON string with protocol headers; responses go to the inherited responseListener and are read
 * by the parser from createParser. After an ad entity is parsed, onAdEntityParsed resets its event
 * time and rewrites its seven download, install and wake-up tracking URL lists in place. In those
 * URLs, click-coordinate macros are replaced with values from the entity's coordinate map.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.dsp.BaseDspAdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.DspStyleParser;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 科大讯飞Dsp加载器
 */
public class IflytekDsp extends BaseDspAdLoader {
    /**
     * Sent on every request as the X-protocol-ver header by getHeaders.
     */
    private static final String PROTOCOL_VERSION = "2.0";

    @Override
    public void requestData(String finalRequestUrl) {
        // dspConfig is the inherited field; if it is null, buildRequestJson fails on its first
        // call inside the try and the request is still sent, built from an unfilled
        // IflytekRequest.
        JSONObject reqParamJson = buildRequestJson(getContext(), dspConfig);
        String reqParam = StringUtils2.jsonToString(reqParamJson);
        DspLog.info("DSP", "<广告拉取>科大讯飞Dsp[" + (dspConfig != null ? dspConfig.getDspId() : "null") + "]广告请求链接[" + finalRequestUrl + "], 参数::->" + reqParam);
        // 采用字符串POST
        DspHttpClient.post(getContext(), getHeaders(), finalRequestUrl, (Object) reqParam, responseListener);
    }

    @Override
    protected Map<String, String> getHeaders() {
        // A new map is built on each call, so callers may change it without affecting later
        // requests.
        Map<String, String> headerMap = new HashMap<String, String>();
        // 提供协议版本号
        headerMap.put("X-protocol-ver", PROTOCOL_VERSION);
        headerMap.put("Accept-Charset", "utf-8");
        return headerMap;
    }

    @Override
    public DspStyleParser createParser() {
        return new DspResponse2();
    }

    /**
     * 构造请求参数
     *
     * @param context   上下文
     * @param dspConfig Dsp配置信息
     * @return 请求参数
     */
    private static JSONObject buildRequestJson(Context context, AdConfig4 dspConfig) {
        IflytekRequest reqParam = new IflytekRequest();
        // One try covers every field, so the first exception stops filling the remaining fields,
        // but the partly filled request is still converted and returned below.
        try {
            reqParam.setAdUnitId(dspConfig.getAdsoltId());
            reqParam.setMaterialType("htmlorjson"); // 返回的素材类型
            reqParam.setSupportDeeplink(1); // 是否支持Deeplink
            reqParam.setDeviceType(DeviceInfo6.isEnabled(context) ? 0 : 1);
            reqParam.setOs("Android");
            reqParam.setOsVersion(DeviceInfo6.getOsVersion());
            reqParam.setAdId(DeviceInfo6.getDeviceIdentity(context)); // 广告标识符
            reqParam.setImei(DeviceInfo6.getImsi(context)); // 获取IMEI码
            reqParam.setMac(DeviceInfo6.getLanguage(context)); // 与这个设备相关的Mac地址
            reqParam.setDensity(String.valueOf(DeviceInfo6.getScreenHeight(context)));
            reqParam.setOperator(DeviceInfo6.getMacAddress(context));
            // Maps the local access-type code to the protocol's network code: 1 to 2, 2 to 4, 3 to
            // 5, 4 to 6, 5 to 1, and any other value to 0; for example, an access type of 3 is
            // sent as network 5.
            int accessType = DeviceInfo6.getAccessType(context);
            // 将本地网络类型编码转换为请求协议中的网络类型编码
            switch (accessType) {
                case 1:
                    reqParam.setNetwork(2);
                    break;
                case 2:
                    reqParam.setNetwork(4);
                    break;
                case 3:
                    reqParam.setNetwork(5);
                    break;
                case 4:
                    reqParam.setNetwork(6);
                    break;
                case 5:
                    reqParam.setNetwork(1);
                    break;
                default:
                    reqParam.setNetwork(0);
                    break;
            }

            reqParam.setIp(DeviceInfo6.getOaid()); // USER IP
            reqParam.setUserAgent(DeviceInfo6.getAppName(context));
            reqParam.setTimestamp(System.currentTimeMillis());

            // Fetched once before the size switch because both case 3 and the device width and
            // height below use it, with index 0 as width and index 1 as height.
            int[] mDeviceInfo = DeviceInfo6.getScreenSize(context);
            // Priority picks the requested ad size: 1 gives 600x150, 2 gives 500x500, 3 uses the
            // screen size, 4 gives 500x150, and any other value leaves the ad width and height
            // unset.
            switch (dspConfig.getPriority()) {
                case 1:
                    reqParam.setAdWidth("600");
                    reqParam.setAdHeight("150");
                    break;
                case 2:
                    reqParam.setAdWidth("500");
                    reqParam.setAdHeight("500");
                    break;
                case 3:
                    // 按照屏幕参数请求广告
                    reqParam.setAdWidth(String.valueOf(mDeviceInfo[0]));
                    reqParam.setAdHeight(String.valueOf(mDeviceInfo[1]));
                    break;
                case 4:
                    reqParam.setAdWidth("500");
                    reqParam.setAdHeight("150");
                    break;
                default:
                    break;
            }

            reqParam.setDeviceWidth(String.valueOf(mDeviceInfo[0]));
            reqParam.setDeviceHeight(String.valueOf(mDeviceInfo[1]));
            reqParam.setOrientation(DeviceUtils.isLandscape(context) ? "1" : "0");
            reqParam.setVendor(DeviceInfo6.getManufacturer());
            reqParam.setModel(DeviceInfo6.getModel());
            reqParam.setLanguage(DeviceInfo6.getUserAgent(context));
            Double[] location = DeviceInfo6.getLocation(context);
            // Geo is set only when at least two values exist, joined as "first, second"; for
            // example, 30.5 and 114.3 become "30.5, 114.3".
            if (location != null && location.length >= 2) {
                reqParam.setGeo(location[0] + ", " + location[1]);
            }
            reqParam.setSsid("");
            reqParam.setIsBoot(0);
            reqParam.setBatchCount("1");
            reqParam.setSlotInfo(null);
            reqParam.setAppId(dspConfig.getExtAppId());
            reqParam.setAppName(dspConfig.getAppName());
            reqParam.setPkgName(dspConfig.getPkgName());
        } catch (Throwable e) {
            DspLog.logErrorWithThrowable("DSP", "<DSP拉取>构造科大讯飞Dsp请求广告参数异常.", e);
        }
        // Outside the try, so a JSON object is returned even when filling the fields failed
        // partway.
        return IflytekRequest.toJsonObject(reqParam);
    }

    @Override
    public void onAdEntityParsed(ZZAdEntity adEntity) {
        if (adEntity == null) {
            return;
        }
        // The event time is reset to 0 for every parsed entity before its tracking lists are
        // rewritten.
        adEntity.setEventTime(0L);
        // 处理开始下载跟踪请求链接
        transformTextList(adEntity, adEntity.getEventStartDownloadUrlList());
        // 处理下载成功跟踪请求链接
        transformTextList(adEntity, adEntity.getEventDownloadSuccessUrlList());
        // 处理下载失败跟踪请求链接
        transformTextList(adEntity, adEntity.getEventDownloadFailUrlList());
        // 处理开始安装跟踪请求链接
        transformTextList(adEntity, adEntity.getEventStartInstallUrlList());
        // 处理安装成功跟踪请求链接
        transformTextList(adEntity, adEntity.getEventInstallSuccessUrlList());
        // 处理安装失败跟踪请求链接
        transformTextList(adEntity, adEntity.getEventInstallFaildUrlList());
        // 处理唤醒跟踪请求链接
        transformTextList(adEntity, adEntity.getEventActiveUrlList());
    }

    /**
     * 对科大讯飞返回广告事件跟踪请求链接做处理
     *
     * @param adEntity     广告对象
     * @param textUrlsList 广告事件链接集合
     * @return Trackers链接集合
     */
    @Override
    public List<String> transformTextList(ZZAdEntity adEntity, List<String> textUrlsList) {
        // A null entity, or a null or empty list, comes back unchanged with no macro work done.
        if (adEntity == null) return textUrlsList;
        if (textUrlsList == null || textUrlsList.isEmpty()) {
            return textUrlsList;
        }
        for (int i = 0; i < textUrlsList.size(); i++) {
            String text = textUrlsList.get(i);
            // Empty entries are left as they are; the list must allow set, because non-empty
            // entries are replaced at their own index.
            if (!TextUtils.isEmpty(text)) {
                text = transformText(adEntity, text);
                textUrlsList.set(i, text);
            }
        }
        return textUrlsList;
    }

    /**
     * 对广告事件链接进行宏替换处理
     *
     * @param adEntity 广告对象
     * @param text     广告事件链接文本
     * @return 处理后的链接文本
     */
    @Override
    public String transformText(ZZAdEntity adEntity, String text) {
        if (adEntity == null || TextUtils.isEmpty(text)) return text;
        try {
            // Macros are replaced only when the entity has a non-empty coordinate map; otherwise
            // the text is returned unchanged.
            Map<String, Integer> clickPointMap = adEntity.getClickCoordinatesMap();
            if (clickPointMap != null && !clickPointMap.isEmpty()) {
                // 是否包含按下时点击坐标系X坐标宏
                if (text.indexOf("IT_CLK_PNT_DOWN_X") >= 0) {
                    // replace swaps every occurrence. If DX_R is 120, "x=IT_CLK_PNT_DOWN_X"
                    // becomes "x=120"; if the key is missing, String.valueOf gives "null" instead.
                    text = text.replace("IT_CLK_PNT_DOWN_X", String.valueOf(clickPointMap.get("DX_R")));
                }
                // 是否包含按下时点击坐标系Y坐标宏
                if (text.indexOf("IT_CLK_PNT_DOWN_Y") >= 0) {
                    text = text.replace("IT_CLK_PNT_DOWN_Y", String.valueOf(clickPointMap.get("DY_R")));
                }
                // 是否包含松开时点击坐标系X坐标宏
                if (text.indexOf("IT_CLK_PNT_UP_X") >= 0) {
                    text = text.replace("IT_CLK_PNT_UP_X", String.valueOf(clickPointMap.get("UX_R")));
                }
                // 是否包含松开时点击坐标系Y坐标宏
                if (text.indexOf("IT_CLK_PNT_UP_Y") >= 0) {
                    text = text.replace("IT_CLK_PNT_UP_Y", String.valueOf(clickPointMap.get("UY_R")));
                }
            }
        } catch (Throwable e) {
            // On failure the text is returned with whatever replacements were already made.
            DspLog.printStackTrace(e);
        }
        return text;
    }

    public static boolean isTargetDspId(String dspId) {
        // Only this one exact id matches; null or any other string gives false.
        if ("dsp_27040896".equals(dspId)) return true;
        return false;
    }

    @Override
    public String getDspName() {
        // Display name for this loader.
        return "科大讯飞";
    }
}
