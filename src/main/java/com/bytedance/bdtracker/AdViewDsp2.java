/*
 * Fetches ads from the AdView DSP for the shared loader in BaseDspAdLoader. requestData builds a
 * query string from the slot config and device info, signs it with an MD5 token and sends a GET;
 * the response goes to the inherited responseListener and is parsed by the parser from
 * createParser. Each parsed ad entity is then passed through onAdEntityParsed, which rewrites its
 * event tracking URLs in place by filling click coordinate and click ID placeholders.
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

/**
 * AdView DSP广告拉取
 */
public class AdViewDsp2 extends BaseDspAdLoader {

    @Override
    public void requestData(String baseUrl) {

        // The query string starts with "?", so baseUrl must not already carry a query; the two are
        // simply joined below.
        StringBuffer params = buildRequestParams(getContext(), dspConfig);
        String paramStr = StringUtils2.toStr(params);

        DspLog.info("DSP", "<广告拉取>AdView DSP["
                + (null != dspConfig ? dspConfig.getDspId() : "null")
                + "]广告请求链接[" + baseUrl + "], 参数::->" + paramStr);

        Map<String, String> headers = getHeaders();
        // The full URL is logged above before the request, and the result arrives asynchronously
        // through responseListener rather than as a return value.
        HttpUtil.getWithParams(getContext(), headers, baseUrl + paramStr, null, false, responseListener);
    }

    @Override
    protected Map<String, String> getHeaders() {
        // A new map is built on each call and holds only one header, Accept-Encoding, with an
        // empty value.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "");
        return headers;
    }

    @Override
    public DspStyleParser createParser() {
        // Responses are parsed with BaiduDspResponse, so AdView replies are expected in the shape
        // that parser reads.
        return new BaiduDspResponse();
    }

