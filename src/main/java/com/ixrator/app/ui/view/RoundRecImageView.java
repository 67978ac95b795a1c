package com.ixrator.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A news picture in the news list rows (item_new_sone). */
public class RoundRecImageView extends ImageView {
    public RoundRecImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
