/*
 * A background task queued at priority 99 that empties the reward video cache root while keeping
 * the directory for the current date, so only that day's files remain.
 */
package com.ak.torch.core.loader.view.reward;

import com.bytedance.bdtracker.FileUtils;
import com.bytedance.bdtracker.PriorityTask;

final class CleanCacheTask extends PriorityTask {
    private RewardVideoCache owner;

    CleanCacheTask(RewardVideoCache owner, String name) {
        super(name, 99);
        this.owner = owner;
    }

    @Override
    public final Object call() {
        FileUtils.clearDirectoryExcept(owner.paths.getRootDir(), owner.paths.getDateDir());
        return null;
    }
}
