/*
 * Parses a DSP bid response into a bid string and a list of ad spaces, then flattens every
 * creative of every ad space into a ZZAdEntity. parseResponse must run before extractAds, because
 * extractAds reads only the ads field it fills. Each entity gets its fields from the creative's
 * source material and interaction target, an action type and view type mapped from string codes,
 * and tracking URL lists grouped by event type.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.dsp.DspStyleParser;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * DSP 广告响应解析类
 */
public class DspResponseAdapter extends DspStyleParser {

    private String bid;
    /**
     * AdSpace list
     */
    private List<AdSpaceResponse2> ads;

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public List<AdSpaceResponse2> getAds() {
        return ads;
    }

    public void setAds(List<AdSpaceResponse2> ads) {
        this.ads = ads;
    }

    @Override
    public void parseResponse(JSONObject response) {
        if (null == response) {
            return;
        }

        setBid(JsonUtils.getString(response, "bid"));
        // When "ads" is missing, the field keeps whatever it held before, so a reused instance
        // keeps earlier ad spaces.
        if (response.has("ads")) {
            setAds(AdSpaceResponse2.parseList(response.optJSONArray("ads")));
        }
    }

    @Override
    public List<ZZAdEntity> extractAds(Context context, AdConfig4 dspConfigInfo) {
        if (null == dspConfigInfo) {
            DspLog.error("DSP", "<DSP拉取>根据360响应广告对象生成ZZAdEntity对象失败, Dsp配置信息对象[" + dspConfigInfo + "]为空.");
            return null;
        }

        // Returns null when the configuration or the ad list is missing. It can still return an
        // empty list when no ad space has usable creatives.
        if (null == ads || ads.isEmpty()) {
            DspLog.error("DSP", "<DSP拉取>根据360响应广告对象生成ZZAdEntity对象失败, 360响应广告列表为空.");
            return null;
        }

        List<ZZAdEntity> baseAdEntityList = new ArrayList<ZZAdEntity>();
        ZZAdEntity adEntity;
        List<Creative2> creativeList;
        String adSpaceId;
        for (AdSpaceResponse2 adspace : ads) {
            creativeList = (null != adspace ? adspace.getCreatives() : null);
            // Null ad spaces and ad spaces without creatives are skipped. Each remaining creative
            // adds at most one entity.
            if (null == creativeList || creativeList.isEmpty()) {
                continue;
            }
            adSpaceId = adspace.getAdspaceId();
            for (Creative2 creative : creativeList) {
                adEntity = buildAdEntity(adSpaceId, creative, dspConfigInfo);
                if (null != adEntity) {
                    baseAdEntityList.add(adEntity);
                }
            }
        }

        return baseAdEntityList;
    }

