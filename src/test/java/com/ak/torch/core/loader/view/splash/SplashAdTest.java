package com.ak.torch.core.loader.view.splash;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ak.torch.TorchTestAds;
import com.bytedance.bdtracker.AdApi;
import com.bytedance.bdtracker.AdCache;
import com.bytedance.bdtracker.AdSpace2;
import com.bytedance.bdtracker.Md5Utils;
import com.bytedance.bdtracker.StorageDirs;
import com.moduyues.stubs.TorchCdnServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The splash as AdApi hands it out: cancel() starts the load, whose request ends in its error (the
 * torch reply is unreadable), and the space's offline ad of the day is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private final SplashCallbacks listener = new SplashCallbacks();
    private final List<String> heard = listener.heard;

    @Before
    public void setUp() throws Exception {
        TorchCdnServer.start();
    }

    private void awaitHeard() throws InterruptedException {
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void activitySplashShowsTheSpacesAdTellsTheCallerAndKeepsTheAd() throws Exception {
        TorchTestAds.offlineAd("space1", "{\"adid\":\"s1\",\"impid\":\"imp1\",\"persistent\":1,"
                + "\"content\":{\"contentimg\":\"http://img.example/creative.png\"},\"contentimg\":\"http://img.example/creative.png\"}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdView splash = AdApi.createSplashView(activity, new AdSpace2("space1"), listener).setTitle("Reader");
        splash.cancel();
        awaitHeard();

        assertEquals(asList("show", "finish imp1"), heard);
        assertTrue(splash.isShowing());
        assertTrue(splash.getView() instanceof SplashAdLayout);
        assertSame(activity.getWindow().getDecorView(), splash.getView().getRootView());
        assertNotNull(AdCache.get("s1"));
        File kept = new File(StorageDirs.getPrecacheDir() + new AdSpace2("space1").getAdSpaceId(), Md5Utils.md5("http://img.example/creative.png"));
        for (int i = 0; i < 100 && !kept.isFile(); i++) {
            Thread.sleep(50);
        }
        assertTrue(kept.isFile());
    }

    @Test
    public void viewSplashIsHandedBackAndTellsItsShowAndClick() throws Exception {
        TorchTestAds.offlineAd("space2", "{\"adid\":\"s2\",\"impid\":\"imp2\",\"persistent\":1}");
        AdApi.createSplashViewNoActivity(new AdSpace2("space2"), listener).cancel();
        awaitHeard();
        assertTrue(listener.view instanceof SplashAdView2);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(listener.view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        listener.view.performClick();
        assertEquals(asList("view imp2", "show", "click"), heard);
    }

    @Test
    public void anActivitySplashStillTellsItsCallerAfterAViewSplashIsMade() throws Exception {
        TorchTestAds.offlineAd("space4", "{\"adid\":\"s4\",\"impid\":\"imp4\",\"persistent\":1,"
                + "\"content\":{\"contentimg\":\"http://img.example/creative.png\"},\"contentimg\":\"http://img.example/creative.png\"}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdView splash = AdApi.createSplashView(activity, new AdSpace2("space4"), listener).setTitle("Reader");
        AdApi.createSplashViewNoActivity(new AdSpace2("space5"), new SplashCallbacks());
        splash.cancel();
        awaitHeard();
        assertEquals(asList("show", "finish imp4"), heard);
    }

    @Test
    public void withoutAnAdTheCallerHearsTheError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdApi.createSplashView(activity, new AdSpace2("space3"), listener).cancel();
        awaitHeard();
        assertEquals(asList("error 11040001"), heard);
    }
}
