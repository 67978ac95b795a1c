/*
 * Turns a vertical pull on the first child into a refresh or load-more request.
 * onInterceptTouchEvent records where the finger went down and takes over the gesture once
 * startsDrag accepts the pull. onTouchEvent then shifts the child by half the finger travel and,
 * on release, calls the listener when that shift is far enough. The busy flag is set on a trigger
 * and cleared by refreshFinish or loadMoreFinish, and it blocks new drags until the host answers.
 */
package com.teltaza.base.widgets.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.teltaza.base.R;
import com.teltaza.base.widgets.PromptLayoutHelper;

/**
 * Holds a scrolling view (its first child): pulling it down from the top asks for a refresh,
 * pulling it up from the bottom asks for more data. The host answers with refreshFinish or
 * loadMoreFinish. A child with id load_prompt_layout serves as the page's prompt layout.
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private final int touchSlop;
    private final int triggerDistance;
    private OnRefreshListener listener;
    private boolean hasMoreData = true;
    private boolean busy;
    private boolean dragging;
    private float downY;
    private PromptLayoutHelper promptLayoutHelper;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels. At density 3 this is 180 px, and because the child moves half the
        // finger travel, the finger must move 360 px to trigger.
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    /**
     * The result code is not read. Clearing busy is what lets startsDrag accept the next pull.
     */
    public void refreshFinish(int result) {
        busy = false;
    }

    public void loadMoreFinish(int result) {
        busy = false;
    }

    public PromptLayoutHelper getPromptLayoutHelper() {
        // The helper is built on the first call that finds the prompt layout, and that same helper
        // is returned on every later call.
        View promptLayout = findViewById(R.id.load_prompt_layout);
        if (promptLayoutHelper == null && promptLayout != null) {
            promptLayoutHelper = new PromptLayoutHelper(promptLayout);
        }
        return promptLayoutHelper;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Checked on each move, so the gesture is taken from the child as soon as one move
            // passes the slop at a scroll edge.
            dragging = startsDrag(ev.getY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once a drag starts it lasts for the rest of the gesture, even if the finger
                // comes back inside the slop.
                dragging = dragging || startsDrag(dy);
                if (dragging) {
                    content.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The child snaps back on both release and cancel, but only a release can trigger.
                content.setTranslationY(0);
                // The test uses the shown shift, which is half of dy. With triggerDistance 180, a
                // dy of 400 triggers and a dy of 300 does not.
                if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy / 2) >= triggerDistance) {
                    busy = true;
                    if (dy > 0) {
                        listener.onRefresh(this);
                    } else {
                        listener.onLoadMore(this);
                    }
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private boolean startsDrag(float dy) {
        if (listener == null || busy || getChildCount() == 0) {
            return false;
        }
        View content = getChildAt(0);
        // A pull down needs a child that cannot scroll up any further. A pull up needs hasMoreData
        // and a child that cannot scroll down. In both cases the move must exceed touchSlop.
        return dy > touchSlop && !content.canScrollVertically(-1)
                || dy < -touchSlop && hasMoreData && !content.canScrollVertically(1);
    }
}
