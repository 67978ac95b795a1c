/*
 * Starts the page's two ad loads, giving each an AdLoadCallback tagged 0 or 1 that shares one
 * latch, then blocks the background thread until that latch reaches zero.
 */
package com.ak.torch.plak.ui;

import com.bytedance.bdtracker.AdLoaderBuilder;
import com.bytedance.bdtracker.AdSpace2;
import com.bytedance.bdtracker.Constants;
import com.bytedance.bdtracker.MultiSourceAdBuilder;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

final class InitCallable implements Callable {
    private InstalledPage page;

    InitCallable(InstalledPage page) {
        this.page = page;
    }

    @Override
    public final Object call() throws InterruptedException {
        // The count of two matches the two loads started below.
        CountDownLatch latch = new CountDownLatch(2);
        {
            String slotId = Constants.installedAdSpaceIds[0];

            new MultiSourceAdBuilder(page.getActivity(), new AdLoadCallback(page, latch, 0), new AdSpace2(slotId).addSize(200, 200)).setAdStyle(12).load(AdLoaderBuilder.MODE_SINGLE);
        }
        {
            // When only one id is configured, both loads use it; InstalledPage returns before
            // starting this task if the array is null or empty, so index 0 always exists here.
            String slotId2 = Constants.installedAdSpaceIds.length != 1 ? Constants.installedAdSpaceIds[1] : Constants.installedAdSpaceIds[0];

            AdLoaderBuilder loader = new MultiSourceAdBuilder(page.getActivity(), new AdLoadCallback(page, latch, 1), new AdSpace2(slotId2).addSize(200, 200)).setAdStyle(12);
            // Only the second request carries the app's name as a parameter.
            loader.withParams(page.appInfo.getName(), null);
            loader.load(AdLoaderBuilder.MODE_SINGLE);
        }

        latch.await();
        return null;
    }
}
