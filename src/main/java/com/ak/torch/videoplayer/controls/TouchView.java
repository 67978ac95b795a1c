/*
 * A transparent view filling its parent whose only role is to receive clicks and touches and hand
 * both to the PlayerEventListener.
 */
package com.ak.torch.videoplayer.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.PlayerEventListener;

/**
 * 透明的全屏View，把点击和触摸事件交给监听器
 */
public final class TouchView extends View implements OverlayView {

    @Override
    public final boolean isSelected2() {
        return selected;
    }

    @Override
    public final void setSelected2(boolean yes) {
        selected = yes;
    }

    private boolean selected = false;

    public TouchView(PlayerEventListener listener, Context context) {
        super(context);

        RelativeLayout.LayoutParams layoutParams = DisplayUtils2.createWrapContentParams();
        // The wrap-content params are overridden to MATCH_PARENT both ways, so any tap not taken
        // by a view drawn above this one lands here.
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        setLayoutParams(layoutParams);
        setId(hashCode());
        setBackgroundColor(Color.TRANSPARENT);

        setOnClickListener(listener);
        setOnTouchListener(listener);
    }

}
