/*
 * Checks how the ad action helper opens an advertised app. It should start the app's launcher
 * activity when the app is installed, try a cached ad's deep link before that, and not open the
 * app at all when it is disabled, showing a toast instead. Each test registers an installed
 * package through Robolectric's package manager shadow.
 */
package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ak.torch.base.model.AdRequestInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdActionHelperTest {
    private static final String PKG = "com.example.game";

    /**
     * Builds an ad item whose JSON names the test package.
     */
    private static ApiAdItem ad() throws Exception {
        return new ApiAdItem(new JSONObject("{\"adid\":\"ad9\",\"pkg\":\"" + PKG + "\"}"),
                new AdRequestInfo("app", "req", "space1", "src", 0L, 0, 7, 0));
    }

    /**
     * Installs the package with a main activity that answers MAIN plus LAUNCHER, which a launch
     * intent resolves against; passing false then marks the whole application disabled.
     */
    private static Application install(boolean enabled) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(PKG, PKG + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        if (!enabled) {
            app.getPackageManager().setApplicationEnabledSetting(PKG, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        }
        return app;
    }

    @Test
    public void openAppStartsTheInstalledApp() throws Exception {
        Application app = install(true);
        assertTrue(AdActionHelper.openApp(ad(), PKG));
        assertEquals(PKG, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void cachedAdOpensItsDeepLinkFirst() throws Exception {
        Application app = install(true);
        ComponentName page = new ComponentName(PKG, PKG + ".GiftActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(page);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("gameapp");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(page, filter);
        ApiAdItem ad = new ApiAdItem(new JSONObject("{\"adid\":\"ad10\",\"deeplink\":\"gameapp://gift\"}"),
                new AdRequestInfo("app", "req", "space1", "src", 0L, 0, 7, 0));
        // The ad is cached so the helper can find its deep link; this ad's JSON carries no
        // package, so the package comes only from the call.
        AdCache.cache(ad);
        assertTrue(AdActionHelper.openApp(ad, PKG));
        // Only the deep link is started: the second fetch returning null shows that the launcher
        // activity was not opened as well.
        assertEquals("gameapp://gift", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void disabledAppIsNotOpenedAndTheUserIsTold() throws Exception {
        Application app = install(false);
        assertFalse(AdActionHelper.openApp(ad(), PKG));
        // The toast is posted to the main looper, so the looper must be idled before the toast
        // text can be read.
        ShadowLooper.idleMainLooper();
        assertEquals("应用已被禁止启动", ShadowToast.getTextOfLatestToast());
    }
}
