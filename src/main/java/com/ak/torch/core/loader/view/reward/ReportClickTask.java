/*
 * A background task at priority 99 that reports a click on the given view, along with the down and
 * up touch points the controller recorded. It reports only when the controller's shouldReport
 * allows it.
 */
package com.ak.torch.core.loader.view.reward;

import android.view.View;

import com.bytedance.bdtracker.PriorityTask;

final class ReportClickTask extends PriorityTask {
    private AdClickListener owner;
    private View view;

    ReportClickTask(AdClickListener owner, String name, View view) {
        super(name, 99);
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final Object call() {
        if (owner.controller.shouldReport()) {
            owner.controller.reporter.reportClick(view, owner.controller.downPoint, owner.controller.upPoint);
        }
        return null;
    }
}
