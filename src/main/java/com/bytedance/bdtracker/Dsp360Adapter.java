/*
 * Parses a DSP response in two calls, which must come in order. parseResponse keeps the ad spaces,
 * and parseAds then turns each non-null creative of each space into one ZZAdEntity tied to the
 * given config. buildAdEntity takes the texts and icon from the native info and the image and size
 * from its first image. It takes the page and deep link from the interaction target, and routes
 * each event track's notify URLs by event type.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import com.zz.sdk.core.common.dsp.DspResponseParser;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** The 360 DSP's response ({"ads":[{"adspace_id", "creative":[...]}]}) as ZZAdEntity objects. */
public class Dsp360Adapter extends DspResponseParser {
    /**
     * Set only by parseResponse and kept between calls; a response without "ads" leaves the
     * earlier list in place.
     */
    private List<AdSpaceResponse> ads;

    @Override
    public void parseResponse(JSONObject response) {
        if (response != null && response.has("ads"))
            ads = AdSpaceResponse.fromJsonArray(response.optJSONArray("ads"));
    }

    @Override
    public List<ZZAdEntity> parseAds(Context context, DspConfig dspConfig) {
        // Returns null rather than an empty list, so callers must check for null.
        if (dspConfig == null || ads == null || ads.isEmpty()) {
            DspLogger.error("DSP", "<DSP拉取>根据360响应广告对象生成ZZAdEntity对象失败, 配置[" + dspConfig + "]或广告列表为空.");
            return null;
        }
        List<ZZAdEntity> entities = new ArrayList<>();
        for (AdSpaceResponse adSpace : ads) {
            if (adSpace == null || adSpace.getCreatives() == null)
                continue;
            for (Creative creative : adSpace.getCreatives()) {
                if (creative != null)
                    entities.add(buildAdEntity(creative, dspConfig));
            }
        }
        // Can be empty when no ad space has a non-null creative.
        return entities;
    }

    private static ZZAdEntity buildAdEntity(Creative creative, DspConfig dspConfig) {
        // Either the adm or its native info may be absent; then the text, icon and image fields
        // stay unset.
        NativeInfo2 info = creative.getAdm() != null ? creative.getAdm().getNativeInfo() : null;
        ImageInfo3 image = info != null && info.getImages() != null && !info.getImages().isEmpty() ? info.getImages().get(0) : null;
        InteractionTarget target = creative.getInteractionObject();
        ZZAdEntity entity = new ZZAdEntity();
        entity.setAdId(String.valueOf(creative.getBannerId()));
        entity.setActionType(resolveActionType(creative));
        if (info != null) {
            entity.setTitle(info.getTitle());
            entity.setDesc(info.getDesc());
            entity.setClickText(info.getCtaText());
            entity.setIconUrl(info.getIcon() != null ? info.getIcon().getUrl() : null);
        }
        if (image != null) {
            entity.setImgUrl(image.getUrl());
            entity.setWidth(image.getWidth());
            entity.setHeight(image.getHeight());
        }
        entity.setPackageName(creative.getPackageName());
        entity.setVersionCode(creative.getVersionCode());
        entity.setDetailUrl(target != null ? target.getUrl() : null);
        entity.setDeepLink(target != null ? target.getDeepLink() : null);
        // The download URL is the same as the detail URL, so a download creative fetches from the
        // interaction target's url.
        entity.setDownloadUrl(entity.getDetailUrl());
        // getAdStyle is called after the fields above are set, so it can inspect the partly built
        // entity; an entity without an adm type passes STYLE_NONE.
        entity.setViewType(getAdStyle(resolveStyle(creative.getAdmType()), entity, dspConfig));
        entity.setDspConfigInfo(dspConfig);
        if (creative.getEventTracks() != null) {
            for (EventTrack track : creative.getEventTracks()) {
                if (track == null)
                    continue;
                String type = track.getEventType();
                // Tracks of any other event type are ignored.
                if ("SHOW".equals(type))
                    entity.setEventShowUrlList(track.getNotifyUrls());
                else if ("CLICK".equals(type))
                    entity.setEventClickUrlList(track.getNotifyUrls());
                else if ("OPEN".equals(type))
                    entity.setEventOpenUrlList(track.getNotifyUrls());
                else if ("BEGIN_DOWNLOAD".equals(type))
                    entity.setEventStartDownloadUrlList(track.getNotifyUrls());
                else if ("DOWNLOAD".equals(type))
                    entity.setEventDownloadSuccessUrlList(track.getNotifyUrls());
                else if ("INSTALL".equals(type))
                    entity.setEventInstallSuccessUrlList(track.getNotifyUrls());
                else if ("ACTIVE".equals(type))
                    entity.setEventActiveUrlList(track.getNotifyUrls());
            }
        }
        return entity;
    }

    /** BROWSE opens the page (INNER in the app, otherwise the browser), DOWNLOAD downloads; else 0. */
    private static int resolveActionType(Creative creative) {
        // DOWNLOAD maps to 3; BROWSE maps to 1 when opened inside the app and to 2 otherwise.
        if (Creative.INTERACTION_DOWNLOAD.equals(creative.getInteractionType()))
            return 3;
        if (Creative.INTERACTION_BROWSE.equals(creative.getInteractionType()))
            return Creative.OPEN_TYPE_INNER.equals(creative.getOpenType()) ? 1 : 2;
        return 0;
    }

    /** PIC 20 (image), HTML 30, NATIVE and ALL 40 (chosen from the assets). */
    private static int resolveStyle(String admType) {
        // Any non-empty type other than PIC or HTML falls to slot 40, not only NATIVE and ALL.
        if (TextUtils.isEmpty(admType))
            return STYLE_NONE;
        if (Creative.TYPE_PIC.equals(admType))
            return STYLE_SLOT_20;
        if (Creative.TYPE_HTML.equals(admType))
            return STYLE_SLOT_30;
        return STYLE_SLOT_40;
    }
}
