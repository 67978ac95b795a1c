package com.teltaza.base.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Loads an image URL or a bitmap into a view through Glide. */
public class ImageLoader {
    public static RequestOptions getDefaultOptions() {
        return ImageHelper.defaultOptions();
    }

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /** A cover image: the URL over the default cover placeholder. */
    public static void loadCoverImage(Context context, String url, ImageView view) {
        loadImageWithOptions(context, url, view, getDefaultOptions());
    }

    public static void loadImageWithOptions(Context context, String url, ImageView view, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(view);
    }

    public static void loadBitmap(Context context, Bitmap bitmap, ImageView view) {
        Glide.with(context).load(bitmap).into(view);
    }
}
