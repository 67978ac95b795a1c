package com.ixrator.mod.ad.bean;

/** An ad site (slot) of the reader, named by its channel code (one of AdChannelConfig.channelCodes). */
public class AdSiteBean {
    private final String channelCode;

    public AdSiteBean(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelCode() {
        return channelCode;
    }
}
