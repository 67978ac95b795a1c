/*
 * Rounded view-more text button, centered horizontally 10 dp under the centered mute view. It uses
 * the same semi-transparent dark rounded background as the retry button and forwards clicks and
 * touches to the PlayerEventListener.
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
 * 居中按钮下方的查看更多按钮
 */
public final class ViewMoreButton extends TextView implements OverlayView {

    @Override
    public final boolean isSelected2() {
        return selected;
    }

    @Override
    public final void setSelected2(boolean yes) {
        selected = yes;
    }

    private boolean selected = false;

    public ViewMoreButton(PlayerComponents dataManager, PlayerEventListener listener, Context context) {
        super(context);

        RelativeLayout.LayoutParams layoutParams = DisplayUtils2.createWrapContentParams();
        CenterMuteView view = dataManager.getMuteView();
        // Anchoring needs the mute view's id, which CenterMuteView sets from hashCode; without a
        // mute view, the button falls to the top of the parent.
        if (view != null) {
            layoutParams.addRule(RelativeLayout.BELOW, view.getId());
        }
        layoutParams.setMargins(0, DisplayUtils2.dpToPx(10.0f), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setLayoutParams(layoutParams);

        // Padding here is in raw pixels: 15 on the sides and 10 above and below.
        setPadding(15, 10, 15, 10);
        setText("查看更多");
        setTextSize(14);
        setTextColor(Color.WHITE);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#99373737"));
        drawable.setCornerRadius(10.0f);
        setBackgroundDrawable(drawable);

        setOnClickListener(listener);
        setOnTouchListener(listener);
    }

}
