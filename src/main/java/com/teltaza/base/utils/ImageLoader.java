/*
 * Glide helpers with two entry points. A shared instance offers plain loads and loads with a
 * placeholder, and static methods load with options the caller supplies.
 */
package com.teltaza.base.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Loads images into views through Glide. */
public class ImageLoader {
    public static final ImageLoader INSTANCE = new ImageLoader();

    public static RequestOptions defaultCoverOption() {
        // This returns fresh, empty options each call, so loadGlide with them behaves like a plain
        // load until the caller adds settings.
        return new RequestOptions();
    }

    public static void loadGlide(Context context, String url, ImageView view, RequestOptions options) {
        Glide.with(context).load(url).apply(options).into(view);
    }

    public void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public void loadImageWithPlaceholder(Context context, String url, ImageView view, int placeholder) {
        // The placeholder resource is shown while the URL loads.
        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(placeholder)).into(view);
    }
}
