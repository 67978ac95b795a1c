/*
 * Builds and sends an ad request for a DSP loader and rewrites placeholder macros in the tracking
 * URLs of parsed ads. requestAd assembles a URL-encoded query string from fixed values, the
 * config's slot id, app version and package name, a JSON device object and, when a location is
 * available, a JSON gps object, then issues a GET whose result goes to responseCallback. Responses
 * are parsed by the HudongAdResponse from createParser, and each parsed entity passes through
 * onEntityParsed, which runs processStringList over seven event URL lists so that processString
 * replaces click coordinate, click id and size macros in place.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.zz.sdk.core.common.dsp.DspAdLoader;
import com.zz.sdk.core.common.dsp.DspResponseParser;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 互众 Dsp 广告请求基类
 */
public abstract class HudongDspBase extends DspAdLoader {

    /**
     * Sent as the v parameter when configInfo.isRedirectDownload() is true; otherwise
     * buildRequestParams sends a fixed older value.
     */
    protected static final String sdkVersion = "1.4.1";

    @Override
    public DspResponseParser createParser() {
        // Each call creates a new HudongAdResponse.
        return new HudongAdResponse();
    }

    @Override
    public void requestAd(String url) {
        // 请求参数以及头信息
        Map<String, String> headers = getRequestHeaders();
        // The url argument is the request address, and the encoded parameters are
        // appended to it with no separator, so it must already end where the query string begins.
        StringBuffer reqParams = buildRequestParams(getContext(), configInfo);
        // If building failed partway, the parameters appended before the failure are still
        // converted and sent.
        String reqParamsStr = DataUtils.toTrimmedString(reqParams);
        // 输出请求url、参数
        DspLogger.info("DSP", "<广告拉取>" + getDspName() + "DSP[" + (configInfo != null ? configInfo.getDspId() : "null") + "]广告请求链接[" + url + "], 参数::->" + reqParamsStr);
        // Headers come from getRequestHeaders, which returns null here; the response is delivered
        // to responseCallback instead of being returned.
        HttpUtils.getWithParams(getContext(), headers, url + reqParamsStr, null, false, responseCallback);
    }

    /**
     * 重置事件时间并处理各上报链接中的宏
     *
     * @param entity ZZ广告实例对象
     */
    @Override
    public void onEntityParsed(ZZAdEntity entity) {
        if (entity == null)
            return;
        // The event time is set to 0 before the URLs are rewritten.
        long curTs = 0L;
        entity.setEventTime(curTs);
        // 处理上报链接中的宏
        processStringList(entity, entity.getEventStartDownloadUrlList());
        processStringList(entity, entity.getEventDownloadSuccessUrlList());
        processStringList(entity, entity.getEventDownloadFailUrlList());
        processStringList(entity, entity.getEventStartInstallUrlList());
        processStringList(entity, entity.getEventInstallSuccessUrlList());
        processStringList(entity, entity.getEventInstallFaildUrlList());
        // The returned lists are not needed because processStringList edits each list in place
        // with set.
        processStringList(entity, entity.getEventActiveUrlList());
    }

    /**
     * 处理url
     *
     * @param entity 广告实例对象
     * @param list   处理之前urllist
     * @return 处理之后urllist
     */
    @Override
    public List<String> processStringList(ZZAdEntity entity, List<String> list) {
        // A null entity or a null or empty list is returned unchanged; otherwise the list must
        // support set, since entries are replaced at their own index.
        if (entity == null || list == null || list.isEmpty())
            return list;
        for (int i = 0; i < list.size(); i++) {
            String temp = list.get(i);
            // Null or empty entries stay as they are; each other entry is replaced by its
            // rewritten form.
            if (!TextUtils.isEmpty(temp))
                list.set(i, processString(entity, temp));
        }
        return list;
    }

