package com.ak.torch.base.model;

/**
 * The platform a request goes to: its number (1 is the torch's own server), the platform's app id
 * and its ad space there.
 */
public class PlatformSpaceInfo {
    private int type;
    private String platformId;
    private String placementId;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
