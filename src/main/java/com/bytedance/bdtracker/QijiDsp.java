/*
 * Builds and sends ad requests for one demand-side platform, and builds the JSON payloads that its
 * event reports reuse. requestAd turns the inherited config into a JSON body through buildParams,
 * posts it asynchronously, and leaves the reply to the inherited responseCallback, which
 * createParser pairs with QijiDspResponseParser. Ad requests and event payloads share
 * buildParamObject, so both carry the same device and app fields inside an "a" object and differ
 * only in their last few fields. isQijiDsp lets callers match a configured app id to this loader.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.zz.sdk.core.common.dsp.DspAdLoader;
import com.zz.sdk.core.common.dsp.DspResponseParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QijiDsp extends DspAdLoader {

    @Override
    public String getDspName() {
        return "麒迹";
    }

    @Override
    public void requestAd(String path) {
        // buildParams returns null when the context or config is missing, and that null goes on to
        // toTrimmedString and the post without a check here.
        JSONObject paramObject = buildParams(getContext(), configInfo);
        String params = DataUtils.toTrimmedString(paramObject);
        DspLogger.info("DSP", "<广告拉取>麒迹Dsp[" + (null != configInfo ? configInfo.getDspId() : "null") + "]广告请求链接[" + path + "], 参数::->" + DataUtils.toTrimmedString((Object) params));
        // The call returns before the reply arrives; the result reaches responseCallback, which
        // the base class provides.
        HttpUtils.postAsyncWithHeaders(getContext(), getRequestHeaders(), path, (Object) params, responseCallback);
    }

    @Override
    protected Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded/json");
        return headers;
    }

    @Override
    public DspResponseParser createParser() {
        return new QijiDspResponseParser();
    }

    /**
     *                  广告拉取                                   广告事件上报（a参数需额外增添几个字段）
     * adcount          必填                                       无该字段
     * advertid         无该字段                                   必填
     * advert_state     无该字段                                   必填
     * adtype           无该字段                                   必填
     *
     * codes:
     * 2006             曝光
     * 4001             点击
     * 2001             apk下载完成
     * 2002             apk安装完成
     * 2003             apk激活完成
     */
    private static JSONObject buildParams(Context context, DspConfig configInfo) {
        if (null == context || null == configInfo) {
            DspLogger.error("DSP", "<DSP拉取>获取麒迹Dsp请求广告参数失败, 参数Context[" + context + "]或DspConfigInfoEntity[" + configInfo + "]为空.");
            return null;
        }

        // Passing null for adInfo and advertState selects the ad-request branch in
        // buildParamObject, which adds adcount instead of the event fields.
        return buildParamObject(context, null, configInfo, null);
    }

    public static JSONObject buildEventParams(Context context, AdInfo adInfo, DspConfig configInfo, String advertState) {
        // advertState must be non-empty because an empty value would make buildParamObject take
        // the request branch and drop advertid, advert_state and adtype.
        if (null == context || null == adInfo || null == configInfo || TextUtils.isEmpty(advertState)) {
            DspLogger.error("DSP", "<DSP拉取>获取麒迹Dsp监控事件参数失败, 参数Context[" + context + "]或AdInfoEntity[" + adInfo + "]或DspConfigInfoEntity[" + configInfo + "]或advertState[" + advertState + "]为空.");
            return null;
        }

        return buildParamObject(context, adInfo, configInfo, advertState);
    }

    /**
     * All fields go into an inner object that is stored under key "a" only at the end. If any put
     * throws part way through, the error is logged and the outer object comes back as an empty {}
     * with no "a" key.
     */
    private static JSONObject buildParamObject(Context context, AdInfo adInfo, DspConfig configInfo, String advertState) {
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject object = new JSONObject();

            // 1、IMSI IMEI
            object.put("imsi", DeviceInfoUtils.getImsi(context));
            object.put("imei", DeviceInfoUtils.getDeviceId(context));

            // 2、固定的
            object.put("ip", DeviceInfoUtils.getPublicIp());
            object.put("apppackagename", configInfo.getExtPkgName());
            object.put("ditch", configInfo.getExtDitch());
            object.put("appversioncode", configInfo.getExtAppVersionCode());
            object.put("appversionname", configInfo.getExtAppVersionName());
            object.put("qiji_id", configInfo.getExtAppId());
            object.put("publishType", "1");

            // 3、获取网络状态
            int networkType = DeviceInfoUtils.getNetworkTypeCode(context);
            String networkInfo;
            // Maps the numeric network code to a label: 4 gives "4G", 3 "3G", 2 "2G", 1 "WIFI",
            // and any other code, such as 0 or 5, gets the fallback label.
            switch (networkType) {
                case 4:
                    networkInfo = "4G";
                    break;
                case 3:
                    networkInfo = "3G";
                    break;
                case 2:
                    networkInfo = "2G";
                    break;
                case 1:
                    networkInfo = "WIFI";
                    break;
                default:
                    networkInfo = "UNKOWN";
                    break;
            }
            object.put("networkinfo", networkInfo);

            object.put("macaddress", DeviceInfoUtils.getMacAddress(context));

            // 4、参数（固定的）
            object.put("appname", configInfo.getExtAppName());
            object.put("ispc", "1");

            // 广告请求/上报 两套参数
            if (!TextUtils.isEmpty(advertState)) {
                // 广告事件上报，事件参数
                object.put("advertid", adInfo.getAdId());
                // 上报事件中的2006（曝光），4001（点击），2001（apk下载完成），2002（apk安装完成），2003（apk激活完成）
                object.put("advert_state", advertState);
                object.put("adtype", adInfo.getAdType());
            } else {
                // 广告拉取，要请求的广告数量
                object.put("adcount", "1");
            }

            jsonObject.put("a", object);
        } catch (Throwable t) {
            DspLogger.warn2("DSP", "<DSP拉取>构造麒迹Dsp请求广告参数异常.", t);
        }

        return jsonObject;
    }

    /**
     * "dsp_20685867"
     */
    public static boolean isQijiDsp(String appId) {
        // Exact, case-sensitive match; a null appId returns false because equals is called on the
        // literal.
        if ("dsp_20685867".equals(appId)) {
            return true;
        }

        return false;
    }

}
