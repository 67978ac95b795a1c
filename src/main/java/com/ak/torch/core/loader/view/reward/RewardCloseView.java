/*
 * Round, semi-transparent dark badge holding a 15 dp close icon, placed at the top left of a
 * RelativeLayout parent with 15 dp margins. It starts hidden, so its owner must make it visible.
 */
package com.ak.torch.core.loader.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.BitmapIcons;
import com.bytedance.bdtracker.DisplayUtils2;

public final class RewardCloseView extends RelativeLayout {

    public RewardCloseView(Context context) {
        super(context);

        // Close ic.
        ImageView icon = new ImageView(getContext());
        // FIT_XY stretches the drawable to exactly the 15 dp square, whatever its aspect ratio.
        icon.setScaleType(ImageView.ScaleType.FIT_XY);
        LayoutParams layoutParams = new LayoutParams(DisplayUtils2.dpToPx(15f), DisplayUtils2.dpToPx(15f));
        icon.setLayoutParams(layoutParams);
        icon.setImageDrawable(BitmapIcons.closeIcon);
        addView(icon);
        // Parent.
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.setMargins(DisplayUtils2.dpToPx(15f), DisplayUtils2.dpToPx(15f), 0, 0);
        setLayoutParams(layoutParams);
        setPadding(DisplayUtils2.dpToPx(8f), DisplayUtils2.dpToPx(8f), DisplayUtils2.dpToPx(8f), DisplayUtils2.dpToPx(8f));
        GradientDrawable shape = new GradientDrawable();
        // Alpha 0xB2 is 178 of 255, about 70 percent opaque black.
        shape.setColor(Color.parseColor("#B2000000"));
        // The badge is 15 dp plus 8 dp padding per side, 31 dp in all. That is 93 px at 3x
        // density, and the 100 px radius exceeds half of it, so the shape draws as a circle.
        shape.setCornerRadius(100f);
        setBackgroundDrawable(shape);
        setVisibility(GONE);
    }
}
