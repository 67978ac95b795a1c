/*
 * Opens a web path: the "path" value is tried first in the package named by "browser_pkg", then in
 * any browser, and either success notifies LeaveAppManager.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import org.json.JSONObject;

final class OpenPathRunnable implements Runnable {
    private JSONObject params;

    OpenPathRunnable(JSONObject params) {
        this.params = params;
    }

    @Override
    public final void run() {
        String browserPath = this.params.optString("path", "");
        String browserPkg = this.params.optString("browser_pkg", "");
        // An empty or missing path does nothing, and when both attempts fail nothing is reported.
        if (!TextUtils.isEmpty(browserPath)) {
            final boolean browserResult = IntentUtils.openUrlInPackage(browserPkg, browserPath);
            if (browserResult) {
                LeaveAppManager.getInstance().notifyLeaveApp();
            } else if (IntentUtils.openInBrowser(browserPath)) {
                LeaveAppManager.getInstance().notifyLeaveApp();
            }
        }

    }
}
