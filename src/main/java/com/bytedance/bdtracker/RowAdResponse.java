/*
 * Holds a parsed ad response made of an integer state and a list of AdInfo2 rows, and turns those
 * rows into ZZAdEntity objects for display and tracking. parseResponse must run first, because
 * extractAds reads only the rows it stored. Each entity takes its image from the cover or banner
 * field according to the config priority. It gets one tracking URL per reported event, all built
 * from one shared event parameter object whose advert_state is rewritten before each URL is made.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.android.sdk.ad.dsp.core.common.dsp.DspStyleParser;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 麒迹平台响应参数Parser类
 */

public class RowAdResponse extends DspStyleParser {

    /**
     * Read from the state key; -1 when the key is missing or its value is not a number.
     */
    private int state;
    /**
     * Stays null until parseResponse finds a rows key; extractAds treats null and empty alike and
     * returns null.
     */
    private List<AdInfo2> rows;

    public RowAdResponse() {
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<AdInfo2> getRows() {
        return rows;
    }

    public void setRows(List<AdInfo2> rows) {
        this.rows = rows;
    }

    @Override
    public void parseResponse(JSONObject jObj) {
        if(null == jObj) {
            return;
        }
        setState(jObj.optInt("state", -1));
        // A response without rows leaves any previously set list untouched rather than clearing
        // it.
        if(jObj.has("rows")) {
            setRows(AdInfo2.parseList(jObj.optJSONArray("rows")));
        }
    }

    @Override
    public List<ZZAdEntity> extractAds(Context context, AdConfig4 adConfig4) {
        // A missing context or config fails the whole batch with null, not an empty list, just as
        // missing rows do below.
        if(null == context
                || null == adConfig4) {
            DspLog.error("DSP",
                    "<DSP拉取>根据麒迹响应广告对象生成ZZAdEntity对象失败, Context["
                            + context + "]" + "或Dsp配置信息对象[" + adConfig4
                            + "]为空.");
            return null;
        }

        if(null == this.rows
                || this.rows.isEmpty()) {
            DspLog.error("DSP",
                    "<DSP拉取>根据麒迹响应广告对象生成ZZAdEntity对象失败, 麒迹响应广告数据为空.");
            return null;
        }

        List<ZZAdEntity> nativeAds = new ArrayList<>();
        for(AdInfo2 rowAd : rows) {
            // Null rows are skipped, so the result can be shorter than rows, and it is empty only
            // when every row is null.
            if(null == rowAd) {
                continue;
            }
            ZZAdEntity ad = new ZZAdEntity();
            ad.setAdId(rowAd.getAdId());
            ad.setActionType(convertActionType(rowAd.getAdType()));
            ad.setTitle(rowAd.getApkName());
            ad.setDesc(rowAd.getMessage());
            // Width, height and version code are filled with -1 and the HTML with an empty string,
            // none of them taken from the row.
            ad.setWidth(-1);
            ad.setHeight(-1);
            ad.setIconUrl(rowAd.getIconUrl());
            ad.setPackageName(rowAd.getApkPackageName());
            ad.setVersionCode(-1);
            ad.setHtml("");
            ad.setDetailUrl(rowAd.getLinkUrl());
            ad.setDownloadUrl(rowAd.getApkUrl());
            ad.setDspConfigInfo(adConfig4);
            String imgUrl = "";
            // Priority picks the image: 1 or 4 use the cover image, 2 or 3 the banner image, and
            // any other value leaves the URL empty; for example priority 3 gives getBannerImage().
            switch (adConfig4.getPriority()) {
                case 1:
                case 4:
                    imgUrl = rowAd.getCoverImage();
                    break;
                case 2:
                case 3:
                    imgUrl = rowAd.getBannerImage();
                    break;
                default:
                    break;
            }
            ad.setImgUrl(imgUrl);
            // The style is resolved only after the image URL and the other fields are already set
            // on the ad it receives.
            ad.setViewType(resolveAdStyle(-1, ad, adConfig4));

            // 展示事件监测地址
            String adSend = adConfig4.getEventUrl();
            // One parameter object serves every event URL of this row, and each buildEventUrls
            // call overwrites its advert_state, so each URL has to be built before the next call,
            // as it is here.
            JSONObject jsonObject = TrackerAdLoader.buildEventParams(context, rowAd, adConfig4, "2006");
            List<String> eventShowUrlList = buildEventUrls(adSend, jsonObject, "2006");
            ad.setEventShowUrlList(eventShowUrlList);

            // 点击事件监测地址
            List<String> eventClickUrlList = buildEventUrls(adSend, jsonObject, "4001");
            ad.setEventClickUrlList(eventClickUrlList);

            // 打开详情页监测地址
            ad.setEventOpenUrlList(null);

            // 开始下载事件监测地址
            ad.setEventStartDownloadUrlList(null);

            // 下载完成事件监测地址
            List<String> eventDownloadSuccessUrlList = buildEventUrls(adSend, jsonObject, "2001");
            ad.setEventDownloadSuccessUrlList(eventDownloadSuccessUrlList);

            // 安装完成事件监测地址
            List<String> eventInstallSuccessUrlList = buildEventUrls(adSend, jsonObject, "2002");
            ad.setEventInstallSuccessUrlList(eventInstallSuccessUrlList);

            // 激活事件监测地址
            List<String> eventActiveUrlList = buildEventUrls(adSend, jsonObject, "2003");
            ad.setEventActiveUrlList(eventActiveUrlList);

            nativeAds.add(ad);
        }
        return nativeAds;
    }

    /**
     * Maps the row's ad type to the entity's action type: 2 gives 2, 1 or 3 give 3, and anything
     * else gives 0; for example adType 1 becomes 3.
     */
    private static int convertActionType(int adType) {
        if(ACTION_TYPE_LINK == adType) {
            return 2;
        } else if(1 == adType || ACTION_TYPE_DOWNLOAD == adType) {
            return 3;
        }
        return 0;
    }

    /**
     * 广告动作目标类型 - 界面链接
     */
    public static final int ACTION_TYPE_LINK = 2;

    /**
     * 广告动作目标类型 - apk文件
     */
    public static final int ACTION_TYPE_DOWNLOAD = 3;

    /**
     * 构建事件监测请求地址
     * @param adSend 事件监测基础地址
     * @param jsonObject 基础参数
     * @param advertState 广告事件类型
     * @return 完整的事件监测地址
     */
    private static List<String> buildEventUrls(String adSend, JSONObject jsonObject, String advertState) {
        // Returns a one-element list. advert_state goes into the nested a object when that key
        // exists; if a is not an object, optJSONObject yields null, the put throws, and the value
        // is written on the top level instead. The object is changed in place, so the caller's
        // parameters keep the last state written.
        List<String> eventUrlList = new ArrayList<>();
        try{
            if (jsonObject.has("a")) {
                try {
                    JSONObject a = jsonObject.optJSONObject("a");
                    a.put("advert_state", advertState);
                } catch (Throwable t) {
                    DspLog.printStackTrace(t);
                    jsonObject.put("advert_state", advertState);
                }
            } else {
                jsonObject.put("advert_state", advertState);
            }
        } catch (Exception e) {
            DspLog.printStackTrace(e);
        }
        String eventUrl = StatisticsReporter.buildRequestJson(adSend, StringUtils2.asString(jsonObject));
        eventUrlList.add(eventUrl);
        return eventUrlList;
    }

}
