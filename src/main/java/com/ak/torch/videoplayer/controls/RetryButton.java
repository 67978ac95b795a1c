/*
 * Rounded retry text button for the error state, centered horizontally with a 10 dp gap under the
 * error label. It sits on a semi-transparent dark rounded background and hands clicks and touches
 * to the PlayerEventListener.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerComponents;
import com.bytedance.bdtracker.PlayerEventListener;

/**
 * 错误信息重试按钮
 */
public final class RetryButton extends TextView implements OverlayView {

    @Override
    public final boolean isSelected2() {
        return selected;
    }

    @Override
    public final void setSelected2(boolean yes) {
        selected = yes;
    }

    private boolean selected = false;

    public RetryButton(PlayerComponents dataManager, PlayerEventListener listener, Context context) {
        super(context);

        RelativeLayout.LayoutParams layoutParams = DisplayUtils2.createWrapContentParams();

        ErrorLabel view = dataManager.getErrorLabel();
        // If the error label does not exist yet, only the horizontal centering and the top margin
        // apply, so the button sits at the top of the parent.
        if (view != null) {
            layoutParams.addRule(RelativeLayout.BELOW, view.getId());
        }
        layoutParams.setMargins(0, DisplayUtils2.dpToPx(10.0f), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setLayoutParams(layoutParams);

        // Unlike the dp-converted margin, these padding values are raw pixels.
        setPadding(15, 10, 15, 10);
        setText("点击重试");
        setTextSize(14);
        setTextColor(Color.WHITE);

        GradientDrawable drawable = new GradientDrawable();
        // The alpha byte 0x99 is 153 of 255, about 60 percent opaque.
        drawable.setColor(Color.parseColor("#99373737"));
        drawable.setCornerRadius(10.0f);
        setBackgroundDrawable(drawable);

        setOnClickListener(listener);
        setOnTouchListener(listener);
    }

}
