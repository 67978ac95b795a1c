/*
 * Glide helpers for book covers. They clear a view's pending load, supply the default cover
 * placeholder, and load a URL at a fixed pixel size.
 */
package com.teltaza.base.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.teltaza.base.R;

/** Glide calls for book covers. */
public class ImageHelper {
    public static void clear(Context context, ImageView view) {
        Glide.with(context).clear(view);
    }

    public static RequestOptions defaultOptions() {
        // Every call returns new options that show icon_book_detail_default while a cover loads.
        return RequestOptions.placeholderOf(R.mipmap.icon_book_detail_default);
    }

    public static void loadWithOptionsAndSize(Context context, String url, ImageView view, RequestOptions options, int width, int height) {
        // The load is sized to width × height pixels by calling override on the options object the
        // caller passed in.
        Glide.with(context).load(url).apply(options.override(width, height)).into(view);
    }
}
