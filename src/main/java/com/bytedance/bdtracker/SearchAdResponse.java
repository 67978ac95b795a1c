/*
 * Parses an ad response whose data field holds either a URL-encoded JSON string or a nested
 * object, keeps its request id and ad list, and converts each ad item into a ZZAdEntity. Each
 * entity's detail, download and show-tracking URLs are the item's links with one query string
 * appended, built from device details and the request id. parseResponse must therefore run before
 * extractAds for that id to be present. Only the show-event tracking list is filled.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.dsp.DspStyleParser;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜狗平台响应参数Parser类
 */

public class SearchAdResponse extends DspStyleParser {

    private String requestId;
    private List<SearchAdItem> ads;

    public SearchAdResponse() {
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public List<SearchAdItem> getAds() {
        return ads;
    }

    public void setAds(List<SearchAdItem> ads) {
        this.ads = ads;
    }

    @Override
    public void parseResponse(JSONObject jObj) {
        if(null == jObj) {
            return;
        }
        int code = jObj.optInt("code", -1);
        // The code value does not change the outcome: parsing continues whenever a data key exists
        // and stops only when it is absent.
        if(!(0 == code && jObj.has("data") || jObj.has("data"))) {
            return;
        }
        JSONObject dataJson = null;
        try {
            // 如果要是解码失败则以原有的数据进行解析
            String dataStr = jObj.optString("data");
            dataJson = new JSONObject(URLDecoder.decode(dataStr, "UTF-8"));
        } catch (Exception e) {
            DspLog.errorWithThrowable("DSP",
                    "<DSP拉取>对搜狗Dsp响应广告数据进行URLDecoder异常.", e);
            // When data was a plain string that failed to decode or parse, this yields null and
            // the parse ends below with fields unchanged.
            dataJson = jObj.optJSONObject("data");
        }
        if(null == dataJson) {
            return;
        }
        setRequestId(JsonUtils2.getString(dataJson, "requestId"));
        // Without adList the ad list keeps its previous value, which is null on a fresh instance.
        if(dataJson.has("adList")) {
            setAds(SearchAdItem.parseList(dataJson.optJSONArray("adList")));
        }
    }

    @Override
    public List<ZZAdEntity> extractAds(Context context, AdConfig4 adConfig4) {
        // Only the config is checked here; context is passed on unchecked to the device lookups
        // that build the tracking query.
        if(null == adConfig4) {
            DspLog.error("DSP",
                    "<DSP拉取>根据搜狗广告响应对象生成ZZAdEntity对象失败, Dsp配置信息对象["
                            + adConfig4 + "]为空.");
            return null;
        }
        if(null == ads || ads.isEmpty()) {
            DspLog.error("DSP",
                    "<DSP拉取>根据搜狗广告响应对象生成ZZAdEntity对象失败, 广告信息列表为空.");
            return null;
        }

        List<ZZAdEntity> nativeAds = new ArrayList<>();
        for(SearchAdItem item : ads) {
            // Items for which buildEntity returns null, such as null items, are dropped, so the
            // result may be empty but never holds null.
            ZZAdEntity ad = buildEntity(context, getRequestId(), item, adConfig4);
            if(null != ad) {
                nativeAds.add(ad);
            }
        }
        return nativeAds;
    }

    private static ZZAdEntity buildEntity(Context context, String requestId, SearchAdItem item, AdConfig4 adConfig4) {
        if(null == item
                || null == adConfig4) {
            DspLog.error("DSP",
                    "<DSP拉取>根据搜狗响应广告对象生成ZZAdEntity对象失败, 搜狗广告信息对象["
                            + item + "]或Dsp配置信息对象[" + adConfig4
                            + "]为空.");
            return null;
        }

        int actionType;
        ZZAdEntity ad = new ZZAdEntity();
        ad.setAdId(String.valueOf(item.getId()));
        actionType = mapActionType(item.getType());
        ad.setActionType(actionType);
        ad.setTitle(item.getTitle());
        ad.setDesc(item.getSummary());
        ad.setIconUrl(item.getImage1());
        ad.setImgUrl(item.getImageUrl());
        ad.setPackageName(item.getPackageName());
        // The query is built once per item and shared by the detail and show URLs, so both carry
        // the same device values and request id.
        String trackingParams = buildTrackingParams(context, requestId);
        ad.setDetailUrl(appendQuery(item.getLink(), trackingParams));
        // The download URL is the same string as the detail URL, tracking query included.
        ad.setDownloadUrl(ad.getDetailUrl());
        int adStyle = resolveAdStyle(-1, ad, adConfig4);
        ad.setViewType(adStyle);
        ad.setDspConfigInfo(adConfig4);
        List<String> eventShowUrls = new ArrayList<>();
        // 展示事件监测地址
        eventShowUrls.add(appendQuery(item.getTrackUrl(), trackingParams));
        ad.setEventShowUrlList(eventShowUrls);

        return ad;
    }

    /**
     * Returns link unchanged when either part is empty or null. Otherwise it joins with ? if link
     * has none yet, else with &; for example p plus q=1 gives p?q=1, and p?b=2 plus q=1 gives
     * p?b=2&q=1.
     */
    private static String appendQuery(String link, String query) {
        if (TextUtils.isEmpty(link) || TextUtils.isEmpty(query)) {
            return link;
        }
        StringBuffer linkSb = new StringBuffer(link);
        if (link.indexOf("?") < 0) {
            linkSb.append("?");
        } else {
            linkSb.append("&");
        }
        linkSb.append(query);
        return linkSb.toString();
    }

    /**
     * Builds the query with keys in a fixed order; catalogId, browser, lng and lat are always
     * empty and terminal is always 1. Values read from DeviceInfo6 are URL-encoded, except the
     * resolution. That is written as width*height from the first two screen size entries, so
     * {1080, 1920} gives 1080*1920, or 0*0 when the array is null or shorter.
     */
    private static String buildTrackingParams(Context context, String requestId) {
        StringBuffer params = new StringBuffer();
        params.append("__catalogId=");
        params.append("");
        params.append("&");
        params.append("__terminal=");
        params.append("1");
        params.append("&");
        params.append("__model=");
        params.append(encodeParam(DeviceInfo6.getModel()));
        params.append("&");
        params.append("__os=");
        params.append(encodeParam(DeviceInfo6.getOsVersion()));
        int[] screenSizes = DeviceInfo6.getScreenSize(context);
        if(null != screenSizes && screenSizes.length >= 2) {
            params.append("&");
            params.append("__resolution=");
            params.append(screenSizes[0] + "*" + screenSizes[1]);
        } else {
            params.append("&");
            params.append("__resolution=");
            params.append("0*0");
        }
        // 浏览器标识
        params.append("&");
        params.append("__browser=");
        params.append("");
        // 记录广告请求标识
        params.append("&");
        params.append("__requestId=");
        params.append(encodeParam(requestId));
        params.append("&");
        params.append("__deviceId=");
        params.append(encodeParam(DeviceInfo6.getDeviceIdentity(context)));
        params.append("&");
        params.append("__mac=");
        // __mac carries the value returned by DeviceInfo6.getLanguage, and __imei further down
        // carries getImsi.
        params.append(encodeParam(DeviceInfo6.getLanguage(context)));
        // Access types 1 to 4 map to 6, 2, 3 and 4; any other value keeps the default 1.
        int networkType = 1;
        int networkTypeId = DeviceInfo6.getAccessType(context);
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
                break;
        }
        params.append("&");
        params.append("__network=");
        params.append(networkType);
        params.append("&");
        params.append("__lng=");
        params.append("");
        params.append("&");
        params.append("__lat=");
        params.append("");
        params.append("&");
        params.append("__imei=");
        params.append(encodeParam(DeviceInfo6.getImsi(context)));
        return StringUtils2.asString(params);
    }

    /**
     * A null value becomes the text null before encoding, so a missing request id is sent as null;
     * if UTF-8 were unsupported the raw text would be returned.
     */
    private static String encodeParam(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Text and group-picture items map to action type 3, picture items to 2, and any other type to
     * 0.
     */
    private static int mapActionType(int type) {
        int actionType = 0;
        switch (type) {
            case SearchAdItem.TYPE_TEXT:
            case SearchAdItem.TYPE_GROUP_PICTURE:
                actionType = 3;
                break;
            case SearchAdItem.TYPE_PICTURE:
                actionType = 2;
                break;
        }
        return actionType;
    }
}
