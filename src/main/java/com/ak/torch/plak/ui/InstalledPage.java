/*
 * Shows the package named in the intent: it reads the app's icon, label, version and APK size into
 * AppInfo2 and puts them into InstalledView. InitCallable loads two ad lists in the background,
 * and LaunchContinuation then fills the view's two ad rows on the UI thread. A close broadcast or
 * the back key closes the page. The open button goes through DownloadClickListener, which uses
 * pkgKey.
 */
package com.ak.torch.plak.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import bolts.Task;
import com.ak.torch.core.ad.AdItem;
import com.ak.torch.core.loader.view.reward.RewardBaseActivity;
import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.AppInfo2;
import com.bytedance.bdtracker.Constants;
import com.bytedance.bdtracker.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class InstalledPage extends RewardBaseActivity {
    /**
     * Holds the ad lists by load index; LaunchContinuation reads keys 0 and 1, and if the array is
     * empty it hides both rows.
     */
    SparseArray<List<AdItem>> adLists = new SparseArray<>();

    InstalledView installedView;
    /**
     * Key into AdCache, read by DownloadClickListener when the open button is pressed.
     */
    String pkgKey;
    AppInfo2 appInfo;

    private CloseReceiver closeReceiver;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String pkg = getActivity().getIntent().getStringExtra("extra_package");
        pkgKey = getActivity().getIntent().getStringExtra("key");
        // The page needs the feature flag, a package name and ad slot ids; without any of them it
        // closes and skips everything below.
        if (!Constants.installedPageEnabled || TextUtils.isEmpty(pkg) || Constants.installedAdSpaceIds == null) {
            getActivity().finish();
            return;
        }

        if (Constants.installedAdSpaceIds.length == 0) {
            getActivity().finish();
            return;
        }

        // A failed registration is only logged, so the page still opens, and onDestroy catches a
        // failed unregister in the same way.
        try {
            closeReceiver = new CloseReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("sdk.action.close.installed");
            getActivity().registerReceiver(closeReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取app
        try {
            Context context = AppContext.getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(pkg, 0);
            appInfo = new AppInfo2();
            appInfo.setIcon(pi.applicationInfo.loadIcon(pm));
            appInfo.setName(pi.applicationInfo.loadLabel(pm).toString());
            appInfo.setVersionName(pi.versionName);
            // The size is the length of the APK file at sourceDir, formatted by FileUtils.
            appInfo.setSize(FileUtils.formatSize(new File(pi.applicationInfo.sourceDir).length()));
        } catch (PackageManager.NameNotFoundException e) {
            getActivity().finish();
        }

        // Ads load off the UI thread, once appInfo is known (the second list is asked for with
        // the app's name), and the result is applied on the UI thread, so adLists is filled
        // before LaunchContinuation reads it.
        Task.call(new InitCallable(this), Task.BACKGROUND_EXECUTOR).continueWith(new LaunchContinuation(this), Task.UI_THREAD_EXECUTOR);

        installedView = new InstalledView(getActivity());
        installedView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        getActivity().setContentView(installedView);

        // 填充显示的内容
        installedView.setAppInfo(appInfo);

        installedView.getCloseButton().setOnClickListener(new CloseClickListener(this));

        installedView.getOpenButton().setOnClickListener(new DownloadClickListener(this));
    }

    @Override
    public final void onDestroy() {
        // Unregisters before calling super.onDestroy; the null check covers an early finish in
        // onCreate, where the receiver was never created.
        try {
            if (closeReceiver != null)
                getActivity().unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {

        int action = event.getAction();
        int keyCode = event.getKeyCode();

        // Back closes the page on ACTION_UP and consumes the event; ACTION_DOWN and every other
        // key return false, leaving them to other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (action == KeyEvent.ACTION_UP) {
                getActivity().finish();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 从广播接收器接受关闭广播
     */
    private final class CloseReceiver extends BroadcastReceiver {
        private InstalledPage page;

        private CloseReceiver() {
            this.page = InstalledPage.this;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {

            // Closes only for the matching action, and only when the activity exists and is not
            // already finishing, so repeated broadcasts do nothing more.
            if ("sdk.action.close.installed".equals(intent.getAction()) && page.getActivity() != null && !page.getActivity().isFinishing()) {
                page.getActivity().finish();
            }
        }
    }

    /**
     * Sorts by package and keeps one ad per package, because TreeSet.addAll drops later items that
     * compare equal; for example, packages [b, a, b] give [a, b], keeping the first b.
     */
    static List<AdItem> dedupeByPackage(List<AdItem> list) {
        if (list.size() == 0) {
            return new ArrayList<>();
        }
        Set<AdItem> adSet = new TreeSet<>(new AdPkgComparator());
        adSet.addAll(list);
        return new ArrayList<>(adSet);
    }

    /**
     * Removes from ads every ad whose package also appears in shown; ads is changed in place
     * and returned.
     */
    static List<AdItem> excludeInstalled(final List<AdItem> shown, final List<AdItem> ads) {
        // When either list is empty there is nothing to remove, and ads is returned as given.
        if (shown.size() == 0 || ads.size() == 0) {
            return ads;
        }
        // Matches are gathered first and removed only after both loops, since removing inside the
        // loop would shift the indexes; for example, shown [a] with ads [a, c] leaves [c].
        List<AdItem> source = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            for (int x = 0; x < shown.size(); x++) {
                if (shown.get(x).getAppInfoJson().optString("app_pkg", "").equals(ads.get(i).getAppInfoJson().optString("app_pkg", ""))) {
                    source.add(ads.get(i));
                    break;
                }
            }
        }
        ads.removeAll(source);
        return ads;
    }
}
