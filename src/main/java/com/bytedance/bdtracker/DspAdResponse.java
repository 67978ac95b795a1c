/*
 * Parses a reply whose "data" is a URL-encoded JSON string, or else a nested object, into a
 * request id and a list of DspAdItem. It then turns each item into a ZZAdEntity. parseResponse has
 * to run before parseAds, because parseAds reads the adList and requestId stored by it. Every
 * entity's detail URL, download URL and single exposure URL get the same tracking query string,
 * built from device details and the request id.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.zz.sdk.core.common.dsp.DspResponseParser;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <pre>
 * Dsp返回的广告数据对象
 * </pre>
 */
public class DspAdResponse extends DspResponseParser {
    // 请求ID
    private String requestId;
    // 广告列表
    private List<DspAdItem> adList;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<DspAdItem> getAdList() {
        return adList;
    }

    public void setAdList(List<DspAdItem> adList) {
        this.adList = adList;
    }

    @Override
    public void parseResponse(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        // The whole condition holds whenever "data" is present, whatever the "code" value.
        if ((jsonObj.optInt("code", -1) == 0 && jsonObj.has("data"))
                || jsonObj.has("data")) {
            // data数据经过了URLEncoder.encode，需要再转换一次
            JSONObject dataObj = null;
            try {
                // If decoding or JSON parsing throws, the catch falls back to reading "data" as a
                // nested object.
                String decode = URLDecoder.decode(jsonObj.optString("data").trim(), "UTF-8");
                dataObj = new JSONObject(decode);
            } catch (Exception e) {
                DspLogger.error("DSP", "<DSP拉取>对搜狗Dsp响应广告数据进行URLDecoder异常.", e);
                dataObj = jsonObj.optJSONObject("data");
            }
            if (dataObj == null) {
                // The stored fields are left unchanged when no data object can be built.
                return;
            }
            setRequestId(JsonUtils.getString(dataObj, "requestId"));
            // Without an "adList" key, the list keeps its previous value, which is null on a new
            // parser.
            if (dataObj.has("adList")) {
                setAdList(DspAdItem.parseList(dataObj.optJSONArray("adList")));
            }
        }
    }

    @Override
    public List<ZZAdEntity> parseAds(Context context, DspConfig dspConfigInfo) {
        if (dspConfigInfo == null) {
            DspLogger.error("DSP", "<DSP拉取>根据搜狗广告响应对象生成ZZAdEntity对象失败, Dsp配置信息对象["
                    + dspConfigInfo + "]为空.");
            return null;
        }
        // A missing or empty list returns null rather than an empty list.
        if (adList == null || adList.isEmpty()) {
            DspLogger.error("DSP", "<DSP拉取>根据搜狗广告响应对象生成ZZAdEntity对象失败, 广告信息列表为空.");
            return null;
        }
        List<ZZAdEntity> zzAdEntities = new ArrayList<ZZAdEntity>();
        for (DspAdItem dspAdItem : adList) {
            ZZAdEntity adEntity = buildAdEntity(context, getRequestId(), dspAdItem, dspConfigInfo);
            // Items that fail to convert are dropped, so the result can be an empty list.
            if (adEntity != null) {
                zzAdEntities.add(adEntity);
            }
        }
        return zzAdEntities;
    }

    /**
     * 生成ZZAdEntity对象
     *
     * @param context       上下文对象
     * @param requestId     请求ID
     * @param dspAdItem     Dsp广告项对象
     * @param dspConfigInfo Dsp配置信息对象
     * @return ZZAdEntity对象, 失败时返回null
     */
    private static ZZAdEntity buildAdEntity(Context context, String requestId, DspAdItem dspAdItem, DspConfig dspConfigInfo) {
        if (dspAdItem == null || dspConfigInfo == null) {
            DspLogger.error("DSP", "<DSP拉取>根据搜狗响应广告对象生成ZZAdEntity对象失败, 搜狗广告信息对象["
                    + dspAdItem + "]或Dsp配置信息对象[" + dspConfigInfo + "]为空.");
            return null;
        }
        ZZAdEntity adEntity = new ZZAdEntity();
        adEntity.setAdId(String.valueOf(dspAdItem.getAdId()));
        adEntity.setActionType(toActionType(dspAdItem.getType()));
        adEntity.setTitle(dspAdItem.getTitle());
        adEntity.setDesc(dspAdItem.getSummary());
        adEntity.setIconUrl(dspAdItem.getIconUrl());
        adEntity.setImgUrl(dspAdItem.getImgUrl());
        adEntity.setPackageName(dspAdItem.getPackageName());
        // 设置中间页URL
        String requestParams = buildTrackingParams(context, requestId);
        String detailUrl = appendUrlParams(dspAdItem.getLink(), requestParams);
        adEntity.setDetailUrl(detailUrl);
        // 设置下载链接
        adEntity.setDownloadUrl(adEntity.getDetailUrl());
        adEntity.setViewType(getAdStyle(-1, adEntity, dspConfigInfo));
        adEntity.setDspConfigInfo(dspConfigInfo);
        // 设置曝光统计链接
        List<String> exposureTrackList = new ArrayList<String>();
        // A null or empty track URL comes back unchanged from appendUrlParams, so the list then
        // holds that value as its only entry.
        exposureTrackList.add(appendUrlParams(dspAdItem.getTrackUrl(), requestParams));
        adEntity.setEventShowUrlList(exposureTrackList);
        return adEntity;
    }

