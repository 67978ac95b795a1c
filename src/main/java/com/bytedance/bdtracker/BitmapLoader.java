package com.bytedance.bdtracker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * One image of the torch image loader (ImageLoader): decodes the fetched bytes, keeps the bitmap
 * when asked, and on the main thread shows it in the view and tells the listener whether it
 * loaded.
 */
final class BitmapLoader implements HttpCallback {
    interface DisplayListener {
        void onLoaded(Bitmap bitmap, boolean success);
    }

    private final String url;
    private final ImageView view;
    private final boolean keepInMemory;
    private final DisplayListener listener;

    BitmapLoader(String url, ImageView view, boolean keepInMemory, DisplayListener listener) {
        this.url = url;
        this.view = view;
        this.keepInMemory = keepInMemory;
        this.listener = listener;
    }

    final void show(final Bitmap bitmap) {
        AppContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
                if (listener != null) {
                    listener.onLoaded(bitmap, bitmap != null);
                }
            }
        });
    }

    @Override
    public final void onSuccess(int statusCode, byte[] body) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
        if (bitmap != null && keepInMemory) {
            ImageLoader.CACHE.put(url, bitmap);
        }
        show(bitmap);
    }

    @Override
    public final void onHttpError(HttpTask task, int responseCode) {
        show(null);
    }

    @Override
    public final void onFailure(HttpTask task, Throwable error, String content) {
        show(null);
    }

    @Override
    public final void onStart(HttpTask task) {
    }
}
