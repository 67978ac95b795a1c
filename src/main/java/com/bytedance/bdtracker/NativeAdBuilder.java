package com.bytedance.bdtracker;

/**
 * AdApi.createNativeLoader: the ad space of a native request, and its flag, to copy per request.
 */
public final class NativeAdBuilder implements CopyableBuilder {
    private final AdSpace2 space;
    private boolean flag;

    public NativeAdBuilder(AdSpace2 space) {
        this.space = space;
    }

    @Override
    public CopyableBuilder copy() {
        return new NativeAdBuilder(space).withFlag(flag);
    }

    @Override
    public CopyableBuilder withFlag(boolean flag) {
        this.flag = flag;
        return this;
    }
}
