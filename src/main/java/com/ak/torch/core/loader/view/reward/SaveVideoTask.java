/*
 * Background task that stores a reward ad's video locally. It reads the video URL from the ad
 * content and names the file by the URL's MD5 under the cache's dated folder. It then reuses an
 * existing file or downloads a new one, handing either result to a VideoCacheCallback. Content
 * without a video URL is reported as failure code 30030002, and nothing is downloaded.
 */
package com.ak.torch.core.loader.view.reward;

import android.text.TextUtils;

import com.ak.torch.base.data.AdData;
import com.bytedance.bdtracker.DownloadListener2;
import com.bytedance.bdtracker.DownloadQueue;
import com.bytedance.bdtracker.FileDownloader;
import com.bytedance.bdtracker.Md5Utils;
import com.bytedance.bdtracker.PriorityTask;

import java.io.File;

final class SaveVideoTask extends PriorityTask {

    final RewardVideoCache owner;

    final AdData content;

    private boolean useDownload;

    SaveVideoTask(RewardVideoCache owner, String name, AdData content, boolean useDownload) {
        super(name, 99);
        this.owner = owner;
        this.content = content;
        this.useDownload = useDownload;
    }

    @Override
    public final Object call() {
        String videoUrl = content.toJson(true).optString("video");
        if (TextUtils.isEmpty(videoUrl)) {
            String msg = "返回非视频广告";
            RewardVideoCache.notifyFailure(owner, owner.loader.getKey(), 30030002, msg);
        } else {
            // The hash gives a stable name, so the same URL maps to the same file within one day's
            // folder.
            String fileName = Md5Utils.md5(videoUrl);
            RewardVideoCache.CachePathBuilder paths = owner.paths;
            DownloadListener2 callback = new VideoCacheCallback(this);
            File file = new File(paths.buildPath() + fileName);
            // Reuse an already cached file before downloading again.
            if (file.exists()) {
                callback.onCompleted("", file);
            } else if (useDownload) {
                FileDownloader.getInstance().download(videoUrl, paths.buildPath(), fileName, "", callback);
            } else {
                DownloadQueue.getInstance().enqueue(new DownloadQueue.Request(videoUrl, paths.buildPath(), fileName, ""), callback);
            }
        }
        return null;
    }
}
