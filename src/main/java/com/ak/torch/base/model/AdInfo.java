package com.ak.torch.base.model;

/**
 * The ad's info as an ad unit hands it out ({@code AdConfig.getAdInfo()}): its type, style and
 * whether it is a video, read from the ad's JSON (the keys are ours: the torch reply hides its own),
 * and what the dislike filter reads.
 */
public class AdInfo {
    private final AdSlotInfo slotInfo;

    public AdInfo(AdSlotInfo slotInfo) {
        this.slotInfo = slotInfo;
    }

    /** What the dislike filter reads: the ad, its type, its source and whether it downloads. */
    public AdItemInfo getItemInfo() {
        TrackConfig ad = slotInfo.getAd();
        return new AdItemInfo(ad.getAdId(), slotInfo.getSlot().getSlotType(), ad.getAdSource(),
                ad.getActionType() == 1 ? 1 : 0);
    }

    public int getAdType() {
        return slotInfo.getJson().optInt("adtype");
    }

    public int getStyle() {
        return slotInfo.getJson().optInt("style");
    }

    public boolean isVideo() {
        return slotInfo.getJson().has("video");
    }
}
