/*
 * Bitmap cache that counts its size with ImageLoaderConfig.getBitmapSize rather than by number of
 * entries, and tells ImageLoaderConfig each time an entry leaves.
 */
package com.bytedance.bdtracker;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 封装图片缓存对象以及维护相关的内存变量
 */
final class BitmapLruCache extends LruCache {

    BitmapLruCache(final int maxSize) {
        super(maxSize);
    }

    /**
     * LruCache is used raw here, so any value that is not a Bitmap throws ClassCastException when
     * it is added.
     */
    @Override protected final int sizeOf(final Object o, final Object o2) {
        return ImageLoaderConfig.getBitmapSize((Bitmap) o2);
    }

    /**
     * The eviction flag is ignored, so explicit removals and replacements also call
     * onBitmapEvicted, not only size-driven evictions.
     */
    @Override protected final void entryRemoved(final boolean b, final Object o, final Object o2, final Object o3) {
        ImageLoaderConfig.onBitmapEvicted();
    }
}
