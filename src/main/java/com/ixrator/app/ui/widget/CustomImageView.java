/*
 * A plain ImageView subclass with the two standard constructors, so it can be built in code or
 * inflated from a layout.
 */
package com.ixrator.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A book cover view. */
public class CustomImageView extends ImageView {
    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
