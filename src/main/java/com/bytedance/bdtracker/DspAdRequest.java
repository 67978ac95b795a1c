/*
 * Builds a JSON bid request from device details and the DSP config, posts it to the given URL, and
 * supplies a DspAdResponse2 parser for the reply. After an entity is parsed, onEntityParsed sends
 * each tracking URL list through processStringList, which calls processString on every entry.
 * processString fills ":ZZ_...:" placeholders from state already stored on the entity: click
 * coordinates, event time, download click id, and image or slot size. Because the lists are
 * rewritten in place, the entity's own lists carry the results, and no return value needs to be
 * stored.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.zz.sdk.core.common.dsp.DspAdLoader;
import com.zz.sdk.core.common.dsp.DspResponseParser;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONObject;

/**
 * <pre>
 * 爱告Dsp拉取广告请求对象
 * </pre>
 */
public class DspAdRequest extends DspAdLoader {

    @Override
    public void requestAd(String url) {
        // buildRequestJson dereferences configInfo inside its try block. A null config is
        // therefore logged there, and the partly filled request is still sent.
        String requestInfo = DataUtils.toTrimmedString(buildRequestJson(getContext(), configInfo));
        DspLogger.info("DSP", "<广告拉取>爱告SSP[" + (configInfo != null ? configInfo.getDspId() : "null") + "]广告请求链接[" + url + "], 参数::->" + requestInfo);
        // The request uses the null headers from getRequestHeaders, and the reply goes to the
        // inherited responseCallback.
        HttpUtils.postData(getContext(), getRequestHeaders(), url, requestInfo, responseCallback);
    }

    /**
     * 构造爱告SSP的请求参数
     */
    private static JSONObject buildRequestJson(Context context, DspConfig dspConfigInfo) {
        // The request object is created outside the try, so if any getter throws, the fields set
        // before the failure are still serialized at the return.
        BidRequest2 bidRequest = new BidRequest2();
        try {
            bidRequest.setMid(DeviceInfoUtils.getMid(context));
            bidRequest.setAppId(DeviceInfoUtils.getProductKey(context));
            bidRequest.setChannelId(DeviceInfoUtils.getChannelId(context));
            bidRequest.setSubChannelId(DeviceInfoUtils.getAppId(context));
            bidRequest.setGeoStr(DeviceInfoUtils.getExtraInfo());
            bidRequest.setImei(DeviceInfoUtils.getDeviceId(context));
            bidRequest.setImsi(DeviceInfoUtils.getImsi(context));
            bidRequest.setNetwork(DeviceInfoUtils.getNetworkName(context));
            bidRequest.setCardType(DeviceInfoUtils.getCarrierName(context));
            bidRequest.setSimOp(DeviceUtils.getSimOperator(context));
            //////-------------------device-------------------////////
            DeviceInfo2 deviceInfo2 = new DeviceInfo2();
            deviceInfo2.setVendor(DeviceInfoUtils.getBrand());
            deviceInfo2.setAndroidId(DeviceInfoUtils.getAndroidId(context));
            deviceInfo2.setMac(DeviceInfoUtils.getMacAddress(context));
            deviceInfo2.setUserAgent(DeviceInfoUtils.getUserAgent(context));
            deviceInfo2.setDpi(DeviceUtils.getScreenDensityDpi(context));
            bidRequest.setDevice(deviceInfo2);
            //////-------------------device-------------------////////
            //////-------------------adSlot-------------------////////
            AdSlot2 adSlot = new AdSlot2();
            // Width, height and bid floor are always sent as zero. Only the ad type and config id
            // come from the config.
            adSlot.setWidth(0);
            adSlot.setHeight(0);
            adSlot.setBidfloor(0.0);
            adSlot.setAdType(AdSlot2.normalizeAdType(dspConfigInfo.getSequence()));
            adSlot.setConfigId(dspConfigInfo.getConfigId());
            bidRequest.setAdSlot(adSlot);
            // Every request carries this fixed SDK version string.
            bidRequest.setSdkVersion("2.4.5");
        } catch (Throwable throwable) {
            DspLogger.warn2("DSP", "<DSP拉取>构造爱告SSP请求广告参数异常.", throwable);
        }
        return BidRequest2.toJson(bidRequest);
    }

    @Override
    protected Map<String, String> getRequestHeaders() {
        return null;
    }

    @Override
    public DspResponseParser createParser() {
        return new DspAdResponse2();
    }

    @Override
    public String getDspName() {
        return "爱告";
    }

    @Override
    public void onEntityParsed(ZZAdEntity adEntity) {
        // The event time is zeroed first, so processString skips the time branch and every
        // :ZZ_TIME_S: placeholder stays in these URLs.
        if (adEntity == null) {
            return;
        }
        // 将数据重置一下
        adEntity.setEventTime(0L);
        // 开始下载点击
        processStringList(adEntity, adEntity.getEventStartDownloadUrlList());
        // 下载完成点击
        processStringList(adEntity, adEntity.getEventDownloadSuccessUrlList());
        // The return values are ignored because processStringList replaces entries inside the list
        // it is given.
        processStringList(adEntity, adEntity.getEventDownloadFailUrlList());

        // 开始安装链接
        processStringList(adEntity, adEntity.getEventStartInstallUrlList());
        processStringList(adEntity, adEntity.getEventInstallSuccessUrlList());
        processStringList(adEntity, adEntity.getEventInstallFaildUrlList());
        // 应用激活
        processStringList(adEntity, adEntity.getEventActiveUrlList());
    }