    /**
     * 构建广告实体对象
     */
    private static ZZAdEntity buildAdEntity(String adspaceId, Creative2 creative,
                                            AdConfig4 dspConfigInfo) {

        if (null == creative || null == dspConfigInfo) {
            return null;
        }

        // Each level of source info, material and image may be null, so every field below falls
        // back to null instead of throwing.
        final AdSourceInfo sourceInfo = creative.getAdSourceInfo();
        final AdMaterial admaterial = (null != sourceInfo ? sourceInfo.getAdMaterial() : null);
        final ImageAsset admaterialImage = (null != admaterial ? admaterial.getImage() : null);

        final InteractionTarget interactionTarget = creative.getInteractionTarget();

        ZZAdEntity baseAdEntity = new ZZAdEntity();
        // 广告ID
        baseAdEntity.setAdId(String.valueOf(creative.getId()));
        // 广告交互类型
        baseAdEntity.setActionType(resolveActionType(creative));
        // 标题
        baseAdEntity.setTitle(resolveTitle(admaterial));
        // 描述
        baseAdEntity.setDesc(null != admaterial ? admaterial.getDesc() : null);
        // 图片地址
        baseAdEntity.setImgUrl(null != admaterialImage ? admaterialImage.getUrl() : null);
        // 图片宽
        baseAdEntity.setWidth(null != admaterialImage ? admaterialImage.getWidth() : null);
        // 图片高
        baseAdEntity.setHeight(null != admaterialImage ? admaterialImage.getHeight() : null);
        // 图片icon的url
        baseAdEntity.setIconUrl(null != admaterial ? admaterial.getLogo() : null);
        // 包名称
        baseAdEntity.setPackageName(creative.getPackageName());
        // 版本号
        baseAdEntity.setVersionCode(creative.getVersionCode());
        // 点击链接
        baseAdEntity.setDetailUrl(null != interactionTarget ? interactionTarget.getUrl() : null);
        // deeplink
        baseAdEntity.setDeepLink(null != interactionTarget ? interactionTarget.getDeepLink() : null);
        // 下载url
        baseAdEntity.setDownloadUrl(baseAdEntity.getDetailUrl());
        // 根据展现样式获取广告样式
        baseAdEntity.setViewType(resolveAdStyle(resolveViewType(creative.getAdmType()), baseAdEntity, dspConfigInfo));

        // 广告对应的DSP配置信息
        baseAdEntity.setDspConfigInfo(dspConfigInfo);

        // 设置广告各个环节的监测链接
        List<EventTrack2> eventTrackList = creative.getEventTrackList();
        // When there are no tracking entries, the entity is returned with every event URL list
        // left unset.
        if (null == eventTrackList || eventTrackList.isEmpty()) {
            return baseAdEntity;
        }
        String trackType;
        // Each recognized event type replaces that list. If two tracks share a type, the later one
        // wins. Unrecognized types and null tracks are ignored.
        for (EventTrack2 track : eventTrackList) {
            if (null == track) {
                continue;
            }
            trackType = StringUtils2.toStr((Object) track.getEventType());
            if ("SHOW".equals(trackType)) {
                // 广告展现
                baseAdEntity.setEventShowUrlList(track.getUrlList());
            } else if ("CLICK".equals(trackType)) {
                // 广告点击
                baseAdEntity.setEventClickUrlList(track.getUrlList());
            } else if ("OPEN".equals(trackType)) {
                // 应用打开
                baseAdEntity.setEventOpenUrlList(track.getUrlList());
            } else if ("BEGIN_DOWNLOAD".equals(trackType)) {
                // 开始下载
                baseAdEntity.setEventStartDownloadUrlList(track.getUrlList());
            } else if ("DOWNLOAD".equals(trackType)) {
                // 下载成功
                baseAdEntity.setEventDownloadSuccessUrlList(track.getUrlList());
            } else if ("INSTALL".equals(trackType)) {
                // 安装成功
                baseAdEntity.setEventInstallSuccessUrlList(track.getUrlList());
            } else if ("ACTIVE".equals(trackType)) {
                // 应用激活
                baseAdEntity.setEventActiveUrlList(track.getUrlList());
            }
        }
        return baseAdEntity;
    }

    private static int resolveActionType(Creative2 creative) {
        // Mapping: NO_INTERACTION gives 0. BROWSE with ALL or OUTER gives 2, with INNER gives 1,
        // and with any other open type stays 0. DOWNLOAD gives 3. Any other interaction type gives
        // 0.
        int actionType = 0;
        String interactionType = StringUtils2.toStr((Object) creative.getInteractionType());

        if ("NO_INTERACTION".equals(interactionType)) {
            actionType = 0;
        } else if ("BROWSE".equals(interactionType)) {
            String openType = StringUtils2.toStr((Object) creative.getOpenType());

            if ("ALL".equals(openType)) {
                actionType = 2;
            } else if ("INNER".equals(openType)) {
                actionType = 1;
            } else if ("OUTER".equals(openType)) {
                actionType = 2;
            }
        } else if ("DOWNLOAD".equals(interactionType)) {
            actionType = 3;
        }

        return actionType;
    }

    /**
     * 根据广告素材获取广告标题
     */
    private static String resolveTitle(AdMaterial admaterial) {
        final TextInfo title = (null != admaterial ? admaterial.getTitle() : null);
        return (null != title ? title.getText() : null);
    }

    /**
     * 获取广告样式
     */
    private static int resolveViewType(String admType) {
        // Only "0", "1" and "3" are mapped, to 20, 30 and 40. An empty value, "2", or any other
        // code gives -1, which is then passed to resolveAdStyle.
        if (TextUtils.isEmpty(admType)) {
            return -1;
        }

        int adstyle = -1;
        if ("0".equals(admType)) {
            adstyle = 20;
        } else if ("1".equals(admType)) {
            adstyle = 30;
        } else if ("3".equals(admType)) {
            adstyle = 40;
        }

        return adstyle;
    }
}
