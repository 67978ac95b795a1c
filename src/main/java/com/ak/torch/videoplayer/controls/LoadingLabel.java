/*
 * Centred loading text at 16sp that forwards clicks and touches to the player listener.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerEventListener;

public final class LoadingLabel extends TextView implements OverlayView {
    private boolean selected = false;

    public LoadingLabel(PlayerEventListener listener, Context context) {
        super(context);
        RelativeLayout.LayoutParams params = DisplayUtils2.createWrapContentParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        // LoadingView places itself LEFT_OF this id, so the spinner sits just before the text.
        // This label must exist before that view is built.
        setId(this.hashCode());
        setText("正在加载中");
        setTextSize(16);
        setTextColor(0xffffffff);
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
