/*
 * A Callable run on the UI thread executor after a list-ad load. It passes the first AdItem of the
 * response to the splash controller's presenter and returns null.
 */
package com.bytedance.bdtracker;

import com.ak.torch.core.ad.AdItem;

import java.util.List;
import java.util.concurrent.Callable;

final class ShowAdTask implements Callable {
    private AdListLoadListener parent;
    private AdLoadCallback.AdResponse result;

    ShowAdTask(AdListLoadListener parent, AdLoadCallback.AdResponse result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final Object call() {
        parent.loader.presenter.load((AdItem) ((List) result.data).get(0));
        return null;
    }
}
