/*
 * Turns an AdView-style DSP JSON response into ZZAdEntity objects. parseResponse must run first:
 * it stores the result code, the message and the parsed "ad" array in fields, and parseAds later
 * reads that stored list. parseAds walks the list and asks buildEntity for one entity per ad,
 * skipping any it cannot build. buildEntity copies text, image, size, link and event-URL data, and
 * uses mapActionType and mapContentType to turn the response's numeric codes into the entity's
 * action and style codes.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.zz.sdk.core.common.dsp.DspResponseParser;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdViewResponse extends DspResponseParser {

    /**
     * Read from "res"; 1 means success, and 0 is used when the key is absent.
     */
    private int resultCode;

    private String message;

    /**
     * Set only when parseResponse sees an "ad" key; otherwise it keeps its previous value, which
     * starts as null.
     */
    private List<DspAdInfo2> ads;

    public List<DspAdInfo2> getAds() {
        return this.ads;
    }

    public void setAds(List<DspAdInfo2> ads) {
        this.ads = ads;
    }

    @Override
    public void parseResponse(JSONObject jsonObject) {

        // A null object leaves every field as it was, so parseAds then sees the old ads list or
        // null.
        if (jsonObject == null) return;

        this.resultCode = jsonObject.optInt("res", 0);
        this.message = JsonUtils.getString(jsonObject, "mg");

        if (jsonObject.has("ad")) {
            this.setAds(DspAdInfo2.parseList(jsonObject.optJSONArray("ad")));
        }

        // A failing result code is only logged; ads parsed above stay set and parseAds still uses
        // them.
        if (resultCode != 1) {
            //  下行返回失败
            DspLogger.error2("DSP", "<DSP拉取>解析AdView响应广告数据失败, 下行返回失败(res != 1), 原因:" + this.message);
        }
    }

    @Override
    public List<ZZAdEntity> parseAds(Context context, DspConfig dspConfig) {

        if (dspConfig == null) {
            //  Dsp配置信息为空
            DspLogger.error("DSP", "<DSP拉取>根据AdView广告响应对象生成ZZAdEntity对象失败, Dsp配置信息对象["+ dspConfig +"]为空.");
            return null;
        }

        // Both failure cases return null rather than an empty list, so callers must check for
        // null.
        if (ads == null || ads.isEmpty()) {
            //  广告信息为空
            DspLogger.error("DSP", "<DSP拉取>根据AdView广告响应对象生成ZZAdEntity对象失败, 广告信息列表为空.");
            return null;
        }

        List<ZZAdEntity> entities = new ArrayList<ZZAdEntity>();

        ZZAdEntity entity;
        for (DspAdInfo2 adInfo : ads) {
            entity = buildEntity(context, adInfo, dspConfig);
            // Null entities are dropped, so the returned list can be empty even though ads was
            // not.
            if (entity != null) entities.add(entity);
        }

        return entities;
    }

    /**
     * 构造广告实体
     */
    private static ZZAdEntity buildEntity(Context context, DspAdInfo2 adInfo, DspConfig dspConfig) {

        // When at is 8 the title, description, icon and first image come from the native material;
        // otherwise they come from the flat ati, ate, aic and api fields. The download URL is
        // always set to the same value as the detail URL.
        if (adInfo == null || dspConfig == null) {
            //  构造广告实体对象失败, 广告信息对象或Dsp配置信息对象为空.
            DspLogger.error("DSP", "<DSP拉取>根据AdView响应广告对象生成ZZAdEntity对象失败, AdView广告信息对象["+ adInfo +"]或Dsp配置信息对象["+ dspConfig +"]为空.");
            return null;
        }

        ZZAdEntity entity = new ZZAdEntity();
        entity.setActionType(mapActionType(adInfo.getAct(), adInfo.getAltype()));

        //  信息流广告资源信息
        if (adInfo.getAt() == 8) {

            NativeMaterial nativeMaterial = adInfo.getNativeInfo();
            // Without native material the text and image fields are left unset rather than set to
            // empty strings.
            if (nativeMaterial != null) {
                entity.setTitle(nativeMaterial.getTitle());
                entity.setDesc(nativeMaterial.getDesc());
                //  图标URL
                entity.setIconUrl(nativeMaterial.getIcon() != null ? nativeMaterial.getIcon().getUrl() : "");
                //  图片URL
                ImageInfo2 image = nativeMaterial.getImages() != null && !nativeMaterial.getImages().isEmpty() ?
                        (ImageInfo2) nativeMaterial.getImages().get(0) : null;
                entity.setImgUrl(image != null ? image.getUrl() : "");
            }

        } else {

            entity.setTitle(adInfo.getAti());
            entity.setDesc(adInfo.getAte());

            //  图标URL
            entity.setIconUrl(adInfo.getAic());
            //  图片URL
            entity.setImgUrl(
                    adInfo.getApi() != null && !adInfo.getApi().isEmpty() ?
                            (String) adInfo.getApi().get(0) : ""
            );
        }

        //  宽高信息
        String sizeText = DataUtils.toLowerTrimmedString(adInfo.getAs());
        // Size text "320x50" gives width 320 and height 50, and "320x" splits to one part, giving
        // height 0; text with no x, or with x as its first character, leaves both unset.
        if (!TextUtils.isEmpty(sizeText) && sizeText.indexOf("x") > 0) {

            String[] sizeArr = sizeText.split("x");
            entity.setWidth(sizeArr.length > 0 ? DataUtils.toInteger(sizeArr[0], 0) : 0);
            entity.setHeight(sizeArr.length > 1 ? DataUtils.toInteger(sizeArr[1], 0) : 0);
        }

        //  广告内容网页
        entity.setHtml(adInfo.getXs());

        //  详情URL
        entity.setDetailUrl(adInfo.getAl());
        //  DeepLink
        entity.setDeepLink(adInfo.getDl());
        //  下载URL
        entity.setDownloadUrl(entity.getDetailUrl());

        //  广告样式
        entity.setViewType(getAdStyle(
                mapContentType(adInfo.getAt()),
                entity,
                dspConfig
        ));

        /*------ 以下信息为广告点击后行为所需要使用的信息 ------*/

        //  Dsp配置信息
        entity.setDspConfigInfo(dspConfig);

        //  展示事件URL
        entity.setEventShowUrlMap(adInfo.getEs());

        //  点击事件URL
        entity.setEventClickUrlList(adInfo.getEc());

        //  开始下载事件URL
        entity.setEventStartDownloadUrlList(adInfo.getSurl());
        //  下载完成事件URL
        entity.setEventDownloadSuccessUrlList(adInfo.getFurl());
        //  安装完成事件URL
        entity.setEventInstallSuccessUrlList(adInfo.getIurl());
        //  激活事件URL
        entity.setEventActiveUrlList(adInfo.getOurl());

        return entity;
    }

    private static int mapContentType(int at) {

        int adStyle;

        // Any at value not listed, such as 6 or 7, maps to -1, which buildEntity still hands to
        // getAdStyle.
        switch (at) {

            case 0:
                adStyle = 22;
                break;

            case 1:
                adStyle = 1;
                break;

            case 2:
                adStyle = 10;
                break;

            case 3:
                adStyle = 23;
                break;

            case 4:
                adStyle = 30;
                break;

            case 5:
                adStyle = 24;
                break;

            //  信息流
            case 8:
                adStyle = 40;
                break;

            default:
                adStyle = -1;
                //  未识别的广告类型
                break;

        }

        return adStyle;
    }

    private static int mapActionType(int act, int altype) {

        int actionType = 0;

        // Act 1 gives 2, and act 2 gives 4 when altype is 1 and 3 otherwise, e.g. act 2 with
        // altype 0 gives 3; any other act leaves 0.
        if (1 == act)
            actionType = 2;
        else if (2 == act) {
            actionType =
                (altype == 1 ? 4 : 3);
        }

        return actionType;
    }
}