    /**
     * With url "a/b" and params "p=1" the result is "a/b?p=1". With url "a/b?x=2" it is
     * "a/b?x=2&p=1". Any '#' fragment is not taken into account.
     */
    private static String appendUrlParams(String url, String requestParams) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (TextUtils.isEmpty(requestParams)) {
            return url;
        }
        StringBuffer sb = new StringBuffer(url);
        if (url.indexOf("?") < 0) {
            sb.append("?");
        } else {
            sb.append("&");
        }
        sb.append(requestParams);
        return sb.toString();
    }

    /**
     * 返回广告请求参数
     *
     * @return 广告请求参数
     */
    private static String buildTrackingParams(Context context, String requestId) {
        StringBuffer requestParams = new StringBuffer();
        // __catalogId, __browser, __lng and __lat are always sent empty, and __terminal is always
        // 1.
        requestParams.append("__catalogId=&__terminal=1");
        requestParams.append("&").append("__model=").append(encodeParam(DeviceInfoUtils.getModel()));
        requestParams.append("&").append("__os=").append(encodeParam(DeviceInfoUtils.getOsVersion()));
        int[] deviceScreenSize = DeviceInfoUtils.getScreenSize(context);
        // If the screen-size array is null or has fewer than two values, the resolution is sent as
        // "0*0".
        if (deviceScreenSize != null && deviceScreenSize.length >= 2) {
            requestParams.append("&").append("__resolution=").append(deviceScreenSize[0] + "*" + deviceScreenSize[1]);
        } else {
            requestParams.append("&").append("__resolution=").append("0*0");
        }
        requestParams.append("&").append("__browser=");
        requestParams.append("&").append("__requestId=").append(encodeParam(requestId));
        requestParams.append("&").append("__deviceId=").append(encodeParam(DeviceInfoUtils.getImei(context)));
        requestParams.append("&").append("__mac=").append(encodeParam(DeviceInfoUtils.getMacAddress(context)));
        int reqNet = 1;
        int netType = DeviceInfoUtils.getNetworkTypeCode(context);
        // Network codes 2, 3 and 4 pass through unchanged, 1 becomes 6, and any other code becomes
        // 1.
        switch (netType) {
            case 1:
                reqNet = 6;
                break;
            case 2:
                reqNet = 2;
                break;
            case 3:
                reqNet = 3;
                break;
            case 4:
                reqNet = 4;
                break;
            default:
                reqNet = 1;
                break;
        }
        requestParams.append("&").append("__network=").append(reqNet);
        requestParams.append("&").append("__lng=");
        requestParams.append("&").append("__lat=");
        // __imei comes from getDeviceId, while __deviceId above comes from getImei.
        requestParams.append("&").append("__imei=").append(encodeParam(DeviceInfoUtils.getDeviceId(context)));
        return DataUtils.toTrimmedString(requestParams);
    }

    private static String encodeParam(Object value) {
        // A null value becomes the text "null" before encoding, so a null requestId is sent as
        // "__requestId=null".
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is unavailable, the raw text is used without encoding.
            return text;
        }
    }

    private static int toActionType(int actionType) {
        // Single-image and video items map to 3, group-image items map to 2, and any other type
        // maps to 0.
        switch (actionType) {
            case DspAdItem.TYPE_SINGLE_IMAGE:
            case DspAdItem.TYPE_VIDEO:
                return 3;
            case DspAdItem.TYPE_GROUP_IMAGE:
                return 2;
            default:
                return 0;
        }
    }
}
