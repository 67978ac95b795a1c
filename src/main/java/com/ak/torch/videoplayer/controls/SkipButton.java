/*
 * Outlined skip text button pinned to the parent's right edge, with white centered text and a
 * 2-pixel white rounded stroke but no fill. Clicks and touches go to the PlayerEventListener.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerEventListener;

/**
 * 跳过按钮
 */
public final class SkipButton extends TextView implements OverlayView {

    @Override
    public final boolean isSelected2() {
        return selected;
    }

    @Override
    public final void setSelected2(boolean yes) {
        selected = yes;
    }

    private boolean selected = false;

    public SkipButton(PlayerEventListener listener, Context context) {
        super(context);

        RelativeLayout.LayoutParams layoutParams = DisplayUtils2.createLayoutParams(39, 23);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Only ALIGN_PARENT_RIGHT is set, so vertically the button falls to the parent's top. The
        // 10 dp top margin then moves it down from that edge, and no bottom margin is given.
        layoutParams.setMargins(DisplayUtils2.dpToPx(10.0f), DisplayUtils2.dpToPx(10.0f), DisplayUtils2.dpToPx(10.0f), 0);

        setLayoutParams(layoutParams);
        setId(hashCode());
        setText("跳过");
        setTextSize(12);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10.0f);
        drawable.setStroke(2, Color.WHITE);
        setBackgroundDrawable(drawable);

        setOnClickListener(listener);
        setOnTouchListener(listener);
    }


}
