package com.bytedance.bdtracker;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The torch SDK's image loader (its ad views' and pages' images): fetches an image URL
 * on the HTTP workers and shows it in the view on the main thread, telling the listener. Bitmaps
 * asked to be kept stay in memory (BitmapLruCache, an eighth of the heap) and are shown from there
 * next time.
 */
public final class ImageLoader {
    static final BitmapLruCache CACHE = new BitmapLruCache((int) (Runtime.getRuntime().maxMemory() / 8));

    public static void load(String url, ImageView view) {
        loadWithCallback(url, view, true, null);
    }

    public static void loadWithCallback(String url, ImageView view, boolean keepInMemory,
                                        BitmapLoader.DisplayListener listener) {
        BitmapLoader loader = new BitmapLoader(url, view, keepInMemory, listener);
        Bitmap kept = (Bitmap) CACHE.get(url);
        if (kept != null) {
            loader.show(kept);
        } else {
            RequestDispatcher.getInstance().enqueue(new HttpGetRequest(new HttpRequest(url, "")).setListener(loader));
        }
    }
}
