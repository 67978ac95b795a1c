/*
 * Click listener for the ad info overlay; it hands click reporting, tagged "prepare", to the
 * shared task scheduler instead of doing it inline.
 */
package com.ak.torch.core.loader.view.reward;

import android.view.View;

import com.bytedance.bdtracker.TaskScheduler;

/**
 * 广告填充页点击按钮
 */
final class PrepareClickListener implements View.OnClickListener {

    final RewardVideoActivity activity;

    PrepareClickListener(RewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        TaskScheduler.getInstance().execute(new ReportClickTask(this, "prepare", view));
    }
}
