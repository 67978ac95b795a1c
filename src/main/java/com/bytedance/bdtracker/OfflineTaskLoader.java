/*
 * Loader used by the offline splash job. It rebuilds the same type 7, count 5 request for the
 * job's ad space, refreshes device info, then hands the request to an offline ad loader with
 * itself as callback.
 */
package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.PlatformSpaceInfo;
import com.ak.torch.base.model.RequestParams;

import java.util.List;

final class OfflineTaskLoader extends BaseAdLoader<List<AdSlotInfo>> {
    private OfflineSplashTask task;

    OfflineTaskLoader(OfflineSplashTask offlineSplashTask, AdRequestBuilder builder) {
        super(builder, (byte) 0);
        this.task = offlineSplashTask;
    }

    @Override
    protected final void dispatchRequest(AdRequestBuilder builder) {
        // The builder argument is not read; every dispatch builds a new one.
        AdRequestBuilder builder2 = new AdRequestBuilder(7);
        builder2.setCount(5);
        builder2.setPlatforms(AdPlatforms.getDrawerPlatforms());
        builder2.withAdSpace(this.task.offlineTask.adSpace);
        RequestParams options = new RequestParams();
        options.init();
        builder2.withRequestParams(options);
        PlatformSpaceInfo slot = new PlatformSpaceInfo();
        slot.setType(1);
        slot.setPlatformId(StringUtils.defaultIfEmpty(Constants.appKey, ""));
        slot.setPlacementId(StringUtils.defaultIfEmpty(this.task.offlineTask.adSpace.getAdSpaceId(), ""));
        builder2.setPlatformInfo(slot);
        DeviceInfo3.update();
        new OfflineAdLoader(builder2, this).load();
    }
}