    /**
     * 组织AdView请求参数
     */
    private StringBuffer buildRequestParams(Context context, AdConfig4 dspConfigInfo2) {
        // Values are appended raw, with no URL encoding, so any device or config value containing
        // '&', '=' or spaces goes into the URL as is.
        StringBuffer baseUrl = new StringBuffer();

        try {
            long current = System.currentTimeMillis();

            baseUrl.append("?");
            baseUrl.append("n=");
            baseUrl.append(1);
            baseUrl.append("&");

            baseUrl.append("appid=");
            baseUrl.append(dspConfigInfo2.getExtAppId());

            // 按广告类型确定pt、宽和高，其他类型改传广告位ID
            int pt;
            int w;
            int h;
            // For example adType 2 yields pt=1&w=600&h=500; any type other than 1, 2 or 3 adds
            // posId with the slot ID and sends pt=6 with w=0 and h=0.
            switch (dspConfigInfo2.getAdType()) {
                case 1:
                    pt = 0;
                    w = 640;
                    h = 100;
                    break;
                case 2:
                    pt = 1;
                    w = 600;
                    h = 500;
                    break;
                case 3:
                    pt = 4;
                    w = 480;
                    h = 800;
                    break;
                default:
                    baseUrl.append("&");
                    baseUrl.append("posId=");
                    baseUrl.append(dspConfigInfo2.getAdsoltId());
                    pt = 6;
                    w = 0;
                    h = 0;
                    break;
            }

            baseUrl.append("&");
            baseUrl.append("pt=");
            baseUrl.append(pt);

            baseUrl.append("&");
            baseUrl.append("w=");
            baseUrl.append(w);
            baseUrl.append("&");
            baseUrl.append("h=");
            baseUrl.append(h);
            baseUrl.append("&");
            baseUrl.append("html5=");
            baseUrl.append(0);

            baseUrl.append("&");
            baseUrl.append("supmacro=");
            baseUrl.append(1);
            baseUrl.append("&");
            baseUrl.append("supGdtUrl=");
            baseUrl.append(dspConfigInfo2.isRedirectDownload() ? 1 : 0);

            baseUrl.append("&");
            baseUrl.append("ip=");
            baseUrl.append(DeviceInfoUtil.getOaid());
            baseUrl.append("&");
            baseUrl.append("os=");
            baseUrl.append(0);
            baseUrl.append("&");
            baseUrl.append("bdr=");
            baseUrl.append(DeviceInfoUtil.getOsVersion());
            baseUrl.append("&");
            baseUrl.append("tp=");
            baseUrl.append(DeviceInfoUtil.getModel());

            baseUrl.append("&");
            baseUrl.append("brd=");
            baseUrl.append(DeviceInfoUtil.getBrand());
            // getScreenSize is expected to return at least two entries, width then height; a
            // shorter array throws here and ends the query early.
            int[] screenSizeArr = DeviceInfoUtil.getScreenSize(context);
            baseUrl.append("&");
            baseUrl.append("sw=");
            baseUrl.append(screenSizeArr[0]);
            baseUrl.append("&");
            baseUrl.append("sh=");
            baseUrl.append(screenSizeArr[1]);
            baseUrl.append("&");
            baseUrl.append("deny=");
            baseUrl.append(DeviceInfoUtil.getDensity(context));

            baseUrl.append("&");
            baseUrl.append("andt=");
            baseUrl.append(0);
            baseUrl.append("&");
            baseUrl.append("sn=");
            baseUrl.append(DeviceInfoUtil.getImsi(context));
            baseUrl.append("&");
            baseUrl.append("mc=");
            baseUrl.append(DeviceInfoUtil.getLanguage(context));
            baseUrl.append("&");
            baseUrl.append("andid=");
            baseUrl.append(DeviceInfoUtil.getDeviceIdentity(context));

            String nt = "";
            // Access types 1 to 4 map to wifi, 2g, 3g and 4g; any other value leaves nt empty and
            // the nt parameter is left out entirely.
            switch (DeviceInfoUtil.getAccessType(context)) {
                case 1:
                    nt = "wifi";
                    break;
                case 2:
                    nt = "2g";
                    break;
                case 3:
                    nt = "3g";
                    break;
                case 4:
                    nt = "4g";
                    break;
            }
            if (!TextUtils.isEmpty(nt)) {
                baseUrl.append("&");
                baseUrl.append("nt=");
                baseUrl.append(nt);
            }

            String imsi = DeviceInfoUtil.getDeviceSerial(context);
            String nop = "";
            // nop is the first five characters of the serial, or empty when it is null or shorter
            // than five; for "4600012345" it is "46000".
            if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
                nop = imsi.substring(0, 5);
            }
            baseUrl.append("&");
            baseUrl.append("nop=");
            baseUrl.append(nop);
            baseUrl.append("&");
            baseUrl.append("imsi=");
            // StringBuffer.append writes the text "null" when imsi is null, so the parameter is
            // still sent.
            baseUrl.append(imsi);
            baseUrl.append("&");
            baseUrl.append("tab=");
            baseUrl.append(0);

            baseUrl.append("&");
            baseUrl.append("ua=");
            baseUrl.append(DeviceInfoUtil.getAppName(context));
            baseUrl.append("&");
            baseUrl.append("tm=");
            baseUrl.append(0);
            baseUrl.append("&");
            baseUrl.append("pack=");
            baseUrl.append(dspConfigInfo2.getPkgName());
            baseUrl.append("&");
            baseUrl.append("time=");
            baseUrl.append(current);
            baseUrl.append("&");
            baseUrl.append("token=");
            // The token is the MD5 of ext app ID, getImsi result, the literal "0", nop, package
            // name, the same timestamp sent as time, and the secret key, joined in that order;
            // changing any of these inputs or the order changes the token.
            String token = HashUtils.md5(dspConfigInfo2.getExtAppId() + DeviceInfoUtil.getImsi(context) + "0" + nop + dspConfigInfo2.getPkgName() + current + dspConfigInfo2.getSecretKey());
            baseUrl.append(token);

        } catch (Throwable e) {
            // On any failure the partly built query is still returned and sent by requestData, cut
            // off at the step that threw.
            DspLog.logErrorWithThrowable("DSP", "<DSP拉取>构造AdView Dsp请求广告参数异常.", e);
        }

