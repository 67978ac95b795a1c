/*
 * Loads ads from one SSP by posting a JSON body of device and ad-slot details to a given address;
 * the inherited response listener handles the reply and DspAdParser turns it into ads. After each
 * ad entity is parsed, some of its tracking URL lists go through transformText. That swaps
 * placeholder macros for click coordinates, event time, download click id and ad size. The list
 * and map helpers rewrite the given lists in place, so values the ad lacks at that moment leave
 * their macros in the text.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.dsp.BaseDspAdLoader;
import com.android.sdk.ad.dsp.core.common.dsp.DspStyleParser;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 拉取爱告SSP广告类
 */

public class SspDsp extends BaseDspAdLoader {

    @Override
    protected Map<String, String> getHeaders() {
        // No extra headers; null is passed straight to DspHttpClient.postData.
        return null;
    }

    /**
     * 返回解析DSP广告数据的实现类实例
     * 不同的DSP类需要根据实际情况分别实现该方法
     */
    @Override
    public DspStyleParser createParser() {
        return new DspAdParser();
    }

    @Override
    public void onAdEntityParsed(ZZAdEntity ad) {
        if(null == ad) {
            return;
        }

        // 设置事件触发的时间戳
        ad.setEventTime(0L);
        // Only the download, install and active lists are transformed here; the show, click and
        // open lists keep their macros. Each call rewrites the ad's own list in place, so the
        // return values need not be stored.
        List<String> bdIdList = ad.getEventStartDownloadUrlList();
        transformTextList(ad, bdIdList);
        List<String> downloadSuccessIdList = ad.getEventDownloadSuccessUrlList();
        transformTextList(ad, downloadSuccessIdList);
        List<String> downloadFailIdList = ad.getEventDownloadFailUrlList();
        transformTextList(ad, downloadFailIdList);
        List<String> installIdList = ad.getEventStartInstallUrlList();
        transformTextList(ad, installIdList);
        List<String> installSuccessIdList = ad.getEventInstallSuccessUrlList();
        transformTextList(ad, installSuccessIdList);
        List<String> installFaildIdList = ad.getEventInstallFaildUrlList();
        transformTextList(ad, installFaildIdList);
        List<String> activeIdList = ad.getEventActiveUrlList();
        transformTextList(ad, activeIdList);

    }

    @Override
    public Map<Long, List<String>> transformTextMap(ZZAdEntity ad, Map<Long, List<String>> textMap) {
        // Null or empty input is returned as given.
        if(null == ad
                || null == textMap
                || textMap.isEmpty()) {
            return textMap;
        }
        try {
            // The new map keeps the same keys, but its values are the original lists rewritten in
            // place by transformTextList. If anything throws, the original map is returned, and
            // lists already processed stay changed.
            Map<Long, List<String>> newMap = new HashMap<Long, List<String>>();
            Set<Map.Entry<Long, List<String>>> entrySet = textMap.entrySet();
            Map.Entry<Long, List<String>> mapElement = null;
            for (Iterator<Map.Entry<Long, List<String>>> iterator = entrySet.iterator();
                 iterator.hasNext(); ) {
                mapElement = iterator.next();
                newMap.put(mapElement.getKey(), transformTextList(ad, mapElement.getValue()));
            }
            return newMap;
        } catch (Throwable t) {
        }
        return textMap;
    }

    @Override
    public List<String> transformTextList(ZZAdEntity ad, List<String> textList) {
        if(null == ad
                || null == textList
                || textList.isEmpty()) {
            return textList;
        }
        // Rewrites entries in place and returns the same list, so the list must support set; null
        // and empty strings are kept as they are.
        for(int i = 0; i < textList.size(); i++) {
            String text = textList.get(i);
            if(!TextUtils.isEmpty(text)) {
                textList.set(i, transformText(ad, text));
            }
        }
        return textList;
    }

