/*
 * Loads ads from one DSP by posting a JSON parameter body, hands replies to a RowAdResponse parser
 * and also builds parameter objects for event reports. requestData turns the inherited
 * configuration into request parameters through buildRequestParams, serializes and logs them, then
 * posts them with getHeaders and the inherited responseListener. buildRequestParams and
 * buildEventParams both validate their inputs and then share buildParamsJson. That method writes
 * device, app and network fields into a nested object under the key "a" and adds either a request
 * count or event fields.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.dsp.BaseDspAdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.DspStyleParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description: 麒迹通用拉取广告
 */
public class TrackerAdLoader extends BaseDspAdLoader {

    /**
     * 拉取广告数据
     *
     * @param url 拉取地址
     */
    @Override
    public void requestData(String url) {
        // ================构造请求参数
        Object params = StringUtils2.toJsonString(buildRequestParams(getContext(), dspConfig));
        // dspConfig may be null here, so the log guards its ID. In that case buildRequestParams
        // logs an error and returns null.
        DspLog.info("DSP", "<广告拉取>麒迹Dsp[" + (null != dspConfig ? dspConfig.getDspId() : "null") +
                "]广告请求链接[" + url + "], 参数::->" + StringUtils2.toJsonString(params));
        // ================发送获取广告请求
        DspHttpClient.post(getContext(), getHeaders(), url, params, responseListener);
    }

    /**
     * 获取请求头集合
     *
     * @return 请求头集合
     */
    @Override
    protected Map<String, String> getHeaders() {
        // HTTP请求头
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type", "application/x-www-form-urlencoded/json");
        return headerMap;
    }

    /**
     * 创建响应解析器
     *
     * @return 解析器
     */
    @Override
    public DspStyleParser createParser() {
        // A new parser instance is created on each call.
        return new RowAdResponse();
    }

    /////////////////////////////////////////////////////////////////////////////////////

    /**
     * 构造请求广告数据的标准参数json对象
     *
     * @return 参数json对象
     */
    private static JSONObject buildRequestParams(Context context, AdConfig4 entityStyle) {
        // Request mode passes null ad info and a null event, so buildParamsJson takes the adcount
        // branch.
        if (null == context || null == entityStyle) {
            DspLog.error("DSP", "<DSP拉取>获取麒迹Dsp请求广告参数失败, 参数Context[" + context + "]或DspConfigInfoEntity[" + entityStyle + "]为空.");
            return null;
        }
        return buildParamsJson(context, null, entityStyle, null);
    }


    /**
     * 构造Dsp监控事件参数json对象
     *
     * @param context            上下文对象
     * @param adInfoEntityStyle  广告信息对象
     * @param dspConfigInfoStyle Dsp配置信息对象
     * @param advertisingEvent   广告事件
     * @return 参数json对象
     */
    public static JSONObject buildEventParams(Context context, AdInfo2 adInfoEntityStyle,
                                              AdConfig4 dspConfigInfoStyle, String advertisingEvent) {
        // All four inputs must be present. An empty event string is rejected here because
        // buildParamsJson would treat it as an ad request.
        if (null == context || null == adInfoEntityStyle || null == dspConfigInfoStyle || TextUtils.isEmpty(advertisingEvent)) {
            DspLog.error("DSP", "<DSP拉取>获取麒迹Dsp监控事件参数失败, 参数Context[" + context + "]或AdInfoEntity["
                    + adInfoEntityStyle + "]或DspConfigInfoEntity[" + dspConfigInfoStyle + "]或advertState["
                    + advertisingEvent + "]为空.");
            return null;
        }
        return buildParamsJson(context, adInfoEntityStyle, dspConfigInfoStyle, advertisingEvent);
    }

    /**
     * 根据参数构造请求参数json对象
     *
     * @param context            上下文对象
     * @param adInfoEntityStyle  广告信息对象
     * @param dspConfigInfoStyle Dsp配置信息对象
     * @param advertisingEvent   广告事件, 为空时构造请求广告参数
     * @return 参数json对象
     */
    private static JSONObject buildParamsJson(Context context, AdInfo2 adInfoEntityStyle,
                                              AdConfig4 dspConfigInfoStyle, String advertisingEvent) {
        // json参数对象
        JSONObject object = new JSONObject();
        // Any Throwable is logged and the object is still returned. If it happens before the
        // nested object is attached, the caller gets an empty object {}.
        try {
            // a参数对象
            JSONObject jsonA = new JSONObject();
            // 手机IMSI
            jsonA.put("imsi", DeviceInfo6.getDeviceSerial(context));
            // 手机IMEI
            jsonA.put("imei", DeviceInfo6.getImsi(context));
            // ip
            jsonA.put("ip", DeviceInfo6.getOaid());
            // 使用方app包名
            jsonA.put("apppackagename", dspConfigInfoStyle.getPkgName());
            // app分发渠道
            jsonA.put("ditch", dspConfigInfoStyle.getDitch());
            // app版本号
            jsonA.put("appversioncode", dspConfigInfoStyle.getAppVersionCode());
            // app版本名称
            jsonA.put("appversionname", dspConfigInfoStyle.getAppVersionName());
            // 应用在麒迹平台上的ID
            jsonA.put("qiji_id", dspConfigInfoStyle.getExtAppId());
            // 广告展现形式
            jsonA.put("publishType", "1");
            // 设备当前的网络状态
            String networkInfo = "UNKOWN";
            // Access types 1 to 4 map to WIFI, 2G, 3G and 4G; for example, 3 gives 3G. Any other
            // value keeps the default string.
            switch (DeviceInfo6.getAccessType(context)) {
                case 1:
                    networkInfo = "WIFI";
                    break;
                case 2:
                    networkInfo = "2G";
                    break;
                case 3:
                    networkInfo = "3G";
                    break;
                case 4:
                    networkInfo = "4G";
                    break;
                default:
                    break;
            }
            jsonA.put("networkinfo", networkInfo);
            // 设备Mac地址
            jsonA.put("macaddress", DeviceInfo6.getLanguage(context));
            // 使用方app应用名称
            jsonA.put("appname", dspConfigInfoStyle.getAppName());
            // 固定为1
            jsonA.put("ispc", "1");
            // A non-empty event selects event mode, which reads the ad ID and the int ad type from
            // the ad info. The ad info is read only in this branch, so request mode can pass null.
            // Otherwise one ad is requested.
            if (!TextUtils.isEmpty(advertisingEvent)) {
                // 广告物料ID
                jsonA.put("advertid", adInfoEntityStyle.getAdId());
                // 广告事件
                jsonA.put("advert_state", advertisingEvent);
                // 广告类型
                jsonA.put("adtype", adInfoEntityStyle.getAdType());
            } else {
                // 一次请求的广告个数
                jsonA.put("adcount", "1");
            }
            // 设置json参数对象
            object.put("a", jsonA);
        } catch (Throwable t) {
            DspLog.logErrorWithThrowable("DSP", "<DSP拉取>构造麒迹Dsp请求广告参数异常.", t);
        }
        return object;
    }

    /**
     * 是否为麒迹DSPID
     *
     * @param dspId DSPID
     * @return true: 为麒迹DSPID
     */
    public static boolean isTrackerDspId(String dspId) {
        // Exact, case-sensitive match against one fixed ID; null gives false.
        return "dsp_20685867".equals(dspId);
    }

    @Override
    public String getDspName() {
        // Fixed name, not taken from configuration.
        return "麒迹";
    }
}
