package com.bytedance.bdtracker;

import android.graphics.Bitmap;

import com.ak.base.log.AdLogger;

/**
 * The torch image loader's memory accounting: a kept bitmap weighs its bytes.
 */
final class ImageLoaderConfig {

    static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    static void onBitmapEvicted() {
        AdLogger.debug("image cache: a bitmap left memory");
    }
}
