package com.ak.torch.base.model;

/**
 * An ad as the dislike filter sees it.
 */
public class AdItemInfo {
    private final String posId;
    private final int adType;
    private final String creativeId;
    private final int style;

    AdItemInfo(String posId, int adType, String creativeId, int style) {
        this.posId = posId;
        this.adType = adType;
        this.creativeId = creativeId;
        this.style = style;
    }

    public String getPosId() {
        return posId;
    }

    public int getAdType() {
        return adType;
    }

    /** The ad's source. */
    public String getCreativeId() {
        return creativeId;
    }

    /** 1 for a download ad. */
    public int getStyle() {
        return style;
    }
}
