/*
 * Turns a JSON ad reply into ad entities that the SDK can show and report on. parseResponse must
 * run before parseAds, since it stores the reply's state code and ad list in fields that parseAds
 * then reads. For each ad, parseAds copies fields into a ZZAdEntity, picks an image by the
 * config's sequence, and builds one event URL per tracked event. All of those URLs come from a
 * single payload from QijiDsp.buildEventParams, with only advert_state changed between them.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.zz.sdk.core.common.dsp.DspResponseParser;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QijiDspResponseParser extends DspResponseParser {

    /**
     * Status code from the reply's "state" field, or -1 when that field is missing.
     */
    private int state;
    /**
     * Stays null when the reply had no "rows" key; parseAds treats null and empty the same way.
     */
    private List<AdInfo> ads;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<AdInfo> getAds() {
        return ads;
    }

    public void setAds(List<AdInfo> ads) {
        this.ads = ads;
    }

    @Override
    public void parseResponse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }

        // Without a "state" field, state is -1.
        setState(jsonObject.optInt("state", -1));
        // Without "rows", ads keeps whatever value it held before this call.
        if (jsonObject.has("rows")) {
            setAds(AdInfo.parseList(jsonObject.optJSONArray("rows")));
        }
    }

    @Override
    public List<ZZAdEntity> parseAds(Context context, DspConfig configInfo) {
        if (null == context || null == configInfo) {
            DspLogger.error("DSP", "<DSP拉取>根据麒迹响应广告对象生成ZZAdEntity对象失败, Context[" + context + "]或Dsp配置信息对象[" + configInfo + "]为空.");
            return null;
        }

        // No ads gives null rather than an empty list.
        if (null == ads || ads.isEmpty()) {
            DspLogger.error("DSP", "<DSP拉取>根据麒迹响应广告对象生成ZZAdEntity对象失败, 麒迹响应广告数据为空.");
            return null;
        }

        List<ZZAdEntity> adEntities = new ArrayList<>();
        ZZAdEntity adEntity;
        for (AdInfo adData : ads) {
            // Null entries are skipped, so the result can be shorter than ads and can even be
            // empty.
            if (null == adData) {
                continue;
            }

            adEntity = new ZZAdEntity();
            adEntity.setAdId(adData.getAdId());
            adEntity.setActionType(toActionType(adData.getAdType()));
            adEntity.setTitle(adData.getApkName());
            adEntity.setDesc(adData.getMessage());

            // The reply carries no size or version code, so -1 fills those fields.
            adEntity.setWidth(-1);
            adEntity.setHeight(-1);
            adEntity.setIconUrl(adData.getIconUrl());
            adEntity.setPackageName(adData.getApkPackageName());
            adEntity.setVersionCode(-1);
            adEntity.setHtml("");

            adEntity.setDetailUrl(adData.getLinkUrl());
            adEntity.setDownloadUrl(adData.getApkUrl());

            adEntity.setDspConfigInfo(configInfo);

            String imgUrl = "";
            // Sequence 1 or 4 takes the B image and 2 or 3 the C image; any other sequence leaves
            // the URL as the empty string.
            switch (configInfo.getSequence()) {
                case 1:
                case 4:
                    imgUrl = adData.getBImage();
                    break;

                case 2:
                case 3:
                    imgUrl = adData.getCImage();
                    break;
            }
            adEntity.setImgUrl(imgUrl);
            // getAdStyle receives the entity, so it runs after the image URL has been set.
            adEntity.setViewType(getAdStyle(-1, adEntity, configInfo));

            String eventUrl = configInfo.getEventUrl();
            // Every argument here is non-null and the state is non-empty, so buildEventParams
            // passes its guard. The one payload is reused: each buildEventUrls call overwrites
            // advert_state on it before serializing, so each list gets the state passed to that
            // call.
            JSONObject eventParams = QijiDsp.buildEventParams(context, adData, configInfo, "2006");
            // 2006-曝光
            adEntity.setEventShowUrlList(buildEventUrls(eventUrl, eventParams, "2006"));
            // 4001-点击
            adEntity.setEventClickUrlList(buildEventUrls(eventUrl, eventParams, "4001"));
            // None of the event codes used here covers open or start-download, so those lists are
            // null.
            adEntity.setEventOpenUrlList(null);
            adEntity.setEventStartDownloadUrlList(null);
            // 2001-apk下载完成
            adEntity.setEventDownloadSuccessUrlList(buildEventUrls(eventUrl, eventParams, "2001"));
            // 2002-apk安装完成
            adEntity.setEventInstallSuccessUrlList(buildEventUrls(eventUrl, eventParams, "2002"));
            // 2003-apk激活完成
            adEntity.setEventActiveUrlList(buildEventUrls(eventUrl, eventParams, "2003"));

            adEntities.add(adEntity);
        }

        return adEntities;
    }

    /**
     * Writes advert_state inside "a" when that key exists, otherwise at the top level. It then
     * serializes the whole payload into a single entry through buildPostRequestJson. The caller's
     * eventParams is changed in place.
     */
    private static List<String> buildEventUrls(String eventUrl, JSONObject eventParams, String advertState) {
        List<String> eventUrls = new ArrayList<>();
        try {
            if (eventParams.has("a")) {
                try {
                    JSONObject jsonObject = eventParams.optJSONObject("a");
                    // If "a" exists but is not an object, optJSONObject returns null and put
                    // throws, so the catch writes advert_state at the top level instead.
                    jsonObject.put("advert_state", advertState);
                } catch (Throwable t) {
                    DspLogger.printStackTrace(t);
                    eventParams.put("advert_state", advertState);
                }
            } else {
                eventParams.put("advert_state", advertState);
            }
        } catch (Exception e) {
            DspLogger.printStackTrace(e);
        }

        eventUrls.add(DspStatReporter.buildPostRequestJson(eventUrl, DataUtils.toTrimmedString(eventParams)));

        return eventUrls;
    }

    public static final int ACTION_TYPE_DOWNLOAD = 2;
    public static final int ACTION_TYPE_OPEN = 3;

    /**
     * Maps the reply's ad type: 2 stays download, 1 or 3 becomes open, and anything else becomes
     * 0.
     */
    private static int toActionType(int actionType) {
        if (ACTION_TYPE_DOWNLOAD == actionType) {
            return ACTION_TYPE_DOWNLOAD;
        } else if (1 == actionType || ACTION_TYPE_OPEN == actionType) {
            return ACTION_TYPE_OPEN;
        } else {
            return 0;
        }
    }

}
