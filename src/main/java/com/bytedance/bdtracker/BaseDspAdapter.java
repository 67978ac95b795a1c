/*
 * Builds a GET query for an ad request from slot settings and device data, sends it through
 * DspHttpClient, and, once an ad is parsed, rewrites macros in its tracking URLs. requestData
 * calls buildQueryParams and appends the result directly after baseUrl. It passes the listener
 * inherited as responseListener, and createParser supplies DspDefaultResponse for the parsing
 * step. onAdEntityParsed then runs each event URL list through transformTextList, which calls
 * transformText per entry, so substitution happens inside the entity's own lists. The static
 * isDspSupported answers whether an id belongs to the platform or aggregate groups.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.dsp.BaseDspAdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.DspStyleParser;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * ## 功能描述: Dsp适配基类。
 */
public abstract class BaseDspAdapter extends BaseDspAdLoader {

    /* sdk版本号 */
    protected static final String sdkVersion = "1.4.1";

    /**
     * The built query has no leading separator, so baseUrl must already end where "ip=" can
     * follow; headers come from getHeaders, which returns null in this class.
     */
    @Override
    public void requestData(String baseUrl) {
        String params = StringUtils2.asString(buildQueryParams(getContext(), dspConfig));
        // Logs the full query, including the encoded device and location JSON, before the request
        // is sent.
        DspLog.info("DSP", "<广告拉取>" + getDspName() + "DSP[" + (dspConfig != null ? dspConfig.getDspId() : "null") + "]广告请求链接[" + baseUrl + "], 参数::->" + params);
        DspHttpClient.getWithParams(getContext(), getHeaders(), baseUrl + params, null, false, responseListener);
    }

    @Override
    public DspStyleParser createParser() {
        return new DspDefaultResponse();
    }

