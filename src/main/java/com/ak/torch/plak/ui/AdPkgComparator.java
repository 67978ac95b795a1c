/*
 * Orders ad items by the app_pkg string in their app info JSON, with a missing key counting as
 * empty, so that a sorted set keeps one ad per package.
 */
package com.ak.torch.plak.ui;

import com.ak.torch.core.ad.AdItem;

import java.util.Comparator;

final class AdPkgComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        AdItem app1 = (AdItem) o1;
        AdItem app2 = (AdItem) o2;
        return app1.getAppInfoJson().optString("app_pkg", "").compareTo(app2.getAppInfoJson().optString("app_pkg", ""));
    }
}
