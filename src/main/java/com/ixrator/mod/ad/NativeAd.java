package com.ixrator.mod.ad;

/** A native ad that a list item (AdItem) wraps: the native ad beans implement it. */
public interface NativeAd {
}
