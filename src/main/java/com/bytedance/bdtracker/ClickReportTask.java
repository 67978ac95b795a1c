package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

final class ClickReportTask implements Runnable {
    private ClickReporter owner;
    private String token;
    private Activity activity;
    private View view;
    private Point clickPoint;
    private Point shakePoint;

    ClickReportTask(ClickReporter clickReporter, String token, Activity activity, View view, Point clickPoint, Point shakePoint) {
        owner = clickReporter;
        this.token = token;
        this.activity = activity;
        this.view = view;
        this.clickPoint = clickPoint;
        this.shakePoint = shakePoint;
    }

    @Override
    public final void run() {
        // Runs on the main thread (AppContext.runOnUiThread). The tracker was non-null when the task
        // was posted but is read again here.
        owner.tracker.dispatch(77601, token, activity, view, clickPoint, shakePoint);
    }
}
