/*
 * Background task at priority 99 that reports the page's root view as attached to the page's
 * callback. When the page has no callback, nothing is reported.
 */
package com.ak.torch.core.loader.view.reward;

import com.bytedance.bdtracker.PriorityTask;

final class ReportShowTask extends PriorityTask {
    private RewardVideoActivity owner;

    ReportShowTask(RewardVideoActivity owner, String name) {
        super(name, 99);
        this.owner = owner;
    }

    @Override
    public final Object call() {
        if (owner.hasCallback()) {
            owner.callback.onViewAttached(owner.root);
        }
        return null;
    }
}
