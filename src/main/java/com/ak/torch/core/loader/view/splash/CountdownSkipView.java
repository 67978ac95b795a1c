/*
 * Shows a round skip badge at the top right of a RelativeLayout parent that counts down from 5
 * once a second and then reports to a SkipListener. The first constructor starts a Timer whose
 * CountdownTask ticks off the UI thread, holds the view only weakly and calls dismiss at zero. A
 * tap cancels the timer and also calls dismiss. dismiss hands out the listener once, so whichever
 * comes first fires the callback and the other does nothing.
 */
package com.ak.torch.core.loader.view.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ak.base.log.AdLogger;
import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.DisplayUtils2;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public final class CountdownSkipView extends RelativeLayout implements View.OnClickListener {
    /**
     * Stays null when the second constructor is used, which is why onClick and stopTimer check it
     * first.
     */
    private Timer timer;
    private SkipListener listener;
    TextView skipText;

    public CountdownSkipView(Context context, SkipListener listener_) {
        super(context);
        listener = listener_;
        timer = new Timer();
        try {
            // Delay 0 and period 1000 ms: ticks run at about 0, 1, 2, 3, 4 and 5 seconds and show
            // 5 down to 0, and the listener fires on the sixth tick.
            timer.schedule(new CountdownTask(this), 0, 1000);
        } catch (Throwable e) {
            AdLogger.logThrowable(e);
        }
        setupView();
        setOnClickListener(this);
    }

    // 不启动倒计时的构造方法
    public CountdownSkipView(Context context, SkipListener listener_, byte marker) {
        super(context);
        setupView();
        listener = listener_;
        setOnClickListener(this);
    }

    private void setupView() {
        skipText = new TextView(getContext());
        skipText.setTextColor(Color.WHITE);
        skipText.setTextSize(15);
        skipText.setGravity(Gravity.CENTER);
        addView(skipText);
        setGravity(Gravity.CENTER);
        // 60 by 60 passed through DisplayUtils2.dpToPx, with a 15 top and right margin passed the same way, pinned
        // to the parent's right edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtils2.dpToPx(60f), DisplayUtils2.dpToPx(60f));
        layoutParams.setMargins(0, DisplayUtils2.dpToPx(15f), DisplayUtils2.dpToPx(15f), 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        setLayoutParams(layoutParams);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#B1858585"));
        // A corner radius larger than half of the box's side rounds the badge into a circle.
        drawable.setCornerRadius(255);
        setBackgroundDrawable(drawable);
    }

    /**
     * Text updates go through AppContext.runOnUiThread, since Timer ticks run off the UI thread.
     */
    public final void showCountdown(int time) {
        updateText(String.valueOf(time));
    }

    private void updateText(String txt) {
        AppContext.runOnUiThread(new SkipTextUpdater(this, txt));
    }

    @Override
    public final void onClick(View v) {
        if (null != timer) {
            timer.cancel();
            timer.purge();
        }
        dismiss();
    }

    /**
     * Clearing the listener before the call makes later taps or ticks do nothing.
     */
    private void dismiss() {
        SkipListener current;
        // A tap runs on the UI thread and a tick runs on the timer thread; the lock lets only one
        // of them read a non-null listener.
        synchronized (this) {
            current = listener;
            listener = null;
        }
        if (null != current) {
            current.onCountdownFinished();
        }
    }

    /**
     * Unlike onClick, this stops the ticks without calling the listener.
     */
    public final void stopTimer() {
        if (null != timer) {
            try {
                timer.cancel();
            } catch (Throwable e) {
                AdLogger.logThrowable(e);
            }
        }
    }

    /**
     * 倒计时结束或点击跳过时的回调
     */
    public interface SkipListener {
        void onCountdownFinished();
    }

    static final class CountdownTask extends TimerTask {
        private int time = 5;
        /**
         * Held weakly so the timer thread does not keep a detached view alive; once the view is
         * collected, the task cancels itself.
         */
        private WeakReference<CountdownSkipView> activityRef;

        CountdownTask(CountdownSkipView skipView) {
            activityRef = new WeakReference<>(skipView);
        }

        @Override
        public final void run() {
            CountdownSkipView view = activityRef.get();
            if (null != view) {
                // At zero the task stops itself and dismisses, then still falls through to show 0;
                // time becomes -1, but no further tick runs after cancel.
                if (time == 0) {
                    cancel();
                    view.dismiss();
                }
                view.updateText(time-- + "");
            } else {
                cancel();
            }
        }
    }
}
