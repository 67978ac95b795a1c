/*
 * Handles the result of one ad load. On success it stores the returned list in the page's adLists
 * under a fixed index, then counts down the shared latch so the waiting loader thread can go on.
 */
package com.ak.torch.plak.ui;

import com.ak.torch.core.ad.AdItem;
import com.bytedance.bdtracker.ResultCallback;

import java.util.List;
import java.util.concurrent.CountDownLatch;

final class AdLoadCallback implements ResultCallback {
    private InstalledPage page;
    private int index;
    private CountDownLatch latch;

    AdLoadCallback(InstalledPage page, CountDownLatch latch, int index) {
        this.page = page;
        this.index = index;
        this.latch = latch;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSuccess(Object o) {
        List<AdItem> adItem = (List<AdItem>) o;
        if (page.adLists != null && latch != null) {
            page.adLists.put(index, adItem);
            latch.countDown();
        }
    }

    @Override
    public final void onError(int i, String s) {
        // A failed load stores nothing, so the display step later gets a null list for this index.
        if (latch != null) {
            latch.countDown();
        }
    }
}
