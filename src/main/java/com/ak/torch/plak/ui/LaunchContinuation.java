package com.ak.torch.plak.ui;

import android.util.SparseArray;

import bolts.Task;
import bolts.Continuation;
import com.ak.torch.core.ad.AdItem;
import com.bytedance.bdtracker.ConfigChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on the UI thread after both ad loads finish and fills the two ad lists.
 */
final class LaunchContinuation implements Continuation<Void, Object> {
    private InstalledPage page;

    LaunchContinuation(InstalledPage page) {
        this.page = page;
    }

    @Override
    public final Object then(Task<Void> task) {
        InstalledPage testModuleActivity = page;
        SparseArray<List<AdItem>> adLists = testModuleActivity.adLists;
        // The page may have closed while ads were loading; then nothing is touched.
        if (!testModuleActivity.getActivity().isFinishing()) {
            if (adLists.size() == 0) {
                testModuleActivity.installedView.setFirstAdsVisible(false);
                testModuleActivity.installedView.setSecondAdsVisible(false);
            } else {
                List<AdItem> ads3 = adLists.get(0);
                List<AdItem> inInstalledAds = new ArrayList<>();
                if (ads3 != null && ads3.size() > 0) {
                    for (AdItem ad : ads3) {
                        // Only ads with action type 2 whose app is not yet installed are shown.
                        if (ad.getActionType() != 2 || ConfigChecker.isInstalled(ad.getAppInfoJson().optString("app_pkg"))) {
                            continue;
                        }
                        inInstalledAds.add(ad);
                    }
                    inInstalledAds = InstalledPage.dedupeByPackage(inInstalledAds);
                    if (inInstalledAds.size() > 0) {
                        AdListAdapter adapter = new AdListAdapter(testModuleActivity.getActivity(), inInstalledAds);
                        testModuleActivity.installedView.getFirstAdList().setAdapter(adapter);
                        testModuleActivity.installedView.setFirstAdsVisible(true);
                        testModuleActivity.installedView.getFirstAdList().refresh();
                    } else {
                        testModuleActivity.installedView.setFirstAdsVisible(false);
                    }
                } else {
                    testModuleActivity.installedView.setFirstAdsVisible(false);
                }
                // Index 1 is the second ad space, loaded with the installed app as the related
                // app.
                List<AdItem> ads2 = adLists.get(1);
                if (ads2 != null && ads2.size() > 0) {
                    List<AdItem> mightDownloadAds = new ArrayList<>();
                    for (AdItem ad : ads2) {
                        if (ad.getActionType() != 2 || ConfigChecker.isInstalled(ad.getAppInfoJson().optString("app_pkg"))) {
                            continue;
                        }
                        mightDownloadAds.add(ad);
                    }
                    mightDownloadAds = InstalledPage.dedupeByPackage(mightDownloadAds);
                    // Drops apps already shown in the first list so no package appears twice on
                    // the page.
                    mightDownloadAds = InstalledPage.excludeInstalled(inInstalledAds, mightDownloadAds);
                    if (mightDownloadAds.size() > 0) {
                        AdListAdapter adapter = new AdListAdapter(testModuleActivity.getActivity(), mightDownloadAds);
                        testModuleActivity.installedView.getSecondAdList().setAdapter(adapter);
                        testModuleActivity.installedView.setSecondAdsVisible(true);
                        testModuleActivity.installedView.getSecondAdList().refresh();
                    } else {
                        testModuleActivity.installedView.setSecondAdsVisible(false);
                    }
                } else {
                    testModuleActivity.installedView.setSecondAdsVisible(false);
                }
            }
        }
        return null;
    }
}
