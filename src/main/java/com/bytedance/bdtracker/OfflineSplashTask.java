/*
 * Scheduled job for the offline splash fetch. It deletes past-dated offline folders for the ad
 * space, then sends a type 7, count 5 request for that space through an offline loader. Finally it
 * records the request time and schedules the next run.
 */
package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.PlatformSpaceInfo;
import com.ak.torch.base.model.RequestParams;

import java.io.File;
import java.text.ParseException;

final class OfflineSplashTask extends ScheduledTask {
    final OfflineAdTask offlineTask;

    OfflineSplashTask(OfflineAdTask offlineAdTask, String str, long j, boolean z) {
        super(str, j, z);
        this.offlineTask = offlineAdTask;
    }

    @Override
    protected final void execute() {
        // remove offline ad folders that are dated before today
        File[] listFiles = new File(StorageDirs.getOfflineDir(this.offlineTask.adSpace.getAdSpaceId())).listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                try {
                    // Folder names that fail to parse as dates are logged and kept.
                    if (Clock.compareDates(Clock.formatDate("yyyy-MM-dd", 0), file.getName(), "yyyy-MM-dd") == 1) {
                        FileUtils.deleteRecursively(file);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        AdRequestBuilder adRequestBuilder = new AdRequestBuilder(7);
        adRequestBuilder.setCount(5);
        adRequestBuilder.setPlatforms(AdPlatforms.getDrawerPlatforms());
        adRequestBuilder.withAdSpace(this.offlineTask.adSpace);
        RequestParams options = new RequestParams();
        options.init();
        adRequestBuilder.withRequestParams(options);
        PlatformSpaceInfo slot = new PlatformSpaceInfo();
        slot.setType(1);
        slot.setPlatformId(StringUtils.defaultIfEmpty(Constants.appKey, ""));
        slot.setPlacementId(StringUtils.defaultIfEmpty(this.offlineTask.adSpace.getAdSpaceId(), ""));
        adRequestBuilder.setPlatformInfo(slot);
        OfflineTaskLoader offlineTaskLoader = new OfflineTaskLoader(this, adRequestBuilder);
        offlineTaskLoader.requestAd();
        // The request time is stored before rescheduling because the next delay is computed from
        // it. With a 4 hour interval, the next run lands about 4 hours later unless that passes
        // the next day reference.
        this.offlineTask.config.markRequested();
        this.offlineTask.schedule(false, true);
    }

    @Override
    protected final String getLockPrefix() {
        return StorageDirs.getRootDir() + "single_process_";
    }
}