    @Override
    public String transformText(ZZAdEntity ad, String text) {
        if(null == ad || TextUtils.isEmpty(text)) {
            return text;
        }
        String transText = text;
        try {
            Map<String, Integer> clickCoordinatesMap = ad.getClickCoordinatesMap();
            // Coordinate macros are replaced only when the map has entries; a macro whose key is
            // missing from a non-empty map becomes the text null, because String.valueOf of a null
            // Integer gives null.
            if(null != clickCoordinatesMap && !clickCoordinatesMap.isEmpty()) {
                if(transText.indexOf(":ZZ_DX_A:") >= 0) {
                    transText = transText.replaceAll(":ZZ_DX_A:",
                            String.valueOf(clickCoordinatesMap.get("DX_A")));
                }
                if(transText.indexOf(":ZZ_DY_A:") >= 0) {
                    transText = transText.replaceAll(":ZZ_DY_A:",
                            String.valueOf(clickCoordinatesMap.get("DY_A")));
                }
                if(transText.indexOf(":ZZ_DX_R:") >= 0) {
                    transText = transText.replaceAll(":ZZ_DX_R:",
                            String.valueOf(clickCoordinatesMap.get("DX_R")));
                }
                if(transText.indexOf(":ZZ_DY_R:") >= 0) {
                    transText = transText.replaceAll(":ZZ_DY_R:",
                            String.valueOf(clickCoordinatesMap.get("DY_R")));
                }
                if(transText.indexOf(":ZZ_UX_A:") >= 0) {
                    transText = transText.replaceAll(":ZZ_UX_A:",
                            String.valueOf(clickCoordinatesMap.get("UX_A")));
                }
                if(transText.indexOf(":ZZ_UY_A:") >= 0) {
                    transText = transText.replaceAll(":ZZ_UY_A:",
                            String.valueOf(clickCoordinatesMap.get("UY_A")));
                }
                if(transText.indexOf(":ZZ_UX_R:") >= 0) {
                    transText = transText.replaceAll(":ZZ_UX_R:",
                            String.valueOf(clickCoordinatesMap.get("UX_R")));
                }
                if(transText.indexOf(":ZZ_UY_R:") >= 0) {
                    transText = transText.replaceAll(":ZZ_UY_R:",
                            String.valueOf(clickCoordinatesMap.get("UY_R")));
                }
            }
            // The time macro is replaced only for a positive event time, so it survives the pass
            // made with time 0.
            if(ad.getEventTime() > 0
                    && transText.indexOf(":ZZ_TIME_S:") >= 0) {
                transText = transText.replaceAll(":ZZ_TIME_S:",
                        String.valueOf(ad.getEventTime()));
            }
            // The download click id is substituted literally, so any "$" or "\" in it is kept as is.
            if(!TextUtils.isEmpty(ad.getDownClickId())
                    && transText.indexOf(":ZZ_DOWNLOAD_CLICK_ID:") >= 0) {
                transText = transText.replace(":ZZ_DOWNLOAD_CLICK_ID:", ad.getDownClickId());
            }
            if(transText.indexOf(":ZZ_WIDTH:") >= 0
                    || transText.indexOf(":ZZ_HEIGHT:") >= 0) {
                int width;
                int height;
                // Image dimensions are used only when the width zoom scale lies strictly between 0
                // and 1; otherwise the ad slot dimensions are used. For example a scale of 0.5
                // with a 720 by 360 image turns :ZZ_WIDTH: into 720 and :ZZ_HEIGHT: into 360.
                boolean isImgZoom = ad.getWidthZoomScale() > 0 &&
                        ad.getWidthZoomScale() < 1.0f; // 图片是否进行缩放
                width = isImgZoom ? ad.mImgWidth : ad.mAdSlotWidth;
                height = isImgZoom ? ad.mImgHeight : ad.mAdSlotHeight;
                // Both macros are replaced only when the chosen width is positive, and then the
                // height is written even if it is 0 or negative; a width of 0 leaves both macros
                // untouched.
                if(width > 0) {
                    transText = transText.replace(":ZZ_WIDTH:", String.valueOf(width));
                    transText = transText.replace(":ZZ_HEIGHT:", String.valueOf(height));
                }
            }
        } catch (Throwable t) {
            // Any error is logged, and the text is returned with the replacements made before it.
            DspLog.printStackTrace(t);
        }

        return transText;
    }

