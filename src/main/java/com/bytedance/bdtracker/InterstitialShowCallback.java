/*
 * When the InterstitialAd fires onAdLoaded, casts the object to AdItem and shows it in an
 * InterstitialView built from the loader's activity and finish listener.
 */
package com.bytedance.bdtracker;

import com.ak.torch.core.ad.AdItem;
import com.ak.torch.core.loader.view.interstitial.InterstitialView;

final class InterstitialShowCallback implements AdShowListener {
    private InterstitialLoadCallback outer;

    InterstitialShowCallback(InterstitialLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onAdLoaded(Object obj) {
        AdItem innerAdItem = (AdItem) obj;
        new InterstitialView(this.outer.outer.activity, innerAdItem, this.outer.outer.params).show();
    }
}
