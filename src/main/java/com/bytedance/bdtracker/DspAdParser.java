/*
 * Turns a DSP bid response into ZZAdEntity objects for the DspStyleParser base. parseResponse must
 * run first, because it stores the parsed DspAdItem2 list in the ads field that extractAds later
 * walks. extractAds converts each item with toAdEntity, which copies the creative and tracking
 * fields. Along the way it remaps the interaction and creative codes into the entity's own
 * numbering before resolveStyleForType picks a view type.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.android.sdk.ad.dsp.core.common.dsp.DspStyleParser;
import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DspAdParser extends DspStyleParser {
    /**
     * Null until parseResponse succeeds. It is left untouched, keeping any earlier list, when the
     * response is null or lacks "data".
     */
    private List<DspAdItem2> ads;

    public List<DspAdItem2> getAds() {
        return ads;
    }

    public void setAds(List<DspAdItem2> ads) {
        this.ads = ads;
    }

    /**
     * If "data" is not an array, or is an empty one, parseList returns null, which clears any
     * earlier list.
     */
    @Override
    public void parseResponse(JSONObject resp) {
        if (resp == null || !resp.has("data")) {
            return;
        }

        JSONArray jsonArray = resp.optJSONArray("data");
        setAds(DspAdItem2.parseList(jsonArray));
    }

    /**
     * Logs and returns null when there are no parsed ads. Otherwise it returns one entity per
     * item, in response order, with the same config attached to every entity.
     */
    @Override
    public List<ZZAdEntity> extractAds(Context context, AdConfig4 config) {
        if (ads == null || ads.isEmpty()) {
            DspLog.error("", "");
            return null;
        }

        List<ZZAdEntity> list = new ArrayList<>();

        for (DspAdItem2 item : ads) {
            ZZAdEntity entity = toAdEntity(item, config);
            if (entity != null) {
                list.add(entity);
            }
        }

        return list;
    }

    private static ZZAdEntity toAdEntity(DspAdItem2 item, AdConfig4 config) {
        if (item == null) {
            return null;
        }

        ZZAdEntity entity = new ZZAdEntity();
        entity.setAdId(item.getAdid());
        entity.setActionType(mapInteractionType(item.getInteractionType()));
        entity.setTitle(item.getTitle());
        entity.setDesc(item.getDescription());
        entity.setImgUrl(item.getImgUrl());
        entity.setWidth(item.getWidth());
        entity.setHeight(item.getHeight());
        entity.setIconUrl(item.getIconSrc());
        entity.setPackageName(item.getPackageName());
        // Every entity gets a version code of -1, since the item carries none.
        entity.setVersionCode(-1);
        entity.setHtml(item.getHtmlContant());
        entity.setDetailUrl(item.getTargetUrl());
        entity.setDeepLink(item.getDeeplinkUrl());
        entity.setMobAdLogo(item.getMobAdlogo());
        entity.setDownloadUrl(item.getDownloadUrl());

        // The creative code is remapped before resolveStyleForType runs, so that method receives
        // the mapped value; a raw creativeType of 2, for example, arrives as 20. The raw ad type
        // is passed unmapped.
        int creativeType = mapCreativeType(item.getCreativeType());
        int viewType = resolveStyleForType(item.getAdType(), creativeType, entity, config);
        entity.setViewType(viewType);

        entity.setDspConfigInfo(config);
        entity.setSubDspId(item.getSubdspid());
        entity.setSubDspAppId(item.getSubDspAppid());
        entity.setAdxDspId(item.getAdxDspId());
        entity.setAdxDspPkgName(item.getOwnPkgName());
        entity.setReplaceWebViewPkgName(item.isHasOwnPkgName());
        entity.setDspCode(item.getAdxDspId());

        TrackingInfo tracking = item.getTracking();

        // When tracking is null, the entity's event lists keep whatever ZZAdEntity starts with.
        // Otherwise the open-event list is set to null, and TrackingInfo's "OPEN" list goes to the
        // active-event list instead.
        if (tracking != null) {
            entity.setEventShowUrlList(tracking.getShowUrls());
            entity.setEventClickUrlList(tracking.getClickUrls());
            entity.setEventClickDeepLinkUrlList(tracking.getDeepClickUrls());
            entity.setEventOpenUrlList(null);
            entity.setEventStartDownloadUrlList(tracking.getStartDownloadUrls());
            entity.setEventDownloadSuccessUrlList(tracking.getDownloadSuccessUrls());
            entity.setEventStartInstallUrlList(tracking.getStartInstallUrls());
            entity.setEventInstallSuccessUrlList(tracking.getInstallSuccessUrls());
            entity.setEventActiveUrlList(tracking.getActiveUrls());
            entity.setEventDSecondReqUrlList(tracking.getDSecondReqUrls());
            entity.setEventDSecondReqFailUrlList(tracking.getDSecondReqFailUrls());
            entity.setEventDSecondReqSuccessUrlList(tracking.getDSecondReqSuccessUrls());
        }

        return entity;
    }

    /**
     * Maps 0 to 0, 1 to 2, 2 to 3, 3 to 1 and 7 to 4. Any other code, including -1 for a missing
     * value, becomes 0, the same as TYPE_ZERO.
     */
    private static int mapInteractionType(int it) {
        switch (it) {
            case DspAdItem2.TYPE_ZERO:
                return 0;

            case DspAdItem2.TYPE_ONE:
                return 2;

            case DspAdItem2.TYPE_TWO:
                return 3;

            case DspAdItem2.TYPE_THREE:
                return 1;

            case DspAdItem2.TYPE_SEVEN:
                return 4;

            default:
                return 0;
        }
    }

    /**
     * Maps 1 to 1, 2 to 20, 3 to 10 and 6 to 30. The codes 0 and -1 (a missing value), and every
     * other code, become -1.
     */
    private static int mapCreativeType(int creativeType) {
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