    /**
     * 获取DSP名称
     */
    @Override
    public String getDspName() {
        return "爱告";
    }

    /**
     * 校验SSP Id是否合法
     */
    public static boolean isValidSspId(String sspId) {
        // Only this exact string passes; null and any other id return false.
        if("dsp_23332323".equals(sspId)) {
            return true;
        }
        return false;
    }

    /**
     * 向DSP请求广告数据的方法实现
     * 不同的DSP类需要根据实际情况分别实现该方法
     */
    @Override
    public void requestData(String adSend) {
        // dspConfig is the inherited config. The body is built and serialized once, written to the
        // log and then posted, and mResponseListener receives the reply.
        JSONObject requestJObj = buildRequestBody(getContext(), dspConfig);
        String requestParams = StringUtils2.asString(requestJObj);
        DspLog.info("DSP",
                "<广告拉取>爱告SSP[" + (null != dspConfig ? dspConfig.getDspId() : "null")
                        + "]广告请求链接[" + adSend +
                        "], 参数::->" + requestParams);
        DspHttpClient.postData(getContext(), getHeaders(), adSend,
                requestParams, mResponseListener);
    }

    /**
     * 构造爱告SSP请求广告所需参数
     */
    private static JSONObject buildRequestBody(Context context, AdConfig4 dspConfigInfo) {
        // If any lookup throws, the error is logged and the partly filled request is still
        // converted to JSON and sent, so fields after the failing one stay unset; a null config
        // fails at the ad slot step, with the device fields already set.
        SdkRequestInfo sdkRequestInfo = new SdkRequestInfo();
        try{
            sdkRequestInfo.setMid(DeviceInfo6.getMid(context));
            sdkRequestInfo.setAppid(DeviceInfo6.getSdkTag(context));
            sdkRequestInfo.setChannelId(DeviceInfo6.getSdkName(context));
            sdkRequestInfo.setSubChannelId(DeviceInfo6.getSdkVersion(context));
            sdkRequestInfo.setExtraJson(DeviceInfo6.getExtraJson());
            sdkRequestInfo.setImei(DeviceInfo6.getImsi(context));
            sdkRequestInfo.setImsi(DeviceInfo6.getDeviceSerial(context));
            sdkRequestInfo.setNetwork(DeviceInfo6.getNetworkName(context));
            sdkRequestInfo.setCardType(DeviceInfo6.getCarrierName(context));
            sdkRequestInfo.setSimOp(DeviceInfo6.getMacAddress(context));

            DeviceInfo5 deviceInfo = new DeviceInfo5();
            deviceInfo.setVendor(DeviceInfo6.getBrand());
            deviceInfo.setAndroidId(DeviceInfo6.getDeviceIdentity(context));
            deviceInfo.setMac(DeviceInfo6.getLanguage(context));
            deviceInfo.setExtra(DeviceInfo6.getAppName(context));
            deviceInfo.setDpi(DeviceInfo6.getScreenHeight(context));
            sdkRequestInfo.setDevice(deviceInfo);

            AdSlotInfo adSlotInfo = new AdSlotInfo();
            // The slot asks for no fixed size and a zero bid floor; its ad type comes from the
            // config priority through AdSlotInfo.normalizeAdType.
            adSlotInfo.setWidth(0);
            adSlotInfo.setHeight(0);
            adSlotInfo.setBidfloor(0.0);
            adSlotInfo.setAdType(AdSlotInfo.normalizeAdType(dspConfigInfo.getPriority()));
            adSlotInfo.setConfigId(dspConfigInfo.getConfigId());
            sdkRequestInfo.setAdslot(adSlotInfo);

            // Custom data is a fixed string, not read from the config or the device.
            sdkRequestInfo.setCustomData("2.4.5");
        } catch (Throwable t) {
            DspLog.logErrorWithThrowable("DSP", "<DSP拉取>构造爱告SSP请求广告参数异常.", t);
        }
        return SdkRequestInfo.toJson(context, sdkRequestInfo);
    }
}
