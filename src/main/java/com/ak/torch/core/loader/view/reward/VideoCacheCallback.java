/*
 * Finishes one SaveVideoTask's download. It checks that the file exists and matches the expected
 * MD5, then records the path on the content and the owner and tells the owner's listener and
 * RewardVideoCache that the video is ready.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.base.log.AdLogger;
import com.bytedance.bdtracker.DownloadListener2;
import com.bytedance.bdtracker.FileUtils;

import java.io.File;

/**
 * Download callback for one SaveVideoTask. Every failure path is reported through
 * RewardVideoCache.notifyFailure with the loader's id and an error code.
 */
final class VideoCacheCallback implements DownloadListener2 {

    private SaveVideoTask holder;

    VideoCacheCallback(SaveVideoTask holder) {
        this.holder = holder;
    }

    @Override
    public final void onCompleted(String key, File file) {
        try {
            if (file == null || !file.exists()) {
                RewardVideoCache.notifyFailure(holder.owner, holder.owner.loader.getKey(), 30030001, "广告缓存文件为空");
                return;
            }
            //视频MD5校验
            if (!FileUtils.verifyMd5(file, holder.content.toJson(true).optString("video_md5"))) {
                RewardVideoCache.notifyFailure(holder.owner, holder.owner.loader.getKey(), 30030003, "激励视频MD5校验未通过");
                FileUtils.deleteRecursively(file);
                return;
            }
            String absolutePath = file.getAbsolutePath();
            // The path and cachedVideo are set before onTitleReceived so that the listener already
            // sees a playable video.
            holder.content.setVideoPath(absolutePath);
            holder.owner.cachedVideo = holder.content;

            holder.owner.listener.onTitleReceived(holder.owner.loader.getKey());
            RewardVideoCache.markReady(holder.owner);
            AdLogger.debug("激励视频广告预加载成功:" + absolutePath);
        } catch (Exception e) {
            // Any exception in this method, including one from the listener call, is reported with
            // code 30030004 and its message.
            AdLogger.logThrowable(e);
            RewardVideoCache.notifyFailure(holder.owner, holder.owner.loader.getKey(), 30030004, "文件 Exception:" + e.getMessage());
        }
    }

    @Override
    public final void onFailed(String key, String errorMessage) {
        RewardVideoCache.notifyFailure(holder.owner, holder.owner.loader.getKey(), 30030001, errorMessage);
    }
}
