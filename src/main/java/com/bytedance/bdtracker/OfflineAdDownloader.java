/*
 * Stores one ad for offline display, with all work done in the constructor. It clears the ad's
 * dated folder, requests the ad's media files into the temp directory, then writes the ad JSON to
 * a file named from ad id, creative id and update time. When not on network type 1 and the ad
 * space's task is disabled, only the JSON is written. When the ad has no valid date, nothing is
 * written.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdSlotInfo;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public final class OfflineAdDownloader {
    private File offlineFile;
    private AdSlotInfo slotInfo;
    private String tempDir;

    public OfflineAdDownloader(AdSlotInfo adSlotInfo) {
        boolean z = true;
        this.slotInfo = adSlotInfo;
        String offlineDir = StorageDirs.getOfflineDir(adSlotInfo.getSlot().getAdSpaceId());
        this.tempDir = StorageDirs.getTempDir();
        // Any existing folder for this valid date is removed first, so earlier files for that date
        // are dropped. With an empty valid date, the path is the ad-space offline folder itself.
        File file = new File(offlineDir + adSlotInfo.getAd().getValidDate());
        if (file.exists()) {
            FileUtils.deleteRecursively(file);
        }
        this.offlineFile = new File(StorageDirs.getOfflineDir(adSlotInfo.getSlot().getAdSpaceId()) + adSlotInfo.getAd().getValidDate() + "/" + adSlotInfo.getAd().getAdId() + "_" + adSlotInfo.getAd().getCreativeId() + "_" + adSlotInfo.getAd().getUpdateTime() + "");
        OfflineAdTask task = OfflineAdManager.getInstance().getTask(adSlotInfo.getSlot().getAdSpaceId());
        int networkType = NetworkUtil.getNetworkType();
        if (networkType != 1) {
            // z stays true when there is no task, so a missing task counts as enabled.
            if (!(task == null || task.enabled)) {
                z = false;
            }
            // a disabled task only stores the ad data without fetching its resources
            if (!z) {
                save();
                return;
            }
        }
        if (this.slotInfo.getAd().getValidDate().length() == 0) {
            AdLogger.info("");
            return;
        }
        // Each of the five media keys that is present and non-empty triggers one download; absent
        // keys are skipped.
        JSONObject json = this.slotInfo.getJson();
        String optString = json.optString("contentimg", "");
        if (!TextUtils.isEmpty(optString)) {
            FileDownloader.getInstance().download(optString, this.tempDir, "", "", null);
        }
        optString = json.optString("video", "");
        String videoMd5 = json.optString("video_md5", "");
        if (!TextUtils.isEmpty(optString)) {
            VideoDownloader.getInstance().download(new VideoDownloader.Request(optString, this.tempDir, "", "", videoMd5), null);
        }
        optString = json.optString("logo", "");
        if (!TextUtils.isEmpty(optString)) {
            FileDownloader.getInstance().download(optString, this.tempDir, "", "", null);
        }
        optString = json.optString("linkedimg", "");
        if (!TextUtils.isEmpty(optString)) {
            FileDownloader.getInstance().download(optString, this.tempDir, "", "", null);
        }
        optString = json.optString("icon", "");
        if (!TextUtils.isEmpty(optString)) {
            FileDownloader.getInstance().download(optString, this.tempDir, "", "", null);
        }
        save();
    }

    /**
     * An IOException is logged and not rethrown, so the constructor ends normally even when the
     * file cannot be written.
     */
    private void save() {
        try {
            FileUtils.writeText(this.offlineFile, this.slotInfo.getJson().toString());
            AdLogger.info("offline ad save over. ");
        } catch (IOException e) {
            AdLogger.logError(e);
        }
    }
}
