package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerComponents;
import com.bytedance.bdtracker.PlayerEventListener;

/**
 * Shows the current playback time. It sits to the right of the mute button and is aligned with
 * it vertically.
 */
public final class CurrentTimeLabel extends TextView implements OverlayView {
    private boolean selected = false;

    public CurrentTimeLabel(PlayerComponents dataManager, PlayerEventListener listener, Context context) {
        super(context);

        RelativeLayout.LayoutParams params = DisplayUtils2.createWrapContentParams();

        // The mute button has to be created first, or this label loses its position rules and
        // falls back to the parent's top-left.
        MuteButton muteButton = dataManager.getMuteButton();
        if (null != muteButton) {
            params.addRule(RelativeLayout.RIGHT_OF, muteButton.getId());
            params.addRule(RelativeLayout.ALIGN_TOP, muteButton.getId());
            params.addRule(RelativeLayout.ALIGN_BOTTOM, muteButton.getId());
        }
        params.setMargins(DisplayUtils2.dpToPx(10), 0, DisplayUtils2.dpToPx(8), 0);

        setLayoutParams(params);
        // Other views, such as ProgressBar2, anchor themselves to this id.
        setId(this.hashCode());
        setText("00:00");
        setTextSize(10);
        setTextColor(0xffffffff);
        setGravity(Gravity.CENTER);
        setOnClickListener(listener);
        setOnTouchListener(listener);
    }

    @Override
    public final boolean isSelected2() {
        return selected;
    }

    @Override
    public final void setSelected2(boolean selected) {
        this.selected = selected;
    }
}
