package com.ak.torch.base.model;

import com.bytedance.bdtracker.AdSpace2;
import com.bytedance.bdtracker.Constants;
import com.bytedance.bdtracker.NetworkUtil;
import com.bytedance.bdtracker.ScreenUtils;

import java.util.List;
import java.util.UUID;

/**
 * Parameters of one torch ad request.
 */
public class AdRequestBuilder {
    private int adType;
    private final String requestId = UUID.randomUUID().toString();
    private AdSpace2 adSpace;
    private RequestParams requestParams = new RequestParams();
    private int count;
    private List<Integer> platformIds;
    private PlatformSpaceInfo platformInfo;
    private int adStyle;

    public AdRequestBuilder(int adType) {
        this.adType = adType;
    }

    public AdRequestBuilder withAdSpace(AdSpace2 adSpace) {
        this.adSpace = adSpace;
        return this;
    }

    public AdRequestBuilder withRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
        return this;
    }

    public AdRequestBuilder setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    /** The platforms to ask, in order (see AdPlatforms). */
    public AdRequestBuilder setPlatforms(List<Integer> platformIds) {
        this.platformIds = platformIds;
        return this;
    }

    public List<Integer> getPlatformIds() {
        return platformIds;
    }

    public AdRequestBuilder setAdStyle(int adStyle) {
        this.adStyle = adStyle;
        return this;
    }

    /** The platform the loader picked for this request. */
    public void setPlatformInfo(PlatformSpaceInfo platformInfo) {
        this.platformInfo = platformInfo;
    }

    /** The number of the picked platform (1: the torch's own server). */
    public int getPlatformId() {
        return platformInfo == null ? 1 : platformInfo.getType();
    }

    /** The caller's ad space. */
    public String getPosId() {
        return adSpace.getAdSpaceId();
    }

    public AdPlacement getRequestInfo() {
        return getPlacement();
    }

    public int getSlotType() {
        return adType;
    }

    public String getScreenInfo() {
        return ScreenUtils.getScreenWidth() + "x" + ScreenUtils.getHeight();
    }

    public String getNetworkInfo() {
        return String.valueOf(NetworkUtil.getNetworkType());
    }

    public AdRequestBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public int getAdType() {
        return adType;
    }

    public AdSpace2 getAdSpace() {
        return adSpace;
    }

    public AdPlacement getPlacement() {
        return new AdPlacement(adSpace.getAdSpaceId(), Constants.getAppId());
    }

    /** The ads asked for, at most max; the space's own number when none was set. */
    public int getAdCount(int max) {
        return Math.min(count > 0 ? count : adSpace.getAdNum(), max);
    }

    public RequestParams getUserParams() {
        return requestParams;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSourceId() {
        return adSpace.getAdSpaceId();
    }

    // Nothing in the SDK sets a scene.
    public int getSceneType() {
        return 0;
    }
}
