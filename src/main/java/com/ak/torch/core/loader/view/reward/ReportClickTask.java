package com.ak.torch.core.loader.view.reward;

import android.view.View;

import com.bytedance.bdtracker.PriorityTask;

/**
 * Background task that reports a click with the touch-down and touch-up points recorded by the
 * page.
 */
final class ReportClickTask extends PriorityTask {
    private PrepareClickListener owner;
    private View view;

    ReportClickTask(PrepareClickListener owner, String name, View view) {
        super(name, 99);
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final Object call() {
        // Nothing is reported when the page has no callback.
        if (owner.activity.hasCallback()) {
            owner.activity.callback.onTouch(view, owner.activity.downPoint, owner.activity.upPoint);
        }
        return null;
    }
}
