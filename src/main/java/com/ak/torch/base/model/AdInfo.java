package com.ak.torch.base.model;

/**
 * The ad's info as an ad unit hands it out ({@code AdConfig.getAdInfo()}); its members join with
 * the callers that read them.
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
}
