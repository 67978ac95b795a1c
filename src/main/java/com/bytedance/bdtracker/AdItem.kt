/*
 * Wraps one NativeAd in a data class with a fixed-label toString.
 */
package com.bytedance.bdtracker

import com.ixrator.mod.ad.NativeAd

data class AdItem(val mAd: NativeAd) {
    override fun toString() = "ListItemCommAd(mAd=$mAd)"
}