    /**
     * 功能描述: 构造百度Dsp请求广告参数。
     *
     * @param context   上下文对象
     * @param dspConfig Dsp配置信息对象
     * @return 请求参数
     */
    private StringBuffer buildQueryParams(Context context, AdConfig4 dspConfig) {
        // All plain fields share one try block, so an exception while encoding one field skips the
        // fields after it but keeps whatever was already appended.
        StringBuffer params = new StringBuffer();
        try {
            // The ip field carries the fixed literal "client", not a value read from the device.
            params.append("ip=");
            params.append(URLEncoder.encode("client", "UTF-8"));
            params.append("&");
            params.append("ua=");
            params.append(URLEncoder.encode(StringUtils2.asString(DeviceInfo6.getAppName(context)), "UTF-8"));

            params.append("&");
            params.append("si=");
            params.append(URLEncoder.encode(dspConfig.getAdsoltId(), "UTF-8"));
            params.append("&");
            params.append("app_version=");
            params.append(URLEncoder.encode(StringUtils2.asString(dspConfig.getAppVersionName()), "UTF-8"));
            params.append("&");
            params.append("package_name=");
            params.append(URLEncoder.encode(StringUtils2.asString(dspConfig.getPkgName()), "UTF-8"));
            params.append("&");
            params.append("mimes=");
            params.append(URLEncoder.encode("jpg,gif,png,webp,icon,txt,c", "UTF-8"));
            params.append("&");
            params.append("v=");
            // Sends sdkVersion ("1.4.1") when the config asks for redirect download, otherwise the
            // fixed "1.2.2".
            params.append(URLEncoder.encode(dspConfig.isRedirectDownload() ? sdkVersion : "1.2.2", "UTF-8"));
        } catch (Exception e) {
            DspLog.logErrorWithThrowable("DSP", "<DSP拉取>构造" + getDspName() + "Dsp请求广告参数异常.", e);
        }

        // The device JSON is appended in its own try, so if a put throws, the keys added before it
        // are still sent.
        JSONObject device = new JSONObject();
        try {
            device.put("udid", DeviceInfo6.getImsi(context));
            device.put("identify_type", "imei");
            device.put("android_id", DeviceInfo6.getDeviceIdentity(context));
            device.put("mac", DeviceInfo6.getLanguage(context));
            device.put("vendor", DeviceInfo6.getBrand());
            device.put("model", DeviceInfo6.getModel());
            device.put("os", 1);
            device.put("os_version", DeviceInfo6.getOsVersion());

            int network;
            // Access types 1 to 4 pass through unchanged; any other value, for example 0 or 5, is
            // sent as 1.
            switch (DeviceInfo6.getAccessType(context)) {
                case 1:
                    network = 1;
                    break;
                case 2:
                    network = 2;
                    break;
                case 3:
                    network = 3;
                    break;
                case 4:
                    network = 4;
                    break;
                default:
                    network = 1;
                    break;
            }
            // 网络类型, 无法识别以1为准
            device.put("network", network);

            // Starts at 3 so that case 3 keeps it; 1 and 2 map to themselves and any other value,
            // such as 0, becomes 1.
            int operatorLabel = 3;
            switch (DeviceInfo6.getNetworkType(context)) {
                case 1:
                    operatorLabel = 1;
                    break;
                case 2:
                    operatorLabel = 2;
                    break;
                case 3:
                    break;
                default:
                    operatorLabel = 1;
                    break;
            }
            // 网络运营商, 无法识别以1为准
            device.put("operator", operatorLabel);
            // Density is sent as a string, while the other numeric fields are JSON numbers.
            device.put("density", String.valueOf(DeviceInfo6.getDensity(context)));
            int[] screenSize = DeviceInfo6.getScreenSize(context);
            // 屏幕宽高
            device.put("width", screenSize == null || screenSize.length <= 0 ? 0 : screenSize[0]);
            device.put("height", screenSize == null || screenSize.length <= 1 ? 0 : screenSize[1]);
        } catch (Exception e) {
            DspLog.logErrorWithThrowable("DSP", "<DSP拉取>构造" + getDspName() + "Dsp请求广告参数[设备信息]异常.", e);
        }
        try {
            params.append("&");
            params.append("device=");
            params.append(URLEncoder.encode(StringUtils2.asString(device), "UTF-8"));
        } catch (Exception e) {
            DspLog.logErrorWithThrowable("DSP", "<DSP拉取>构造" + getDspName() + "Dsp请求广告参数异常, 将设备信息写入请求参数异常.", e);
        }

        // Location is read through getContext() rather than the context argument, and is added
        // only when at least longitude and latitude are present.
        Double[] locations = DeviceInfo6.getLocation(getContext());
        if (locations != null && locations.length >= 2) {
            JSONObject gps = new JSONObject();
            try {
                gps.put("lng", locations[0]); // 经度
                gps.put("lat", locations[1]); // 纬度
                // The timestamp is the time the request is built, in milliseconds, not the time of
                // the location fix.
                gps.put("timestamp", System.currentTimeMillis());
            } catch (Exception e) {
                DspLog.logErrorWithThrowable("DSP", "<DSP拉取>构造" + getDspName() + "Dsp请求广告参数异常, 设置位置信息参数异常.", e);
            }
            try {
                params.append("&");
                params.append("gps=");
                params.append(URLEncoder.encode(StringUtils2.asString(gps), "UTF-8"));
            } catch (Exception e) {
                DspLog.logErrorWithThrowable("DSP", "<DSP拉取>构造" + getDspName() + "Dsp请求广告参数异常, 将位置信息写入请求参数异常.", e);
            }
        }
        // On any caught failure the buffer is returned as far as it got, so the request still goes
        // out with fewer fields.
        return params;
    }

    @Override
    protected Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getDspName() {
        return "互众";
    }

    /**
     * 功能描述: 对广告实体对象解析之后处理。主要用于处理追踪链接的动态参数信息。
     *
     * @param entity 广告实体对象
     */
    @Override
    public void onAdEntityParsed(ZZAdEntity entity) {
        // A null entity is ignored, leaving nothing to rewrite.
        if (entity == null) {
            return;
        }

        // Event time is reset to 0 before the tracking URLs are rewritten.
        entity.setEventTime(0L);

        // The returned lists are ignored because transformTextList writes each rewritten URL back
        // into the same list it is given.
        transformTextList(entity, entity.getEventStartDownloadUrlList());
        transformTextList(entity, entity.getEventDownloadSuccessUrlList());
        transformTextList(entity, entity.getEventDownloadFailUrlList());
        transformTextList(entity, entity.getEventStartInstallUrlList());
        transformTextList(entity, entity.getEventInstallSuccessUrlList());
        transformTextList(entity, entity.getEventInstallFaildUrlList());
        transformTextList(entity, entity.getEventActiveUrlList());

    }

