/*
 * An immutable record of an ad's origin, set once in the constructor and read through public final
 * fields. The two getters expose spaceId and adType under other names.
 */
package com.ak.torch.base.model;

/**
 * Where an ad of a reply came from: the request and the ad's place in the reply.
 */
public class AdRequestInfo {
    public final String appKey;
    public final String requestId;
    public final String spaceId;
    public final String sourceId;
    public final long time;
    public final int index;
    public final int adType;
    public final int sceneType;

    public AdRequestInfo(String appKey, String requestId, String spaceId, String sourceId, long time, int index,
                         int adType, int sceneType) {
        this.appKey = appKey;
        this.requestId = requestId;
        this.spaceId = spaceId;
        this.sourceId = sourceId;
        this.time = time;
        this.index = index;
        this.adType = adType;
        this.sceneType = sceneType;
    }

    public String getAdSpaceId() {
        return spaceId;
    }

    /**
     * The slot type is the same value as adType.
     */
    public int getSlotType() {
        return adType;
    }
}
