/*
 * Clickable ad view whose JSON may carry a linked image under the "linkedimg" key, and whose show
 * report also drives the offline splash pipeline for its ad space.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;
import android.view.View;

import com.ak.torch.base.model.AdSlotInfo;

import java.io.File;

import org.json.JSONObject;

public final class LinkedImageAdView extends ClickableAdView implements LinkedImageAd {
    public LinkedImageAdView(AdSlotInfo adSlotInfo, int i) {
        super(adSlotInfo, i);
    }

    /**
     * The byte argument is not read; this form only marks the view as offline, which turns off the
     * offline steps in reportShow.
     */
    public LinkedImageAdView(AdSlotInfo adSlotInfo, int i, byte b) {
        super(adSlotInfo, i);
        this.offlineMode = true;
    }

    @Override
    public final boolean hasLinkedImage() {
        return !TextUtils.isEmpty(getJson().optString("linkedimg", ""));
    }

    @Override
    public final String getLinkedImage() {
        return getJson().optString("linkedimg", "");
    }

    @Override
    public final void reportShow(View view, boolean z, int i) {
        // For click source 2 outside offline mode, the ad space's offline task is rerun at once.
        // Unless the ad is persistent, today's offline folder is then deleted, before the normal
        // show report.
        if (this.clickSource == 2 && !this.offlineMode) {
            OfflineAdTask task = OfflineAdManager.getInstance().getTask(this.adInfo.getSlot().getAdSpaceId());
            if (task != null) {
                task.runImmediately();
            }
            if (!this.adInfo.getAd().isPersistent()) {
                FileUtils.deleteRecursively(new File(StorageDirs.getOfflineDir(this.adInfo.getSlot().getAdSpaceId()) + Clock.formatDate("yyyy-MM-dd", 0)));
            }
        }
        super.reportShow(view, z, i);
    }

    @Override
    public final JSONObject getJson() {
        return super.getJson();
    }
}
