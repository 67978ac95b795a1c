/*
 * Turns a JSON response into ZZAdEntity objects in two steps. parseResponse stores the result
 * code, the message and the list parsed by AdItemConfig.parseList, and extractAds later converts
 * each stored item through buildEntity. buildEntity takes title, texts and images from the native
 * block or from the top-level fields, depending on view type. It also splits the size string, maps
 * view and action types to numeric codes and copies every tracking list over.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.dsp.DspStyleParser;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaiduDspResponse extends DspStyleParser {

    private List<AdItemConfig> ads;

    /**
     * 返回结果, 1 表示成功.
     */
    private int resultCode;

    /**
     * 接口返回值描述.
     */
    private String message;

    public List<AdItemConfig> getAds() {
        return ads;
    }

    public void setAds(List<AdItemConfig> ads) {
        this.ads = ads;
    }

    @Override
    public void parseResponse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return;
        }

        // res defaults to 0 when missing. A failed result is only logged: ads are still parsed and
        // kept, and when ad is absent any earlier list stays.
        resultCode = jsonObject.optInt("res", 0);
        message = JsonUtils2.getString(jsonObject, "mg");
        if (jsonObject.has("ad")) {
            JSONArray array = jsonObject.optJSONArray("ad");
            setAds(AdItemConfig.parseList(array));
        }

        if (resultCode != 1) {
            DspLog.logError("DSP", "<DSP拉取>解析AdView响应广告数据失败, 下行返回失败(res != 1), 原因:"+message);
        }
    }

    @Override
    public List<ZZAdEntity> extractAds(Context context, DspConfigInfo dspConfig) {
        // Returns null rather than an empty list when the config or the ads are missing. Items for
        // which buildEntity returns null are dropped.
        if (null == dspConfig){
            DspLog.error("DSP", "<DSP拉取>根据AdView广告响应对象生成ZZAdEntity对象失败, Dsp配置信息对象["+dspConfig+"]为空.");
            return null;
        }

        if (null == ads || ads.isEmpty()) {
            DspLog.error("DSP", "<DSP拉取>根据AdView广告响应对象生成ZZAdEntity对象失败, 广告信息列表为空.");
            return null;
        }

        List<ZZAdEntity> list = new ArrayList<>();
        for (AdItemConfig adItemInfo : ads) {
            ZZAdEntity entity = buildEntity(context, adItemInfo, dspConfig);
            if (null != entity) {
                list.add(entity);
            }
        }

        return list;
    }

    /**
     * 生成原子广告实体对象.
     */
    private static ZZAdEntity buildEntity(Context context, AdItemConfig adItemInfo, DspConfigInfo dspConfig) {
        if (null == adItemInfo || null == dspConfig){
            DspLog.error("DSP", "<DSP拉取>根据AdView响应广告对象生成ZZAdEntity对象失败, AdView广告信息对象["+adItemInfo+"]或Dsp配置信息对象["+dspConfig+"]为空.");
            return null;
        }

        ZZAdEntity entity = new ZZAdEntity();
        
        entity.setActionType(mapActionType(adItemInfo.getActionType(), adItemInfo.getAlType()));
        // Items with view type 8 take their content from nativeInfo; if that is null, title,
        // description, icon and image remain unset. A missing icon or image gives an empty string.
        if (AdItemConfig.VIEW_TYPE_NATIVE == adItemInfo.getViewType()) {
            /* 原生样式. */
            NativeInfo2 nativeInfo = adItemInfo.getNativeInfo();
            if (null != nativeInfo) {
                entity.setTitle(nativeInfo.getTitle());
                entity.setDesc(nativeInfo.getDesc());
                entity.setIconUrl(null == nativeInfo.getIcon() ? "" : nativeInfo.getIcon().getUrl());
                ImageInfo3 image = null == nativeInfo.getImages() || nativeInfo.getImages().isEmpty() ? null : nativeInfo.getImages().get(0);
                entity.setImgUrl(null == image ? "" : image.getUrl());
            }
        } else {
            /* 其他. */
            entity.setTitle(adItemInfo.getTitle());
            entity.setDesc(adItemInfo.getDescription());
            entity.setIconUrl(adItemInfo.getIconUrl());
            // Only the first image URL is used, and an empty string when the list is null or
            // empty.
            String image = null == adItemInfo.getImageUrls() || adItemInfo.getImageUrls().isEmpty() ? "" : adItemInfo.getImageUrls().get(0);
            entity.setImgUrl(image);
        }

        /* 尺寸格式为 宽x高. */
        String size = StringUtils2.toSafeString(adItemInfo.getSize());
        // indexOf > 0 skips sizes that start with x. For example, 640x320 gives width 640 and
        // height 320, and a part that does not parse becomes 0.
        if (!TextUtils.isEmpty(size) && size.indexOf("x") > 0) {
            String[] array = size.split("x");
            entity.setWidth(array.length > 0 ? StringUtils2.parseInt(array[0], 0) : 0);
            entity.setHeight(array.length > 1 ? StringUtils2.parseInt(array[1], 0) : 0);
        }
        entity.setHtml(adItemInfo.getHtml());
        entity.setDetailUrl(adItemInfo.getDetailUrl());
        entity.setDeepLink(adItemInfo.getDeepLink());
        // The download URL is the same as the detail URL.
        entity.setDownloadUrl(entity.getDetailUrl());
        // resolveAdStyle receives the template number and the entity after its content, size and
        // URLs are set, but before the DSP config is attached.
        entity.setViewType(resolveAdStyle(mapTemplateType(adItemInfo.getViewType()), entity, dspConfig));
        /* 设置DSP配置信息. */
        entity.setDspConfigInfo(dspConfig);

        /* 展示监测. */
        entity.setEventShowUrlMap(adItemInfo.getEventShowUrlMap());
        /* 点击监测. */
        entity.setEventClickUrlList(adItemInfo.getEventClickUrlList());
        /* 开始下载监测. */
        entity.setEventStartDownloadUrlList(adItemInfo.getEventStartDownloadUrlList());
        /* 下载成功监测. */
        entity.setEventDownloadSuccessUrlList(adItemInfo.getEventDownloadSuccessUrlList());
        /* 安装成功监测. */
        entity.setEventInstallSuccessUrlList(adItemInfo.getEventInstallSuccessUrlList());
        /* 激活成功监测. */
        entity.setEventActiveUrlList(adItemInfo.getEventActiveUrlList());

        return entity;
    }

    /**
     * 将渲染类别映射为样式模板编号, 未知类别返回-1.
     */
    private static int mapTemplateType(int viewType) {
        // View type 8 gives 40, and values without a case, such as 6 or 7, give -1.
        switch (viewType) {
            case AdItemConfig.VIEW_TYPE_IMAGE:
                return 1;

            case AdItemConfig.VIEW_TYPE_VIDEO:
                return 10;

            case AdItemConfig.VIEW_TYPE_TEXT_IMAGE:
                return 23;

            case AdItemConfig.VIEW_TYPE_GROUP:
                return 30;

            case AdItemConfig.VIEW_TYPE_LARGE:
                return 24;

            case AdItemConfig.VIEW_TYPE_NATIVE:
                return 40;

            case AdItemConfig.VIEW_TYPE_NONE:
                return 22;

            default:
                return -1;
        }
    }

    /**
     * act 1 gives 2, act 2 gives 4 when altype is 1 and 3 otherwise, and any other act gives 0;
     * e.g. act 2 with altype 0 yields 3.
     */
    private static int mapActionType(int adType, int alType) {
        if (AdItemConfig.ACTION_TYPE_DOWNLOAD == adType) {
            /* 下载类. */
            return 2;
        } else if (AdItemConfig.ACTION_TYPE_DEEPLINK == adType) {
            if (1 == alType) {
                return 4;
            } else {
                return 3;
            }
        }
        return 0;
    }
}
