package com.bytedance.bdtracker;

/** The ad channel codes, those the ad config names (AdConfig2), in its order. */
public class AdChannelConfig {
    public static String[] channelCodes = {AdConfig2.FH_CHANNEL, AdConfig2.DJ_CHANNEL, AdConfig2.NEWS_CHANNEL, AdConfig2.XXL_CHANNEL};
}
