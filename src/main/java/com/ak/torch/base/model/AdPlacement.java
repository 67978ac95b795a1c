package com.ak.torch.base.model;

import com.bytedance.bdtracker.Constants;

/**
 * The ad space of a request and the app key it is asked under.
 */
public class AdPlacement {
    private final String spaceId;
    private final String appKey;

    public AdPlacement(String spaceId, String appKey) {
        this.spaceId = spaceId;
        this.appKey = appKey;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannel() {
        return Constants.channel;
    }
}
