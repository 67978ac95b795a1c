package com.lorsatix.widget.library;

import android.content.Context;
import android.widget.FrameLayout;

/** Base of the pull-to-refresh widgets: the pull mode and the end-of-list listener. */
public abstract class PullToRefreshBase extends FrameLayout {

    /** Only DISABLED is asked for: the widget has no pull gesture. */
    public enum Mode {
        DISABLED
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    protected OnLastItemVisibleListener onLastItemVisibleListener;

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public void setMode(Mode mode) {
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }
}
