package com.ixrator.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.bdtracker.AdFacade;
import com.lorsatix.showcontrol.AdLoader;
import com.lorsatix.showcontrol.ConfigStore;
import com.lorsatix.showcontrol.ShowController;
import com.moduyues.freereader.MainActivity;
import com.moduyues.stubs.AdConfigServer;
import com.moduyues.stubs.DspServer;
import com.zz.sdk.core.common.receiver.AppBroadcastReceiver;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AdConfigServer.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.getSharedPreferences("ad_properties", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Starts the splash and waits for the ad config. */
    private SplashScreenActivity start(String lastSplashSdk) throws InterruptedException {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        AdConfigServer.awaitConfig(app);
        if (lastSplashSdk != null) {
            app.getSharedPreferences("ad_properties", Context.MODE_PRIVATE).edit().putString("SPLASH", lastSplashSdk).commit();
        }
        return controller.get();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void homeStartsTheSplashWhichShowsTheFirstSdkAdAndLeavesWhenItIsDismissed() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SplashScreenActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(SplashScreenActivity.REQUEST_CODE, started.requestCode);

        SplashScreenActivity splash = start(null);
        idle(1100);
        View root = splash.getWindow().getDecorView();
        assertTrue(shows(root, "Ad"));
        assertFalse(splash.isFinishing());
        idle(5000);
        assertTrue(splash.isFinishing());
        assertEquals(SplashScreenActivity.RESULT_CODE, shadowOf(splash).getResultCode());
        assertEquals("SDK_0002", app.getSharedPreferences("ad_properties", Context.MODE_PRIVATE).getString("SPLASH", null));
    }

    @Test
    public void aShortPauseDoesNotSpeedUpTheSplash() throws Exception {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        AdConfigServer.awaitConfig(app);
        idle(500);
        controller.pause().resume();
        idle(4000);
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void grantingThePermissionsStartsTheSdksOnce() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertEquals(0, receivers());
        splash.onRequestPermissionsResult(0, new String[3], new int[3]);
        assertEquals(1, receivers());
    }

    private int receivers() {
        int count = 0;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
            if (w.broadcastReceiver instanceof AppBroadcastReceiver) count++;
        return count;
    }

    @Test
    public void nextSplashRotatesToPangle() throws Exception {
        SplashScreenActivity splash = start("SDK_0001");
        idle(1100);
        assertTrue(shows(splash.getWindow().getDecorView(), "广告"));
        assertEquals("SDK_0003", app.getSharedPreferences("ad_properties", Context.MODE_PRIVATE).getString("SPLASH", null));
    }

    @Test
    public void anSdkWithNoFillLeavesAtOnce() throws Exception {
        SplashScreenActivity splash = start("SDK_0002");
        idle(1100);
        assertTrue(splash.isFinishing());
        assertFalse(shows(splash.getWindow().getDecorView(), "Ad"));
    }

    @Test
    public void noNetworkLeavesAtTheFirstTick() throws Exception {
        shadowOf(((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo()).setConnectionStatus(android.net.NetworkInfo.State.DISCONNECTED);
        SplashScreenActivity splash = start(null);
        idle(1100);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backIsSwallowedAndTheCloseBroadcastEndsTheSplash() throws Exception {
        SplashScreenActivity splash = start(null);
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(splash.isFinishing());
        app.sendBroadcast(new Intent(SplashScreenActivity.ACTION_CLOSE_INTER_VIEW));
        idle(0);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theDaysOpenAndTheShownSplashAreCounted() throws Exception {
        ConfigStore store = ConfigStore.getInstance(app);
        store.putLong("SHOW_LAST_TIME", System.currentTimeMillis());
        int opens = store.getInt("APP_DAY_OPEN", 0);
        int splashes = store.getInt("SPLASH_COUNT", 0);
        start(null);
        idle(1100);
        assertEquals(opens + 1, store.getInt("APP_DAY_OPEN", 0));
        assertEquals(splashes + 1, store.getInt("SPLASH_COUNT", 0));
    }

    @Test
    public void theAdLayerShowsTheDspSplashOverTheStartImage() throws Exception {
        DspServer.start();
        dayOpens(1, 0);
        SplashScreenActivity splash = start(null);
        splash.addAdContainer();
        ViewGroup splashContainer = (ViewGroup) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        ViewGroup layer = (ViewGroup) splashContainer.getChildAt(1);
        for (int i = 0; i < 200 && (layer.getChildCount() == 0 || !(layer.getBackground() instanceof ColorDrawable)); i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals(Color.WHITE, ((ColorDrawable) layer.getBackground()).getColor());
        assertEquals(1, layer.getChildCount());
    }

    @Test
    public void theShowControlShowsNoSplashOnTheDaysEighthOpenAfterSevenAndTellsTheListener() throws Exception {
        DspServer.start();
        dayOpens(7, 7);
        SplashScreenActivity splash = start(null);
        RelativeLayout layer = new RelativeLayout(splash);
        Bundle[] closed = new Bundle[1];
        AdLoader.load(ShowController.SHOW_MODE_SPLASH, layer, new AdFacade.AdEventListener() {
            @Override
            public void onAdShown(String slotId, Bundle param) {
            }

            @Override
            public void onAdClosed(String slotId, Bundle param) {
                closed[0] = param;
            }
        });
        assertNotNull(closed[0]);
        assertEquals(0, layer.getChildCount());
    }

    /** Today's show-control counters before the splash's open. */
    private void dayOpens(int opens, int splashes) {
        ConfigStore store = ConfigStore.getInstance(app);
        store.putLong("SHOW_LAST_TIME", System.currentTimeMillis());
        store.putInt("APP_DAY_OPEN", opens);
        store.putInt("SPLASH_COUNT", splashes);
    }

    @Test
    public void theSplashsDomainConfigSetsThePublicIp() throws Exception {
        SplashScreenActivity.publicIp = null;
        start(null);
        for (int i = 0; i < 100 && SplashScreenActivity.publicIp == null; i++) {
            Thread.sleep(50);
            idle(0);
        }
        assertEquals("127.0.0.1", SplashScreenActivity.publicIp);
    }

    @Test
    public void aShowCheckOvernightLeavesTheNewDayToTheSplashsOpen() throws Exception {
        ConfigStore store = ConfigStore.getInstance(app);
        store.putLong("SHOW_LAST_TIME", System.currentTimeMillis() - 25L * 60 * 60 * 1000);
        store.putInt("APP_DAY_OPEN", 7);
        AdLoader.load(ShowController.SHOW_MODE_SPLASH, new RelativeLayout(app), null);
        start(null);
        assertEquals(1, store.getInt("APP_DAY_OPEN", 0));
    }
}
