package com.bytedance.bdtracker;

import android.content.Context;

import com.zz.sdk.core.common.dsp.DspResponseParser;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DspAdResponse2 extends DspResponseParser {

    private List<DspAd> ads;

    public List<DspAd> getAds() {
        return ads;
    }

    public void setAds(List<DspAd> ads) {
        this.ads = ads;
    }

    @Override
    public void parseResponse(JSONObject response) {
        if (response == null || !response.has("data")) {
            return;
        }

        setAds(DspAd.parseList(response.optJSONArray("data")));
    }

    @Override
    public List<ZZAdEntity> parseAds(Context context, DspConfig config) {
        if (ads == null || ads.isEmpty()) {
            DspLogger.error("", "");
            return null;
        }

        List<ZZAdEntity> result = new ArrayList<ZZAdEntity>();
        for (DspAd ad : ads) {
            ZZAdEntity entity = buildAdEntity(ad, config);
            if (entity != null) {
                result.add(entity);
            }
        }
        return result;
    }

    private static ZZAdEntity buildAdEntity(DspAd ad, DspConfig config) {
        if (ad == null) {
            return null;
        }

        ZZAdEntity entity = new ZZAdEntity();
        entity.setAdId(ad.getAdId());
        entity.setActionType(convertInteractionType(ad.getInteractionType()));
        entity.setTitle(ad.getTitle());
        entity.setDesc(ad.getDescription());
        entity.setImgUrl(ad.getImgUrl());
        entity.setWidth(ad.getWidth());
        entity.setHeight(ad.getHeight());
        entity.setIconUrl(ad.getIconUrl());
        entity.setPackageName(ad.getPackageName());
        entity.setVersionCode(-1);
        entity.setHtml(ad.getHtmlContent());
        entity.setDetailUrl(ad.getTargetUrl());
        entity.setDeepLink(ad.getDeeplinkUrl());
        entity.setMobAdLogo(ad.getMobAdLogo());
        entity.setDownloadUrl(ad.getDownloadUrl());
        entity.setViewType(resolveAdStyle(ad.getAdType(), convertCreativeType(ad.getCreativeType()), entity, config));
        entity.setDspConfigInfo(config);
        entity.setSubDspId(ad.getSubDspId());
        entity.setSubDspAppId(ad.getSubDspAppId());
        entity.setAdxDspId(ad.getAdxDspId());
        entity.setAdxDspPkgName(ad.getAdxDspPkgName());
        entity.setReplaceWebViewPkgName(ad.hasOwnPkgName());
        entity.setDspCode(ad.getAdxDspId());

        TrackingUrls tracking = ad.getTracking();
        if (tracking != null) {
            entity.setEventShowUrlList(tracking.getShowUrls());
            entity.setEventClickUrlList(tracking.getClickUrls());
            entity.setEventClickDeepLinkUrlList(tracking.getDeepClickUrls());
            entity.setEventOpenUrlList(null);
            entity.setEventStartDownloadUrlList(tracking.getStartDownloadUrls());
            entity.setEventDownloadSuccessUrlList(tracking.getDownloadSuccessUrls());
            entity.setEventStartInstallUrlList(tracking.getStartInstallUrls());
            entity.setEventInstallSuccessUrlList(tracking.getInstallSuccessUrls());
            entity.setEventActiveUrlList(tracking.getOpenUrls());
            entity.setEventDSecondReqUrlList(tracking.getDSecondReqUrls());
            entity.setEventDSecondReqFailUrlList(tracking.getDSecondReqFailUrls());
            entity.setEventDSecondReqSuccessUrlList(tracking.getDSecondReqSuccessUrls());
        }
        return entity;
    }

    private static int convertInteractionType(int interactionType) {
        switch (interactionType) {
            case DspAd.KIND_ZERO:
                return 0;
            case DspAd.KIND_ONE:
                return 2;
            case DspAd.KIND_TWO:
                return 3;
            case DspAd.KIND_THREE:
                return 1;
            case DspAd.KIND_SEVEN:
                return 4;
            default:
                return 0;
        }
    }

    private static int convertCreativeType(int creativeType) {
        switch (creativeType) {
            case 0:
                return -1;
            case 1:
                return 1;
            case 2:
                return 20;
            case 3:
                return 10;
            case 6:
                return 30;
            default:
                return -1;
        }
    }
}
