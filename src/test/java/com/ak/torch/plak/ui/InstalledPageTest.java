package com.ak.torch.plak.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.TorchTestAds;
import com.ak.torch.core.ad.AdItem;
import com.ak.torch.base.model.AdRequestInfo;
import com.ak.torch.shell.landingpage.TorchActivity;
import com.bytedance.bdtracker.AdCache;
import com.bytedance.bdtracker.ApiAdItem;
import com.bytedance.bdtracker.Constants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The installed page as ApkInstaller opens it: TorchActivity with type 4, extra_package and key. */
@RunWith(RobolectricTestRunner.class)
public class InstalledPageTest {
    private static final String PKG = "com.example.game";
    private final Application app = RuntimeEnvironment.getApplication();
    private InstalledPage page;
    private TorchActivity activity;

    private void install(String pkg) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "Game";
        File apk = File.createTempFile("game", ".apk");
        Files.write(apk.toPath(), new byte[2048]);
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Before
    public void open() throws Exception {
        install(PKG);
        ComponentName main = new ComponentName(PKG, PKG + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        AdCache.cache(new ApiAdItem(new JSONObject("{\"adid\":\"ad9\",\"pkg\":\"" + PKG + "\"}"),
                new AdRequestInfo("app", "req", "space9", "src", 0L, 0, 7, 0)));
        Constants.installedPageEnabled = true;
        Constants.installedAdSpaceIds = new String[]{"space9"};
        Intent intent = new Intent(app, TorchActivity.class).putExtra("type", 4).putExtra("extra_package", PKG)
                .putExtra("key", "ad9");
        activity = Robolectric.buildActivity(TorchActivity.class, intent).setup().get();
        page = ReflectionHelpers.getField(activity, "page");
    }

    @Test
    public void installedPageShowsTheAppOpensItAndClosesOnBack() {
        assertSame(page.installedView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals("Game", page.appInfo.getName());

        page.installedView.getOpenButton().performClick();
        assertEquals(PKG, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCloseBroadcastClosesThePage() {
        app.sendBroadcast(new Intent("sdk.action.close.installed"));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    private AdItem ad(String pkg, int actionType) throws Exception {
        return new AdItem(new TorchTestAds().adUnit("{\"adid\":\"" + pkg + actionType + "\",\"actiontype\":" + actionType
                + ",\"action\":{\"app_pkg\":\"" + pkg + "\"},\"content\":{\"title\":\"" + pkg + "\"}}"));
    }

    @Test
    public void listsKeepUninstalledDownloadAdsOncePerApp() throws Exception {
        page.adLists.put(0, Arrays.asList(ad("a", 2), ad("a", 2), ad(PKG, 2), ad("b", 0)));
        page.adLists.put(1, Arrays.asList(ad("a", 2), ad("c", 2)));
        new LaunchContinuation(page).then(null);
        InstalledView.AdList first = page.installedView.getFirstAdList();
        InstalledView.AdList second = page.installedView.getSecondAdList();
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(1, first.getChildCount());
        assertEquals("a", ((AppItemView) first.getChildAt(0)).nameView.getText().toString());
        assertEquals(1, second.getChildCount());
        assertEquals("c", ((AppItemView) second.getChildAt(0)).nameView.getText().toString());
    }
}
