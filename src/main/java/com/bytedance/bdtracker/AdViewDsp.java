/*
 * Builds and sends one ad request for this loader, then rewrites the tracking links of each parsed
 * ad. requestAd turns the inherited configInfo and device details from DeviceInfoUtils into a
 * signed GET query through buildRequestParams, and hands the reply to the inherited
 * responseCallback. createParser supplies an AdViewResponse for reading the reply. onEntityParsed
 * then fills the click coordinate and click id tokens in seven event link lists through
 * processStringList and processString. Those methods edit the entity's lists in place rather than
 * building new ones.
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

public class AdViewDsp extends DspAdLoader {
    /**
     * Reads the inherited configInfo and context; the whole query is built and signed before the
     * single GET call below.
     */
    @Override
    public void requestAd(String url) {
        // The request URL is the url followed directly by the built query, which starts
        // with "?". The url is therefore expected to be a base link with no query of its own.
        String param = DataUtils.toTrimmedString(buildRequestParams(getContext(), configInfo));
        // When configInfo is null the log shows "null" as the id, and buildRequestParams then
        // stops right after "appid=".
        DspLogger.info("DSP",
                "<广告拉取>AdView DSP[" + (configInfo != null ? configInfo.getDspId() : "null") + "]广告请求链接["
                        + url + "], 参数::->" + param);
        HttpUtils.getWithParams(getContext(), getRequestHeaders(), url + param, null, false, responseCallback);
    }

    @Override
    protected Map<String, String> getRequestHeaders() {
        // A new map is built on each call, so a caller that adds headers to it does not change the
        // headers of later requests.
        Map<String, String> params = new HashMap<String, String>();
        params.put("Accept-Encoding", "");
        return params;
    }

    @Override
    public DspResponseParser createParser() {
        // A new parser is created on each call, so parsing state is not shared between responses.
        return new AdViewResponse();
    }

    /**
     * Builds the query string that requestAd appends to the request link. Any exception stops the
     * appends, and whatever was built so far is still returned, so the result can be a truncated
     * query.
     */
    private StringBuffer buildRequestParams(Context context, DspConfig config) {
        // The buffer holds the partial query if an exception is thrown. For example, a null config
        // fails at getExtAppId, and the result is "?n=1&appid=".
        StringBuffer buffer = new StringBuffer();
        try {
            // The time is read once so that the time= field and the value hashed into token= are
            // the same number.
            long time = System.currentTimeMillis();
            buffer.append("?");
            buffer.append("n=");
            buffer.append(1);
            buffer.append("&");
            buffer.append("appid=");
            buffer.append(config.getExtAppId());

            int pt = 6;
            int width = 0;
            int height = 0;

            // The sequence picks the slot shape. 1 gives pt=0 at 640x100, 2 gives pt=1 at 600x500,
            // and 3 gives pt=4 at 480x800.
            int sequence = config.getSequence();
            switch (sequence) {
                case 1:
                    pt = 0;
                    width = 640;
                    height = 100;
                    break;
                case 2:
                    pt = 1;
                    width = 600;
                    height = 500;
                    break;
                case 3:
                    pt = 4;
                    width = 480;
                    height = 800;
                    break;
                // Any other sequence keeps pt=6 with w=0 and h=0, and it is the only case that
                // sends posId.
                default:
                    buffer.append("&");
                    buffer.append("posId=");
                    buffer.append(config.getAdsSlotId());
                    break;
            }
            buffer.append("&");
            buffer.append("pt=");
            buffer.append(pt);
            buffer.append("&");
            buffer.append("w=");
            buffer.append(width);
            buffer.append("&");
            buffer.append("h=");
            buffer.append(height);
            buffer.append("&");
            buffer.append("html5=");
            buffer.append(0);
            buffer.append("&");
            buffer.append("supmacro=");
            buffer.append(1);
            buffer.append("&");
            buffer.append("supGdtUrl=");
            // This sends 1 when isRedirectDownload is true and 0 otherwise.
            buffer.append(config.isRedirectDownload() ? 1 : 0);
            buffer.append("&");
            buffer.append("ip=");
            buffer.append(DeviceInfoUtils.getPublicIp());
            buffer.append("&");
            buffer.append("os=");
            buffer.append(0);
            buffer.append("&");
            buffer.append("bdr=");
            buffer.append(DeviceInfoUtils.getOsVersion());
            buffer.append("&");
            buffer.append("tp=");
            buffer.append(DeviceInfoUtils.getModel());
            buffer.append("&");
            buffer.append("brd=");
            buffer.append(DeviceInfoUtils.getBrand());
            // Element 0 of the screen size is sent as sw and element 1 as sh.
            int[] screenSize = DeviceInfoUtils.getScreenSize(context);
            buffer.append("&");
            buffer.append("sw=");
            buffer.append(screenSize[0]);
            buffer.append("&");
            buffer.append("sh=");
            buffer.append(screenSize[1]);
            buffer.append("&");
            buffer.append("deny=");
            buffer.append(DeviceInfoUtils.getScreenDensity(context));
            buffer.append("&");
            buffer.append("andt=");
            buffer.append(0);
            buffer.append("&");
            buffer.append("sn=");
            buffer.append(DeviceInfoUtils.getDeviceId(context));
            buffer.append("&");
            buffer.append("mc=");
            buffer.append(DeviceInfoUtils.getMacAddress(context));
            buffer.append("&");
            buffer.append("andid=");
            buffer.append(DeviceInfoUtils.getAndroidId(context));

            String nt = "";
            // Codes 1 to 4 map to wifi, 2g, 3g and 4g. Any other code leaves nt empty, and then
            // the nt= field is left out of the query entirely.
            int netType = DeviceInfoUtils.getNetworkTypeCode(context);
            switch (netType) {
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
                buffer.append("&");
                buffer.append("nt=");
                buffer.append(nt);
            }

            // nop is the first five characters of the IMSI, for example "46000" from a 15-digit
            // IMSI starting with those digits. A missing IMSI or one shorter than five characters
            // sends an empty nop. The full IMSI is still sent as imsi=.
            String imsi = DeviceInfoUtils.getImsi(context);
            String nop = "";
            if (!TextUtils.isEmpty(imsi) && imsi.length() >= 5) {
                nop = imsi.substring(0, 5);
            }
            buffer.append("&");
            buffer.append("nop=");
            buffer.append(nop);
            buffer.append("&");
            buffer.append("imsi=");
            buffer.append(imsi);
            buffer.append("&");
            buffer.append("tab=");
            buffer.append(0);
            buffer.append("&");
            buffer.append("ua=");
            buffer.append(DeviceInfoUtils.getUserAgent(context));
            buffer.append("&");
            buffer.append("tm=");
            buffer.append(0);
            buffer.append("&");
            buffer.append("pack=");
            buffer.append(config.getExtPkgName());
            buffer.append("&");
            buffer.append("time=");
            buffer.append(time);
            buffer.append("&");
            buffer.append("token=");
            // The token is the md5 of the ext app id, device id, "0", nop, package name, time and
            // secret key, joined in that order. The receiving side can only check it if the same
            // fields are sent in this query, which is why time and nop reuse the values computed
            // above.
            buffer.append(StatsReporter.md5(config.getExtAppId() + DeviceInfoUtils.getDeviceId(context)
                    + "0" + nop + config.getExtPkgName() + time + config.getExtSecretKey()));
        } catch (Throwable throwable) {
            // Errors are logged and not rethrown, so requestAd still sends whatever prefix was
            // built.
            DspLogger.error("DSP", "<DSP拉取>构造AdView Dsp请求广告参数异常.", throwable);
        }
        return buffer;
    }

    @Override
    public void onEntityParsed(ZZAdEntity adEntity) {
        // A null entity is ignored. Otherwise the event time is reset to 0 before the links are
        // rewritten.
        if (adEntity == null) return;
        adEntity.setEventTime(0L);

        // The return values are not needed, because processStringList writes each rewritten link
        // back into the same list the entity holds.
        processStringList(adEntity, adEntity.getEventStartDownloadUrlList());

        processStringList(adEntity, adEntity.getEventDownloadSuccessUrlList());

        processStringList(adEntity, adEntity.getEventDownloadFailUrlList());

        processStringList(adEntity, adEntity.getEventStartInstallUrlList());

        processStringList(adEntity, adEntity.getEventInstallSuccessUrlList());

        processStringList(adEntity, adEntity.getEventInstallFaildUrlList());

        processStringList(adEntity, adEntity.getEventActiveUrlList());
    }

    @Override
    public List<String> processStringList(ZZAdEntity adEntity, List<String> stringList) {
        // A null entity, null list or empty list returns the list untouched. Otherwise each entry
        // is replaced at its own index, so the caller's list object is changed.
        if (adEntity != null && stringList != null && !stringList.isEmpty()) {
            for (int i = 0; i < stringList.size(); i++) {
                String s = stringList.get(i);
                // Null or empty entries are left as they are and are not passed to processString.
                if (!TextUtils.isEmpty(s)) {
                    stringList.set(i, processString(adEntity, s));
                }
            }
            return stringList;
        }
        return stringList;
    }

    @Override
    public String processString(ZZAdEntity adEntity, String string) {
        if (adEntity != null && !TextUtils.isEmpty(string)) {
            try {
                // Coordinate tokens are filled only when the map has entries. Absolute tokens
                // ending in _A__ read the DX_A, DY_A, UX_A and UY_A keys, and relative tokens read
                // the _R keys.
                Map<String, Integer> clickCoordinatesMap = adEntity.getClickCoordinatesMap();
                if (clickCoordinatesMap != null && !clickCoordinatesMap.isEmpty()) {
                    if (string.indexOf("__DOWN_X_A__") >= 0) {
                        // The token has no regex metacharacters, so replaceAll matches it
                        // literally. If the key is missing from the map, String.valueOf turns the
                        // null Integer into the text "null".
                        string = string.replaceAll("__DOWN_X_A__",
                                String.valueOf(clickCoordinatesMap.get("DX_A")));
                    }
                    if (string.indexOf("__DOWN_Y_A__") >= 0) {
                        string = string.replaceAll("__DOWN_Y_A__",
                                String.valueOf(clickCoordinatesMap.get("DY_A")));
                    }
                    if (string.indexOf("__UP_X_A__") >= 0) {
                        string = string.replaceAll("__UP_X_A__",
                                String.valueOf(clickCoordinatesMap.get("UX_A")));
                    }
                    if (string.indexOf("__UP_Y_A__") >= 0) {
                        string = string.replaceAll("__UP_Y_A__",
                                String.valueOf(clickCoordinatesMap.get("UY_A")));
                    }

                    if (string.indexOf("__DOWN_X__") >= 0) {
                        string = string.replaceAll("__DOWN_X__",
                                String.valueOf(clickCoordinatesMap.get("DX_R")));
                    }
                    if (string.indexOf("__DOWN_Y__") >= 0) {
                        string = string.replaceAll("__DOWN_Y__",
                                String.valueOf(clickCoordinatesMap.get("DY_R")));
                    }
                    if (string.indexOf("__UP_X__") >= 0) {
                        string = string.replaceAll("__UP_X__",
                                String.valueOf(clickCoordinatesMap.get("UX_R")));
                    }
                    if (string.indexOf("__UP_Y__") >= 0) {
                        string = string.replaceAll("__UP_Y__",
                                String.valueOf(clickCoordinatesMap.get("UY_R")));
                    }
                }
                // The click id is substituted literally, so any '$' or '\' in it is kept as is.
                if (!TextUtils.isEmpty(adEntity.getDownClickId())
                        && string.indexOf("__CLICK_ID__") >= 0) {
                    // The click id is substituted even when the coordinate map is empty, as long
                    // as the entity has a non-empty click id.
                    string = string.replace("__CLICK_ID__",
                            adEntity.getDownClickId());
                }
            } catch (Throwable throwable) {
                // When an exception is thrown, the string keeps the substitutions made before it
                // and is returned in that state.
                DspLogger.printStackTrace(throwable);
            }
            return string;
        }
        return string;
    }

    public static boolean isValidDspId(String dspId) {
        // Comparing from the literal makes a null dspId return false instead of throwing.
        if ("dsp_25919584".equals(dspId)) return true;
        return false;
    }

    @Override
    public String getDspName() {
        return "AdView";
    }
}
