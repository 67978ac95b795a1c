/*
 * Connects the shared DSP loader to this DSP by building the request body, posting it with
 * protocol headers, supplying the response parser and rewriting click-coordinate placeholders in
 * tracking URLs. requestAd calls buildRequestJson, which fills a DspRequestParams from configInfo
 * and device lookups and serializes it with toJson, then hands the body, headers and
 * responseCallback to HttpUtils. createParser supplies a DspResponse. When onEntityParsed is
 * called with an entity, it rewrites that entity's download, install and active URL lists in place
 * through processStringList and processString.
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

import org.json.JSONObject;

/**
 * 科大讯飞DSP广告适配器
 */
public class IflytekDspAdapter extends DspAdLoader {

    /**
     * Sent as the X-protocol-ver header on every request.
     */
    private static final String protocolVersion = "2.0";

    /**
     * Builds the request body and posts it to the given url, with results
     * delivered to responseCallback.
     */
    @Override public void requestAd(final String url) {
        // The body is rebuilt on each call, so the timestamp and device values are read fresh for
        // every request.
        final String requestParamsJson = DataUtils.toTrimmedString(this.buildRequestJson(this.getContext(), this.configInfo));
        // The log shows the text null when configInfo is null. buildRequestJson still runs in that
        // case and returns a body holding only the int and long keys, written as 0.
        DspLogger.info("DSP", new StringBuilder().append("<广告拉取>科大讯飞Dsp[")
                                                            .append(this.configInfo != null ? this.configInfo
                                                                    .getDspId() : "null")
                                                            .append("]广告请求链接[").append(url)
                                                            .append("], 参数::->").append(requestParamsJson)
                                                            .toString());
        // The headers come from getRequestHeaders, not from the JSON body; the body is passed as
        // the already-trimmed string.
        HttpUtils.postAsyncWithHeaders(this.getContext(), this.getRequestHeaders(), url, requestParamsJson, this.responseCallback);
    }

    @Override protected Map<String, String> getRequestHeaders() {
        // A fresh map is returned on each call, so a caller can change it without affecting later
        // requests.
        final HashMap hashMap = new HashMap();
        hashMap.put("X-protocol-ver", protocolVersion);
        hashMap.put("Accept-Charset", "utf-8");
        return hashMap;
    }

    @Override public String getDspName() {
        return "科大讯飞";
    }

    @Override public DspResponseParser createParser() {
        return new DspResponse();
    }

    /**
     * A failure in any lookup is caught as a Throwable and stops the remaining setters, but
     * whatever was set before it is still serialized. A null dspConfig fails on the first setter.
     */
    private static JSONObject buildRequestJson(final Context context, final DspConfig dspConfig) {
        final DspRequestParams requestParams = new DspRequestParams();
        try {
            requestParams.setAdUnitId(dspConfig.getAdsSlotId());
            requestParams.setMaterialType("htmlorjson");
            requestParams.setSupportDeeplink(1);
            requestParams.setDeviceType(DeviceInfoUtils.isEnabled(context) ? 0 : 1);
            requestParams.setOs("Android");
            requestParams.setOsVersion(DeviceInfoUtils.getOsVersion());
            requestParams.setAdId(DeviceInfoUtils.getDeviceId(context));
            requestParams.setImei(DeviceInfoUtils.getImei(context));
            requestParams.setMac(DeviceInfoUtils.getMacAddress(context));
            requestParams.setDensity(String.valueOf(DeviceUtils.getScreenDensityDpi(context)));
            requestParams.setOperator(DeviceUtils.getSimOperator(context));
            // For example, a network type code of 3 is sent as net 5, and codes outside 1 to 5 are
            // sent as 0.
            switch (DeviceInfoUtils.getNetworkTypeCode(context)) {
                case 1:
                    requestParams.setNet(2);
                    break;
                case 2:
                    requestParams.setNet(4);
                    break;
                case 3:
                    requestParams.setNet(5);
                    break;
                case 4:
                    requestParams.setNet(6);
                    break;
                case 5:
                    requestParams.setNet(1);
                    break;
                default:
                    requestParams.setNet(0);
            }
            requestParams.setIp(DeviceInfoUtils.getPublicIp());
            requestParams.setUserAgent(DeviceInfoUtils.getUserAgent(context));
            requestParams.setTimestamp(System.currentTimeMillis());
            // Read once and used both for sequence 3 and for the device size below; index 0 feeds
            // the width fields and index 1 the height fields.
            final int[] screenSize = DeviceInfoUtils.getScreenSize(context);
            // Sequence 1 gives 600x150, 2 gives 500x500, 3 uses the full screen size and 4 gives
            // 500x150. Any other value leaves width and height null, so adw and adh are omitted.
            switch (dspConfig.getSequence()) {
                case 1:
                    requestParams.setAdWidth("600");
                    requestParams.setAdHeight("150");
                    break;
                case 2:
                    requestParams.setAdWidth("500");
                    requestParams.setAdHeight("500");
                    break;
                case 3:
                    requestParams.setAdWidth(String.valueOf(screenSize[0]));
                    requestParams.setAdHeight(String.valueOf(screenSize[1]));
                    break;
                case 4:
                    requestParams.setAdWidth("500");
                    requestParams.setAdHeight("150");
                    break;
                default:
                    break;
            }
            requestParams.setDeviceWidth(String.valueOf(screenSize[0]));
            requestParams.setDeviceHeight(String.valueOf(screenSize[1]));
            requestParams.setOrientation(DeviceUtils.isLandscape(context) ? "1" : "0");
            requestParams.setVendor(DeviceInfoUtils.getManufacturer());
            requestParams.setModel(DeviceInfoUtils.getModel());
            requestParams.setLanguage(DeviceInfoUtils.getIpAddress(context));
            final Double[] latLng = DeviceInfoUtils.getLatLng(context);
            // Geo is set only when at least two coordinates come back; otherwise it stays null,
            // and toJson leaves it out.
            if (latLng != null && latLng.length >= 2) {
                requestParams.setGeo(latLng[0] + ", " + latLng[1]);
            }
            requestParams.setSsid("");
            requestParams.setBoot(0);
            requestParams.setBatchCount("1");
            requestParams.setExtInfo((AdDisplayInfo) null);
            requestParams.setAppId(dspConfig.getExtAppId());
            requestParams.setAppName(dspConfig.getExtAppName());
            requestParams.setPackageName(dspConfig.getExtPkgName());
        } catch (Throwable throwable) {
            DspLogger.warn2("DSP", "<DSP拉取>构造科大讯飞Dsp请求广告参数异常.", throwable);
        }
        return DspRequestParams.toJson(requestParams);
    }

