package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

public final class ClickReporter {
    AdInvoker tracker = null;

    public ClickReporter(AdInvoker tracker) {
        this.tracker = tracker;
    }

    /**
     * Does nothing when there is no tracker; otherwise the report runs as a task on the main
     * thread.
     */
    public final void reportClick(String token, Activity activity, View view, final Point clickPoint, final Point shakePoint) {
        if (tracker != null) {
            AppContext.runOnUiThread(new ClickReportTask(this, token, activity, view, clickPoint, shakePoint));
        }
    }
}
