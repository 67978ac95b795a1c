/*
 * Caches a reward ad's video file in a per-day folder. The constructor schedules a cleanup task,
 * saveVideo schedules a SaveVideoTask, and ready reports whether a video has been stored. Failures
 * go to the page listener and the debug log, and to an error report when the ad has slot info.
 * Fields are package-visible so the tasks can use them. cachedVideo and ready are volatile because
 * the tasks run through the scheduler rather than on the caller's thread.
 */
package com.ak.torch.core.loader.view.reward;

import android.text.TextUtils;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.data.AdData;
import com.ak.torch.core.ad.RewardAd;
import com.bytedance.bdtracker.TaskScheduler;
import com.bytedance.bdtracker.AdReportEvent;
import com.bytedance.bdtracker.Clock;
import com.bytedance.bdtracker.StorageDirs;
import com.bytedance.bdtracker.WebViewEventListener;

import java.io.File;

public final class RewardVideoCache {
    WebViewEventListener listener;
    RewardAd loader;
    CachePathBuilder paths;
    volatile AdData cachedVideo;
    volatile boolean ready = false;

    /**
     * Sets ready and always returns true; nothing here sets ready back to false.
     */
    static boolean markReady(RewardVideoCache cache) {
        cache.ready = true;
        return true;
    }

    public RewardVideoCache(RewardAd loader, WebViewEventListener callback) {
        this.listener = callback;
        this.loader = loader;
        paths = new CachePathBuilder();
        TaskScheduler.getInstance().execute(new CleanCacheTask(this, "rwd_vd_clean"));
    }

    public final void saveVideo(AdData content, boolean useDownload) {
        AdLogger.debug("激励视频素材正在保存到本地");
        TaskScheduler.getInstance().execute(new SaveVideoTask(this, "rwd_vd_clean", content, useDownload));
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * Reports a failure to the listener, logs it, and sends an error report when the ad has
     * its slot.
     */
    static void notifyFailure(RewardVideoCache cache, String key, int code, String message) {
        WebViewEventListener listener = cache.listener;
        if (listener != null) {
            listener.onPageError(key, code, message);
        }
        AdLogger.debug("激励视频预加载过程失败：" + message);
        RewardAd loader = cache.loader;
        // Each link is checked for null, so a missing loader, ad item or slot info skips only the
        // report. The listener and the log still get the failure.
        if (loader != null && loader.adItem != null && loader.adItem.getAdConfig().getSlotInfo() != null) {
            new AdReportEvent(loader.adItem.getAdConfig().getSlotInfo().getAdSpaceId(), 1, 0, 0).withResult(code, message).send();
        }
    }

    /**
     * Builds the cache folder path, computing each part on first use and reusing it afterwards.
     */
    final class CachePathBuilder {
        private String rootDir;
        private String dateDir;

        final String buildPath() {
            // A root R and a date stamp D give R + D + separator, so R must already end with a
            // separator.
            return getRootDir() + getDateDir() + File.separator;
        }

        final String getRootDir() {
            // A null or empty stored value triggers a new lookup, so an empty result from storage
            // is retried on the next call.
            if (TextUtils.isEmpty(rootDir)) {
                rootDir = StorageDirs.getRewardDir();
            }
            return rootDir;
        }

        final String getDateDir() {
            if (TextUtils.isEmpty(dateDir)) {
                // The date is fixed on first use, so on a later day the same builder still returns
                // the first day's folder.
                dateDir = Clock.formatDate("yyyyMMdd", 0);
            }
            return dateDir;
        }
    }
}
