/*
 * Runs on the UI thread after InitCallable and turns the page's two ad lists into the view's two
 * rows. Each list keeps only ads with action type 2 whose package is not installed, one ad per
 * package. The second list also drops packages already kept for the first row. Any row with
 * nothing left is hidden.
 */
package com.ak.torch.plak.ui;

import android.util.SparseArray;

import bolts.Task;
import bolts.Continuation;
import com.ak.torch.core.ad.AdItem;
import com.bytedance.bdtracker.ConfigChecker;

import java.util.ArrayList;
import java.util.List;

final class LaunchContinuation implements Continuation<Void, Object> {
    private InstalledPage page;

    LaunchContinuation(InstalledPage page) {
        this.page = page;
    }

    @Override
    public final Object then(Task<Void> task) {
        SparseArray<List<AdItem>> adLists = page.adLists;
        // Skips all view work if the activity is closing, since the loads may finish after the
        // page was left.
        if (!page.getActivity().isFinishing()) {
            if (adLists.size() == 0) {
                page.installedView.setFirstAdsVisible(false);
                page.installedView.setSecondAdsVisible(false);
            } else {
                List<AdItem> firstAds = adLists.get(0);
                List<AdItem> inInstalledAds = new ArrayList<>();
                if (firstAds != null && firstAds.size() > 0) {
                    for (AdItem ad : firstAds) {
                        if (ad.getActionType() != 2 || ConfigChecker.isInstalled(ad.getAppInfoJson().optString("app_pkg"))) {
                            continue;
                        }
                        inInstalledAds.add(ad);
                    }
                    inInstalledAds = InstalledPage.dedupeByPackage(inInstalledAds);
                    if (inInstalledAds.size() > 0) {
                        // The adapter is set and the row is shown before refresh is called on the
                        // list.
                        AdListAdapter adapter = new AdListAdapter(page.getActivity(), inInstalledAds);
                        page.installedView.getFirstAdList().setAdapter(adapter);
                        page.installedView.setFirstAdsVisible(true);
                        page.installedView.getFirstAdList().refresh();
                    } else {
                        page.installedView.setFirstAdsVisible(false);
                    }
                } else {
                    page.installedView.setFirstAdsVisible(false);
                }
                // Key 1 holds the second load's results; a null or empty list hides the second
                // row.
                List<AdItem> secondAds = adLists.get(1);
                if (secondAds != null && secondAds.size() > 0) {
                    List<AdItem> mightDownloadAds = new ArrayList<>();
                    for (AdItem ad : secondAds) {
                        if (ad.getActionType() != 2 || ConfigChecker.isInstalled(ad.getAppInfoJson().optString("app_pkg"))) {
                            continue;
                        }
                        mightDownloadAds.add(ad);
                    }
                    mightDownloadAds = InstalledPage.dedupeByPackage(mightDownloadAds);
                    // The second list is filtered against the first list's result after filtering,
                    // so a package shown in the first row is not repeated in the second; if the
                    // first list was missing, inInstalledAds is empty and nothing is removed.
                    mightDownloadAds = InstalledPage.excludeInstalled(inInstalledAds, mightDownloadAds);
                    if (mightDownloadAds.size() > 0) {
                        AdListAdapter adapter = new AdListAdapter(page.getActivity(), mightDownloadAds);
                        page.installedView.getSecondAdList().setAdapter(adapter);
                        page.installedView.setSecondAdsVisible(true);
                        page.installedView.getSecondAdList().refresh();
                    } else {
                        page.installedView.setSecondAdsVisible(false);
                    }
                } else {
                    page.installedView.setSecondAdsVisible(false);
                }
            }
        }
        return null;
    }
}
