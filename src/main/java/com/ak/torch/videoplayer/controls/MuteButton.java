/*
 * Mute toggle image at the parent's bottom-left, 16 dp in from the left edge, whose icon follows
 * the View's selected state. It is its own click listener, so a tap flips that state before the
 * PlayerEventListener sees the click, while touches go straight to the listener.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.BitmapIcons;
import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerEventListener;

/**
 * 静音
 */
public final class MuteButton extends ImageView implements View.OnClickListener, OverlayView {

    @Override
    public final boolean isSelected2() {
        return selected;
    }

    @Override
    public final void setSelected2(boolean yes) {
        selected = yes;
    }

    private PlayerEventListener listener = null;

    /**
     * Toggling first means the listener already sees the new state when it reads isSelected; with
     * a null listener only the icon changes.
     */
    @Override
    public final void onClick(View v) {
        setSelected(!isSelected());

        if (listener != null) {
            listener.onClick(v);
        }
    }

    private boolean selected = false;

    public MuteButton(PlayerEventListener listener, Context context) {
        super(context);
        this.listener = listener;

        RelativeLayout.LayoutParams layoutParams = DisplayUtils2.createLayoutParams(31, 45);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.leftMargin = DisplayUtils2.dpToPx(16.0f);

        setLayoutParams(layoutParams);
        setId(hashCode());
        setPadding(DisplayUtils2.dpToPx(11.0f), DisplayUtils2.dpToPx(11.0f), 0, DisplayUtils2.dpToPx(11.0f));
        setScaleType(ScaleType.FIT_XY);

        StateListDrawable states = new StateListDrawable();
        // Unselected shows icon8 and selected shows icon9; NativeLayouter selects this button when
        // the player is muted or fullscreen.
        states.addState(new int[]{-android.R.attr.state_selected}, BitmapIcons.icon8);
        states.addState(new int[]{android.R.attr.state_selected}, BitmapIcons.icon9);
        setImageDrawable(states);

        setOnClickListener(this);
        setOnTouchListener(listener);
    }

}
