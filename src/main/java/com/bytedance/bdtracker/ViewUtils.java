package com.bytedance.bdtracker;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/** View helpers of the DSP ad views: backgrounds, images and teardown. */
public class ViewUtils {

    public static void setBackground(View view, Drawable drawable) {
        if (view != null)
            view.setBackground(drawable);
    }

    public static void setImageBitmap(ImageView view, Bitmap bitmap) {
        if (view != null)
            view.setImageBitmap(bitmap);
    }

    /** Takes the view out of its parent and drops its image and background. */
    public static void releaseView(View view) {
        if (view == null)
            return;
        if (view.getParent() instanceof ViewGroup)
            ((ViewGroup) view.getParent()).removeView(view);
        if (view instanceof ImageView)
            ((ImageView) view).setImageDrawable(null);
        view.setBackground(null);
    }

    /** Releases a layout and every view in it. */
    public static void recycle(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--)
                recycle(group.getChildAt(i));
        }
        releaseView(view);
    }
}
