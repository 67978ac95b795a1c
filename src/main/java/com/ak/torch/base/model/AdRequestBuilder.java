package com.ak.torch.base.model;

/**
 * Parameters of one torch ad request.
 */
public class AdRequestBuilder {
    private final int adType;

    public AdRequestBuilder(int adType) {
        this.adType = adType;
    }

    public int getAdType() {
        return adType;
    }
}