    /**
     * Resets the event time to 0, then rewrites placeholders in the download, install and active
     * URL lists; the show and click lists are not touched here.
     */
    @Override public void onEntityParsed(final ZZAdEntity zzAdEntity) {
        if (zzAdEntity == null) {
            return;
        }
        zzAdEntity.setEventTime(0L);
        // The return value is ignored because processStringList changes the given list in place.
        this.processStringList(zzAdEntity, zzAdEntity.getEventStartDownloadUrlList());
        this.processStringList(zzAdEntity, zzAdEntity.getEventDownloadSuccessUrlList());
        this.processStringList(zzAdEntity, zzAdEntity.getEventDownloadFailUrlList());
        this.processStringList(zzAdEntity, zzAdEntity.getEventStartInstallUrlList());
        this.processStringList(zzAdEntity, zzAdEntity.getEventInstallSuccessUrlList());
        this.processStringList(zzAdEntity, zzAdEntity.getEventInstallFaildUrlList());
        this.processStringList(zzAdEntity, zzAdEntity.getEventActiveUrlList());
    }

    @Override
    public List<String> processStringList(final ZZAdEntity zzAdEntity, final List<String> list) {
        // Null or empty lists are returned unchanged. Otherwise each non-empty entry is replaced
        // through list.set with its processed form, so the list must support set.
        if (zzAdEntity != null && list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); ++i) {
                final String s = list.get(i);
                if (!TextUtils.isEmpty(s)) {
                    list.set(i, this.processString(zzAdEntity, s));
                }
            }
            return list;
        }
        return list;
    }

    @Override
    public String processString(final ZZAdEntity zzAdEntity, String enc) {
        if (zzAdEntity == null) {
            return enc;
        }
        if (TextUtils.isEmpty(enc)) {
            return enc;
        }
        try {
            final Map<String, Integer> clickCoordinatesMap = zzAdEntity.getClickCoordinatesMap();
            // Substitution needs recorded click coordinates; with a null or empty map, every URL
            // is returned unchanged. A key missing from the map is written as the text null,
            // because String.valueOf of a null Integer gives that.
            if (clickCoordinatesMap != null && !clickCoordinatesMap.isEmpty()) {
                if (enc.indexOf("IT_CLK_PNT_DOWN_X") >= 0) {
                    // For example, with DX_R set to 120, "...&dx=IT_CLK_PNT_DOWN_X" becomes
                    // "...&dx=120"; replace changes every occurrence.
                    enc = enc.replace("IT_CLK_PNT_DOWN_X", String.valueOf(clickCoordinatesMap.get("DX_R")));
                }
                if (enc.indexOf("IT_CLK_PNT_DOWN_Y") >= 0) {
                    enc = enc.replace("IT_CLK_PNT_DOWN_Y", String.valueOf(clickCoordinatesMap.get("DY_R")));
                }
                if (enc.indexOf("IT_CLK_PNT_UP_X") >= 0) {
                    enc = enc.replace("IT_CLK_PNT_UP_X", String.valueOf(clickCoordinatesMap.get("UX_R")));
                }
                if (enc.indexOf("IT_CLK_PNT_UP_Y") >= 0) {
                    enc = enc.replace("IT_CLK_PNT_UP_Y", String.valueOf(clickCoordinatesMap.get("UY_R")));
                }
            }
        } catch (Throwable t) {
            // An exception is logged, and the string is returned with whatever replacements were
            // made before it.
            DspLogger.printStackTrace(t);
        }
        return enc;
    }

    public static boolean isIflytekSlot(final String s) {
        boolean b;
        // Returns true only for an exact match of this slot ID; null or any other text returns
        // false.
        if ("dsp_27040896".equals(s)) {
            b = true;
        } else {
            b = false;
        }
        return b;
    }
}
