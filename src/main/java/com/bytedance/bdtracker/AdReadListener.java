package com.bytedance.bdtracker;

import android.view.View;

import com.ixrator.mod.ad.bean.AdSiteBean;

/** What a ReadAdView tells its host, with the ad site it shows. */
public interface AdReadListener {
    void onAdShow(AdSiteBean site);

    void onAdError(AdSiteBean site, String message);

    void onAdExposure(AdSiteBean site);

    void onAdClick(AdSiteBean site, View view);

    void onAdFailure(AdSiteBean site, String code, String message);

    void onAdClose(AdSiteBean site);
}
