/*
 * Holds the meta (JSON) form of a pull response and turns its ads into ZZAdEntity objects.
 * DspResponse2.parseResponse calls parseJsonResponse with the top-level response object, which
 * reads the session ID, the batch count and the batch_ma array through JsonAdItem.parseList.
 * DspResponse2.extractAds then calls buildEntities, which maps each JsonAdItem to one entity. For
 * each entity it chooses the icon, copies the landing URL into the download URL, resolves the view
 * type through DspStyleParser and attaches the tracking URL lists.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.dsp.DspStyleParser;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Description: meta(json)格式响应内容
 */
public class JsonAdResponse {

    /**
     * 会话ID
     */
    private String sessionId;
    /**
     * 广告个数
     */
    private int batchCount;
    /**
     * 广告结构(广告特征)
     */
    private List<JsonAdItem> ads;

    /////////////////////////////////////////////////////////////////////////////////////

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getBatchCount() {
        return batchCount;
    }

    public void setBatchCount(int batchCount) {
        this.batchCount = batchCount;
    }

    public List<JsonAdItem> getAds() {
        return ads;
    }

    public void setAds(List<JsonAdItem> ads) {
        this.ads = ads;
    }

    /**
     * 解析Json格式内容
     *
     * @param json DSP返回的内容中广告内容部分
     * @return 广告实体
     */
    public static JsonAdResponse parseJsonResponse(JSONObject json) {
        // Only a null object yields null. Missing keys leave the session ID null and the batch
        // count at -1.
        if (null == json) {
            return null;
        }
        JsonAdResponse entity = new JsonAdResponse();
        // ================解析会话ID
        entity.setSessionId(JsonUtils2.getString(json, "sessionid"));
        // ================解析广告个数
        entity.setBatchCount(json.optInt("batch_cnt", -1));
        // ================解析广告结构
        if (json.has("batch_ma")) {
            entity.setAds(JsonAdItem.parseList(json.optJSONArray("batch_ma")));
        }
        return entity;
    }

    /**
     * 根据广告实体生成ZZAdEntity类型
     *
     * @param json                     广告信息
     * @param dspConfigInfoEntityStyle Dsp配置信息对象
     * @return ZZAdEntity类型
     */
    public static List<ZZAdEntity> buildEntities(JsonAdResponse json, AdConfig4 dspConfigInfoEntityStyle) {
        // Both arguments are required because every entity is stamped with the configuration,
        // which resolveAdStyle also receives.
        if (null == json || null == dspConfigInfoEntityStyle) {
            DspLog.error("DSP", "<DSP拉取>根据科大讯飞响应的Json格式数据生成ZZAdEntity类型失败, KDXFJsonEntity["
                    + json + "]或DspConfigInfoEntity[" + dspConfigInfoEntityStyle + "]为空.");
            return null;
        }
        // ============获取广告信息列表
        List<JsonAdItem> ads = json.getAds();
        // A null or empty ad list falls through to the error log at the end and returns null.
        if (null != ads && !ads.isEmpty()) {
            List<ZZAdEntity> gzAdInfoEntityStyles = new ArrayList<>();
            for (JsonAdItem build : ads) {
                // parseList never stores null, but a list given through setAds might. If every
                // item is null, the result is an empty list, not null.
                if (null == build) {
                    continue;
                }
                // Each item becomes one entity with an empty ID and empty html. The icon prefers
                // icon and falls back to right_icon_url: icon "" with right_icon_url "r.png" gives
                // "r.png". The download URL is copied from the detail URL after that is set, so
                // both hold landing_url. resolveAdStyle runs once title, image, size, icon and
                // URLs are already on the entity.
                ZZAdEntity gzAdInfoEntityStyle = new ZZAdEntity();
                // 广告标识ID
                gzAdInfoEntityStyle.setAdId("");
                // 广告行为
                gzAdInfoEntityStyle.setActionType(DspResponse2.toActionType(build.getAdType()));
                // 广告标题
                gzAdInfoEntityStyle.setTitle(build.getTitle());
                // 广告描述
                gzAdInfoEntityStyle.setDesc(build.getSubTitle());
                // 广告图片地址
                gzAdInfoEntityStyle.setImgUrl(build.getImageUrl());
                // 广告图片宽度
                gzAdInfoEntityStyle.setWidth(build.getWidth());
                // 广告图片高度
                gzAdInfoEntityStyle.setHeight(build.getHeight());
                // 广告图标地址(优先使用icon, 为空则使用right_icon_url)
                gzAdInfoEntityStyle.setIconUrl(TextUtils.isEmpty(build.getIconUrl())
                        ? build.getRightIconUrl() : build.getIconUrl());
                // 应用包名（广告行为为下载时使用）
                gzAdInfoEntityStyle.setPackageName(build.getPackageName());
                // !! APK版本号
                gzAdInfoEntityStyle.setVersionCode(-1);
                // html代码
                gzAdInfoEntityStyle.setHtml("");
                // 广告落地页地址
                gzAdInfoEntityStyle.setDetailUrl(build.getLandingUrl());
                // deepLink地址
                gzAdInfoEntityStyle.setDeepLink(build.getDeepLink());
                // !! 下载地址(使用落地页地址)
                gzAdInfoEntityStyle.setDownloadUrl(gzAdInfoEntityStyle.getDetailUrl());
                // 点击文案(点击说明文字)
                gzAdInfoEntityStyle.setClickText(build.getClickText());
                // !! 广告类型
                gzAdInfoEntityStyle.setViewType(DspStyleParser.resolveAdStyle(-1, gzAdInfoEntityStyle, dspConfigInfoEntityStyle));
                // 广告类型为42时，广告图标使用right_icon_url
                if (gzAdInfoEntityStyle.getViewType() == 42) {
                    // View type 42 replaces the icon with right_icon_url even when that is empty,
                    // overriding the earlier fallback. This step therefore has to stay after
                    // resolveAdStyle.
                    gzAdInfoEntityStyle.setIconUrl(build.getRightIconUrl());
                }
                // !! 保存Dsp配置信息对象
                gzAdInfoEntityStyle.setDspConfigInfo(dspConfigInfoEntityStyle);
                // 展现事件的监测地址集
                gzAdInfoEntityStyle.setEventShowUrlList(StatisticsReporter.identityList(build.getImpressionUrls()));
                // 点击事件的监测地址集
                gzAdInfoEntityStyle.setEventClickUrlList(StatisticsReporter.identityList(build.getClickUrls()));
                // 打开事件的监测地址集
                gzAdInfoEntityStyle.setEventOpenUrlList(null);
                // 开始下载的监测地址集
                gzAdInfoEntityStyle.setEventStartDownloadUrlList(StatisticsReporter.identityList(build.getDownloadStartUrls()));
                // 下载完成的监测地址集
                gzAdInfoEntityStyle.setEventDownloadSuccessUrlList(StatisticsReporter.identityList(build.getDownloadSuccUrls()));
                // 安装完成的监测地址集
                gzAdInfoEntityStyle.setEventInstallSuccessUrlList(StatisticsReporter.identityList(build.getInstallSuccUrls()));
                // 激活完成的监测地址集
                gzAdInfoEntityStyle.setEventActiveUrlList(null);
                // 添加实体
                gzAdInfoEntityStyles.add(gzAdInfoEntityStyle);
            }
            // One entity per non-null item, in item order.
            return gzAdInfoEntityStyles;
        }
        // Reached only when the ad list is null or empty.
        DspLog.error("DSP", "<DSP拉取>根据科大讯飞响应的Json格式数据生成ZZAdEntity类型失败, 广告信息列表为空.");
        return null;
    }
}
