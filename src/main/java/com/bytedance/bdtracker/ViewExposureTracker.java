/*
 * Watches one View and calls the listener's onShow once the view is more than half visible after a
 * one-second wait. startTracking hooks scroll and layout changes and a screen-state receiver, and
 * each change runs checkVisibility. A qualifying check starts a delayed message on a
 * VisibilityHandler, and a later qualifying check made while pendingReport is set reports the
 * show. stopTracking removes the hooks and allows a new report, and checks do nothing until
 * enable() is called.
 */
package com.bytedance.bdtracker;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashMap;

import com.ak.base.log.AdLogger;

/**
 * 曝光监控，1s内所测View>50%reported
 */
public final class ViewExposureTracker implements ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {
    private View view;
    /**
     * Keyed by view but local to this instance, so it only sees trackers registered through this
     * object.
     */
    private HashMap<View, ViewExposureTracker> trackedViews = new HashMap<>();
    private ViewEventListener listener;

    /**
     * Set by enable(); until then every visibility check returns at once.
     */
    private boolean enable = false;
    /**
     * Reused on each check; getLocalVisibleRect fills it with the visible part in the view's own
     * coordinates.
     */
    private Rect visibleRect = new Rect();
    Handler handler = null;

    /**
     * 是否已经上报过
     */
    boolean isVisibleReported = false;

    /**
     * 是否有待上报的曝光事件（由handler触发）
     */
    boolean pendingReport = false;

    public ViewExposureTracker(View view, ViewEventListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * @see ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
     */
    @Override
    public final void onGlobalLayout() {
        checkVisibility();
    }

    /**
     * @see ViewTreeObserver.OnScrollChangedListener#onScrollChanged()
     */
    @Override
    public final void onScrollChanged() {
        checkVisibility();
    }


    public final void startTracking() {
        if (view == null) {
            return;
        }
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        // 如果view对象之前设置过一个或多个监听器，一定先移除。
        ViewExposureTracker tracker = trackedViews.get(view);
        // removeOnGlobalLayoutListener exists only from API 16, so on older versions the previous
        // tracker's layout listener stays attached.
        if (tracker != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnScrollChangedListener(tracker);
            if (Build.VERSION.SDK_INT >= 16) {
                viewTreeObserver.removeOnGlobalLayoutListener(tracker);
            }
        }
        trackedViews.put(view, this);

        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnScrollChangedListener(this);
            viewTreeObserver.addOnGlobalLayoutListener(this);
        }

        IntentFilter screenStateFilter = new IntentFilter();
        screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
        // This registration must be matched by stopTracking, whose unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        AppContext.getContext().registerReceiver(screenReceiver, screenStateFilter);
    }

    private BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);


    public final void checkVisibility() {
        if (!enable) {
            return;
        }
        boolean visible = view.isShown() && view.getLocalVisibleRect(visibleRect);
        // A zero width or height gives area 0, which fails the check below and so never reaches
        // the division.
        final int totalViewArea = view.getWidth() * view.getHeight();

        if (!isVisibleReported && visible && totalViewArea > 0) {
            int visibleViewArea = visibleRect.width() * visibleRect.height();
            // A 200×100 view with 200×60 visible gives 0.6 and proceeds; with 200×50 visible it
            // gives exactly 0.5 and does not.
            float viewPercentage = (float) visibleViewArea / (float) totalViewArea;

            if (viewPercentage > 0.5) {
                if (!pendingReport) {
                    if (handler == null) {
                        handler = new VisibilityHandler(this);
                    }
                    // Each qualifying check made while no report is pending posts another message
                    // 10 for one second later.
                    handler.sendEmptyMessageDelayed(10, 1000L);
                    AdLogger.debug("展示计时。。。。");
                } else {
                    // The report happens here, not in the handler: the flag is cleared and
                    // isVisibleReported set, so onShow fires once until stopTracking.
                    pendingReport = false;
                    isVisibleReported = true;
                    listener.onShow(view);
                }
            }
        }
    }

    public final void stopTracking() {
        if (view != null) {
            // Clearing the flag lets a later startTracking report the view again.
            isVisibleReported = false;
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();

            if (viewTreeObserver.isAlive()) {
                viewTreeObserver.removeOnScrollChangedListener(this);

                if (Build.VERSION.SDK_INT >= 16) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
            }

            // remove system UI visibility listener
            view.setOnSystemUiVisibilityChangeListener(null);
        }

        trackedViews.remove(this);
        AppContext.getContext().unregisterReceiver(screenReceiver);
    }

    public final ViewExposureTracker enable() {
        enable = true;
        return this;
    }
}
