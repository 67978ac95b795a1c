package com.ak.torch.core.loader.view.splash;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.DisplayUtils2;

/**
 * Wraps its content, with a 15 top and right margin passed through DisplayUtils2.dpToPx, and is pinned to the
 * parent's right edge, matching the skip button's placement.
 */
public final class CornerContainer extends RelativeLayout {

    public CornerContainer(Context context) {
        super(context);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DisplayUtils2.dpToPx(15f), DisplayUtils2.dpToPx(15f), 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setLayoutParams(layoutParams);
    }
}