    /**
     * 功能描述: 转换文本列表中的动态参数宏。
     *
     * @param entity 广告实体对象
     * @param list   原始文本列表
     * @return 转换之后的数据
     */
    @Override
    public List<String> transformTextList(ZZAdEntity entity, List<String> list) {
        // Null or empty lists are returned as they are, without touching the entity.
        if (entity == null || list == null || list.isEmpty()) {
            return list;
        }

        for (int i = 0; i < list.size(); i++) {
            String eventUrl = list.get(i);
            // Empty entries stay in place so the list keeps its size and order.
            if (!TextUtils.isEmpty(eventUrl)) {
                list.set(i, transformText(entity, eventUrl));
            }
        }
        return list;
    }

    /**
     * 功能描述: 转换文本中的动态参数宏。
     *
     * @param entity 广告实体对象
     * @param text   原始文本
     * @return 转换之后的文本
     */
    @Override
    public String transformText(ZZAdEntity entity, String text) {
        if (entity == null || TextUtils.isEmpty(text)) {
            return text;
        }

        String newText = text;
        try {
            // Coordinate macros are filled only when the click map has entries; a missing key
            // turns the macro into the text "null", since String.valueOf receives a null Integer.
            Map<String, Integer> coordinateMap = entity.getClickCoordinatesMap();
            if (coordinateMap != null && !coordinateMap.isEmpty()) {
                // Macros ending MX and MY take the DX_R and DY_R values, while those ending CX and
                // CY take the UX_R and UY_R values.
                if (newText.indexOf("__AZMX__") >= 0) {
                    // replaceAll treats the macro as a pattern, but it contains only letters and
                    // underscores, so it matches literally.
                    newText = newText.replaceAll("__AZMX__", String.valueOf(coordinateMap.get("DX_R")));
                }
                if (newText.indexOf("__AZMY__") >= 0) {
                    newText = newText.replaceAll("__AZMY__", String.valueOf(coordinateMap.get("DY_R")));
                }
                if (newText.indexOf("__AZCX__") >= 0) {
                    newText = newText.replaceAll("__AZCX__", String.valueOf(coordinateMap.get("UX_R")));
                }
                if (newText.indexOf("__AZCY__") >= 0) {
                    newText = newText.replaceAll("__AZCY__", String.valueOf(coordinateMap.get("UY_R")));
                }
            }
            // Without a click id, the __CLICK_ID__ macro is left in the URL.
            if (!TextUtils.isEmpty(entity.getDownClickId())) {
                if (newText.indexOf("__CLICK_ID__") >= 0) {
                    newText = newText.replace("__CLICK_ID__", entity.getDownClickId());
                }
            }
            if (newText.indexOf("__WIDTH__") >= 0 || newText.indexOf("__HEIGHT__") >= 0) {
                int adWidth;
                int adHeight;
                // ###### 是否改变了样式
                boolean reStyle = entity.getWidthZoomScale() > 0 && entity.getWidthZoomScale() < 1;
                if (reStyle) {
                    adWidth = entity.mImgWidth;
                } else {
                    adWidth = entity.mAdSlotWidth;
                }
                if (reStyle) {
                    adHeight = entity.mImgHeight;
                } else {
                    adHeight = entity.mAdSlotHeight;
                }

                // Only the width is checked: with a width of 0 both macros stay, and with a
                // positive width the height is written even when it is 0.
                if (adWidth > 0) {
                    newText = newText.replace("__WIDTH__", String.valueOf(adWidth));
                    newText = newText.replace("__HEIGHT__", String.valueOf(adHeight));
                }
            }
        } catch (Throwable throwable) {
            // Any failure is logged and the text rewritten up to that point is returned instead of
            // the original.
            DspLog.printStackTrace(throwable);
        }
        return newText;
    }

    public static boolean isDspSupported(String dspId) {
        // An id counts as supported when either the platform group or the aggregate group
        // recognises it.
        return PlatformDsp.isPlatformDspId(dspId) || AggregateDsp.isAggregateDspId(dspId);
    }
}