    /**
     * 单个url
     *
     * @param entity 广告实例对象
     * @param str    处理之前的字符串
     * @return 处理之后的字符串
     */
    @Override
    public String processString(ZZAdEntity entity, String str) {
        if (entity == null || TextUtils.isEmpty(str))
            return str;
        // output holds the partly rewritten string, so if a later step throws, the replacements
        // made before it are kept and returned at the end.
        String output = str;
        try {
            //点击坐标处理
            Map<String, Integer> cMap = entity.getClickCoordinatesMap();
            // Coordinate macros are replaced only when the map has entries; a missing key gives
            // the text null, because String.valueOf receives a null Integer.
            if (cMap != null && !cMap.isEmpty()) {
                // 按下x坐标
                if (output.indexOf("__AZMX__") >= 0)
                    output = output.replaceAll("__AZMX__", String.valueOf(cMap.get("DX_R")));
                // 按下Y坐标
                if (output.indexOf("__AZMY__") >= 0)
                    output = output.replaceAll("__AZMY__", String.valueOf(cMap.get("DY_R")));
                // 抬起x坐标
                if (output.indexOf("__AZCX__") >= 0)
                    output = output.replaceAll("__AZCX__", String.valueOf(cMap.get("UX_R")));
                // 抬起Y坐标
                if (output.indexOf("__AZCY__") >= 0)
                    output = output.replaceAll("__AZCY__", String.valueOf(cMap.get("UY_R")));
            }
            // 处理clickid,替换上报链接上的“__CLICK_ID__”
            if (!TextUtils.isEmpty(entity.getDownClickId())) {
                String clickId = entity.getDownClickId();
                // The click id replaces every occurrence literally; when the entity has no click
                // id the macro stays in the URL.
                if (output.indexOf("__CLICK_ID__") >= 0)
                    output = output.replace("__CLICK_ID__", clickId);
            }
            //互众聚合-大图广告上报宽高尺寸设置
            if (output.indexOf("__WIDTH__") >= 0 || output.indexOf("__HEIGHT__") >= 0) {
                //是否拉伸尺寸缩放尺寸广告
                boolean isZoomScale = entity.getWidthZoomScale() > 0 && entity.getWidthZoomScale() < 1;
                // Example: a width zoom scale of 0.5 picks mImgWidth and mImgHeight; a scale of 0,
                // 1 or more picks the ad slot size.
                int w = isZoomScale ? entity.mImgWidth : entity.mAdSlotWidth;
                int h = isZoomScale ? entity.mImgHeight : entity.mAdSlotHeight;
                // Both size macros are replaced only when the chosen width is positive, so a width
                // of 0 leaves both macros in place; the height is not checked and may be written
                // as 0.
                if (w > 0) {
                    //图片宽度参数
                    output = output.replace("__WIDTH__", String.valueOf(w));
                    //图片高度参数
                    output = output.replace("__HEIGHT__", String.valueOf(h));
                }
            }
            return output;
        } catch (Throwable e) {
            // Failures are logged and the string as rewritten so far is returned below.
            DspLogger.printStackTrace(e);
        }
        return output;
    }

    public static boolean isSupportedDsp(String slotId) {
        // The second check runs only when the first returns false.
        return HudongJuheDsp.isJuheSlot(slotId) || DspSdkAdapterD.isGuangdianSlot(slotId);
    }

    @Override
    protected Map<String, String> getRequestHeaders() {
        // No extra headers are sent; subclasses may override this to add some.
        return null;
    }