        return baseUrl;
    }

    @Override
    public void onAdEntityParsed(ZZAdEntity baseAdEntity) {
        if (null == baseAdEntity) {
            return;
        }

        // Event time is reset to 0 before the tracking lists are rewritten.
        baseAdEntity.setEventTime(0L);

        // Each of the seven download, install and activation URL lists is rewritten in place; the
        // returned list is not needed because the entity's own list object is changed.
        transformTextList(baseAdEntity, baseAdEntity.getEventStartDownloadUrlList());
        transformTextList(baseAdEntity, baseAdEntity.getEventDownloadSuccessUrlList());
        transformTextList(baseAdEntity, baseAdEntity.getEventDownloadFailUrlList());
        transformTextList(baseAdEntity, baseAdEntity.getEventStartInstallUrlList());
        transformTextList(baseAdEntity, baseAdEntity.getEventInstallSuccessUrlList());
        transformTextList(baseAdEntity, baseAdEntity.getEventInstallFaildUrlList());
        transformTextList(baseAdEntity, baseAdEntity.getEventActiveUrlList());
    }

    @Override
    public List<String> transformTextList(ZZAdEntity baseAdEntity, List<String> textList) {
        // A null entity or list, or an empty list, is returned unchanged.
        if (null == baseAdEntity || null == textList || textList.isEmpty()) {
            return textList;
        }

        String text;
        for (int i = 0; i < textList.size(); i++) {
            text = textList.get(i);
            // Null or empty entries are skipped; every other entry is replaced at its own index
            // with the transformed text.
            if (!TextUtils.isEmpty(text)) {
                textList.set(i, transformText(baseAdEntity, text));
            }
        }
        return textList;
    }

    @Override
    public String transformText(ZZAdEntity baseAdEntity, String text) {
        if (null == baseAdEntity || TextUtils.isEmpty(text)) {
            return text;
        }

        try {
            Map<String, Integer> clickPoint = baseAdEntity.getClickCoordinatesMap();
            // Coordinate placeholders are only filled when the click map has entries; otherwise
            // they stay in the URL untouched.
            if (null != clickPoint && !clickPoint.isEmpty()) {
                // 按下x坐标(A)
                if (text.indexOf("__DOWN_X_A__") >= 0) {
                    // replaceAll treats the placeholder as a regex, which here matches literally
                    // since it holds only letters and underscores; a key missing from the map
                    // becomes the text "null" through String.valueOf.
                    text = text.replaceAll("__DOWN_X_A__", String.valueOf(clickPoint.get("DX_A")));
                }
                // 按下y坐标(A)
                if (text.indexOf("__DOWN_Y_A__") >= 0) {
                    text = text.replaceAll("__DOWN_Y_A__", String.valueOf(clickPoint.get("DY_A")));
                }
                // 抬起x坐标(A)
                if (text.indexOf("__UP_X_A__") >= 0) {
                    text = text.replaceAll("__UP_X_A__", String.valueOf(clickPoint.get("UX_A")));
                }
                // 抬起y坐标(A)
                if (text.indexOf("__UP_Y_A__") >= 0) {
                    text = text.replaceAll("__UP_Y_A__", String.valueOf(clickPoint.get("UY_A")));
                }

                // 按下x坐标(R)
                if (text.indexOf("__DOWN_X__") >= 0) {
                    // The placeholders without the _A suffix take the values stored under the _R
                    // keys.
                    text = text.replaceAll("__DOWN_X__", String.valueOf(clickPoint.get("DX_R")));
                }
                // 按下y坐标(R)
                if (text.indexOf("__DOWN_Y__") >= 0) {
                    text = text.replaceAll("__DOWN_Y__", String.valueOf(clickPoint.get("DY_R")));
                }
                // 抬起x坐标(R)
                if (text.indexOf("__UP_X__") >= 0) {
                    text = text.replaceAll("__UP_X__",String.valueOf(clickPoint.get("UX_R")));
                }
                // 抬起y坐标(R)
                if (text.indexOf("__UP_Y__") >= 0) {
                    text = text.replaceAll("__UP_Y__", String.valueOf(clickPoint.get("UY_R")));
                }
            }

            // 点击ID
            if (!TextUtils.isEmpty(baseAdEntity.getDownClickId())) {
                // replace is literal and swaps every occurrence; when the entity has no click ID,
                // __CLICK_ID__ is left in the URL.
                if (text.indexOf("__CLICK_ID__") >= 0) {
                    text = text.replace("__CLICK_ID__", baseAdEntity.getDownClickId());
                }
            }
        } catch (Throwable e) {
            // Any exception is only logged, and the text is returned with whatever replacements
            // were done before it.
            DspLog.printStackTrace(e);
        }

        return text;
    }

    /**
     * 是否支持的广告位
     */
    public static boolean isSupportedSlot(String slotId) {
        // Only this exact slot ID is supported; null or any other value returns false.
        if ("dsp_25919584".equals(slotId)) {
            return true;
        }

        return false;
    }

    @Override
    public String getDspName() {
        // Fixed display name for this loader.
        return "AdView";
    }
}