    @Override
    public Map<Long, List<String>> processStringMap(ZZAdEntity adEntity, Map<Long, List<String>> urlMap) {
        // Null or empty input is returned as the same object, not as a copy.
        if (adEntity == null || urlMap == null || urlMap.isEmpty()) {
            return urlMap;
        }
        try {
            // The new map holds the same list objects, which processStringList edits in place, so
            // the caller's map changes too. If an exception is caught, the original map is
            // returned with any lists already rewritten.
            Map<Long, List<String>> map = new HashMap<Long, List<String>>();
            Set<Entry<Long, List<String>>> set = urlMap.entrySet();
            for (Entry<Long, List<String>> entry : set) {
                map.put(entry.getKey(), processStringList(adEntity, entry.getValue()));
            }
            return map;
        } catch (Throwable e) {
            return urlMap;
        }
    }

    @Override
    public List<String> processStringList(ZZAdEntity adEntity, List<String> urlList) {
        // The list must support set(). An unmodifiable list would throw here, and this method does
        // not catch it.
        if (adEntity == null || urlList == null || urlList.isEmpty()) {
            return urlList;
        }
        for (int i = 0; i < urlList.size(); i++) {
            String url = urlList.get(i);
            // Null or empty entries stay in their slots unchanged.
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            url = processString(adEntity, url);
            urlList.set(i, url);
        }
        return urlList;
    }

    @Override
    public String processString(ZZAdEntity adEntity, String url) {
        if (adEntity == null || TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            // Coordinate placeholders are replaced only when the map has entries. A missing key
            // becomes the text "null": with the map {DX_A=120}, "x=:ZZ_DX_A:&y=:ZZ_DY_A:" becomes
            // "x=120&y=null".
            Map<String, Integer> dxyMap = adEntity.getClickCoordinatesMap();
            if (dxyMap != null && !dxyMap.isEmpty()) {
                if (url.indexOf(":ZZ_DX_A:") >= 0) {
                    // replaceAll treats the token as a regex, but colons, letters and underscores
                    // have no special meaning, so it matches literally. The replacement is digits
                    // or "null".
                    url = url.replaceAll(":ZZ_DX_A:", String.valueOf(dxyMap.get("DX_A")));
                }
                if (url.indexOf(":ZZ_DY_A:") >= 0) {
                    url = url.replaceAll(":ZZ_DY_A:", String.valueOf(dxyMap.get("DY_A")));
                }
                if (url.indexOf(":ZZ_DX_R:") >= 0) {
                    url = url.replaceAll(":ZZ_DX_R:", String.valueOf(dxyMap.get("DX_R")));
                }
                if (url.indexOf(":ZZ_DY_R:") >= 0) {
                    url = url.replaceAll(":ZZ_DY_R:", String.valueOf(dxyMap.get("DY_R")));
                }
                if (url.indexOf(":ZZ_UX_A:") >= 0) {
                    url = url.replaceAll(":ZZ_UX_A:", String.valueOf(dxyMap.get("UX_A")));
                }
                if (url.indexOf(":ZZ_UY_A:") >= 0) {
                    url = url.replaceAll(":ZZ_UY_A:", String.valueOf(dxyMap.get("UY_A")));
                }
                if (url.indexOf(":ZZ_UX_R:") >= 0) {
                    url = url.replaceAll(":ZZ_UX_R:", String.valueOf(dxyMap.get("UX_R")));
                }
                if (url.indexOf(":ZZ_UY_R:") >= 0) {
                    url = url.replaceAll(":ZZ_UY_R:", String.valueOf(dxyMap.get("UY_R")));
                }
            }
            // A zero or negative event time leaves :ZZ_TIME_S: in place.
            if (adEntity.getEventTime() > 0) {
                if (url.indexOf(":ZZ_TIME_S:") >= 0) {
                    url = url.replaceAll(":ZZ_TIME_S:", String.valueOf(adEntity.getEventTime()));
                }
            }
            // The download click id is substituted literally, so any '$' or '\' in it is kept as is.
            if (!TextUtils.isEmpty(adEntity.getDownClickId())) {
                if (url.indexOf(":ZZ_DOWNLOAD_CLICK_ID:") >= 0) {
                    url = url.replace(":ZZ_DOWNLOAD_CLICK_ID:", adEntity.getDownClickId());
                }
            }
            // :ZZ_WIDTH: & :ZZ_HEIGHT:
            if (url.indexOf(":ZZ_WIDTH:") >= 0 || url.indexOf(":ZZ_HEIGHT:") >= 0) {
                // A zoom scale strictly between 0 and 1 selects the image size, otherwise the slot
                // size is used. With scale 0.5, image 640x320 and slot 1080x540, the result is 640
                // and 320.
                boolean useImgSize = adEntity.getWidthZoomScale() > 0.0f && adEntity.getWidthZoomScale() < 1.0f;
                int width = useImgSize ? adEntity.mImgWidth : adEntity.mAdSlotWidth;
                int height = useImgSize ? adEntity.mImgHeight : adEntity.mAdSlotHeight;
                // Only width is checked. A zero width leaves both placeholders, while a positive
                // width with zero height writes "0" for :ZZ_HEIGHT:.
                if (width > 0) {
                    url = url.replace(":ZZ_WIDTH:", String.valueOf(width));
                    url = url.replace(":ZZ_HEIGHT:", String.valueOf(height));
                }
            }
        } catch (Throwable throwable) {
            // The URL returned keeps whatever replacements finished before the exception.
            DspLogger.printStackTrace(throwable);
        }
        return url;
    }

    /**
     * 是否属于爱告SSP的Dsp ID
     * dsp_23332323
     *
     * @param dspId Dsp ID
     * @return 是否属于爱告SSP
     */
    public static boolean isValidDspId(String dspId) {
        // The match is exact, so null or any other string returns false.
        if ("dsp_23332323".equals(dspId)) {
            return true;
        }
        return false;
    }
}