    private StringBuffer buildRequestParams(Context context, DspConfig configInfo) {
        // Values are URL-encoded as UTF-8 and joined with &; v is appended last without a trailing
        // &, so each later block writes its own leading separator.
        StringBuffer params = new StringBuffer();
        try {
            params.append("ip=")
                    .append(URLEncoder.encode("client", "UTF-8"))
                    .append("&");
            params.append("ua=")
                    .append(URLEncoder.encode(DataUtils.toTrimmedString(DeviceInfoUtils.getUserAgent(context)), "UTF-8"))
                    .append("&");
            // If configInfo or its slot id is null, the exception ends this block, keeping only
            // the parameters already appended, and the method goes on with the device block.
            params.append("si=")
                    .append(URLEncoder.encode(configInfo.getAdsSlotId(), "UTF-8"))
                    .append("&");
            params.append("app_version=")
                    .append(URLEncoder.encode(DataUtils.toTrimmedString(configInfo.getExtAppVersionName()), "UTF-8"))
                    .append("&");
            params.append("package_name=")
                    .append(URLEncoder.encode(DataUtils.toTrimmedString(configInfo.getExtPkgName()), "UTF-8"))
                    .append("&");
            params.append("mimes=")
                    .append(URLEncoder.encode("jpg,gif,png,webp,icon,txt,c", "UTF-8"))
                    .append("&");
            // Example: redirect download on sends v=1.4.1, off sends v=1.2.2.
            String dspSdkVersion = configInfo.isRedirectDownload() ? sdkVersion : "1.2.2";
            params.append("v=")
                    .append(URLEncoder.encode(dspSdkVersion, "UTF-8"));
        } catch (Exception e) {
            DspLogger.warn2("DSP", "<DSP拉取>构造" + getDspName() + "Dsp请求广告参数异常.", e);
        }
        JSONObject deviceObj = new JSONObject();
        try {
            deviceObj.put("udid", DeviceInfoUtils.getDeviceId(context));
            deviceObj.put("identify_type", "imei");
            deviceObj.put("android_id", DeviceInfoUtils.getAndroidId(context));
            deviceObj.put("mac", DeviceInfoUtils.getMacAddress(context));
            deviceObj.put("vendor", DeviceInfoUtils.getBrand());
            deviceObj.put("model", DeviceInfoUtils.getModel());
            deviceObj.put("os", 1);
            deviceObj.put("os_version", DeviceInfoUtils.getOsVersion());
            int netType = DeviceInfoUtils.getNetworkTypeCode(context);
            // A network type other than 2, 3 or 4 is sent as 1, so 0 or 5 both become 1.
            int network = 1;
            switch (netType) {
                case 2:
                    network = 2;
                    break;
                case 3:
                    network = 3;
                    break;
                case 4:
                    network = 4;
                    break;
            }
            deviceObj.put("network", network);
            int code = DeviceInfoUtils.getNetworkOperatorCode(context);
            // Operator codes 2 and 3 pass through; any other code, such as 0 or 4, is sent as 1.
            int codeNum = 1;
            switch (code) {
                case 2:
                    codeNum = 2;
                    break;
                case 3:
                    codeNum = 3;
                    break;
            }
            deviceObj.put("operator", codeNum);
            deviceObj.put("density", String.valueOf(DeviceInfoUtils.getScreenDensity(context)));
            int[] arr = DeviceInfoUtils.getScreenSize(context);
            // Width and height fall back to 0 when the screen size array is null or too short; a
            // one-element array gives height 0.
            deviceObj.put("width", arr != null && arr.length > 0 ? arr[0] : 0);
            deviceObj.put("height", arr != null && arr.length > 1 ? arr[1] : 0);
        } catch (Exception e) {
            DspLogger.warn2("DSP", "<DSP拉取>构造" + getDspName() + "Dsp请求广告参数[设备信息]异常.", e);
        }
        // The device object is serialized after its own try block, so fields put before a failure
        // there are still sent.
        try {
            params.append("&");
            params.append("device=")
                    .append(URLEncoder.encode(DataUtils.toTrimmedString(deviceObj), "UTF-8"));
        } catch (Exception e) {
            DspLogger.warn2("DSP", "<DSP拉取>构造" + getDspName() + "Dsp请求广告参数异常, 将设备信息写入请求参数异常.", e);
        }
        Double[] latlng = DeviceInfoUtils.getLatLng(getContext());
        // The gps parameter is added only when at least two coordinates exist, index 0 as lng and
        // index 1 as lat, stamped with the current time in milliseconds.
        if (latlng != null && latlng.length >= 2) {
            JSONObject loctionObj = new JSONObject();
            try {
                loctionObj.put("lng", latlng[0]);
                loctionObj.put("lat", latlng[1]);
                loctionObj.put("timestamp", System.currentTimeMillis());
            } catch (Exception e) {
                DspLogger.warn2("DSP", "<DSP拉取>构造" + getDspName() + "Dsp请求广告参数异常, 设置位置信息参数异常.", e);
            }
            try {
                params.append("&");
                params.append("gps=")
                        .append(URLEncoder.encode(DataUtils.toTrimmedString(loctionObj), "UTF-8"));
            } catch (Exception e) {
                DspLogger.warn2("DSP", "<DSP拉取>构造" + getDspName() + "Dsp请求广告参数异常, 将位置信息写入请求参数异常.", e);
            }
        }
        return params;
    }

    @Override
    public String getDspName() {
        // Used in the request log line and in every warning written while building parameters.
        return "互众";
    }
}
