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
import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.core.ad.AdData;
import com.bytedance.bdtracker.AdCache;
import com.bytedance.bdtracker.AdLoadCallback;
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
 * SplashAd as AdApi hands it out, answered the way a platform answers its SplashLoadCallback (the
 * loader SplashAd.cancel() starts): status 1 with the ad.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    private final SplashCallbacks listener = new SplashCallbacks();
    private final List<String> heard = listener.heard;
    private final TorchTestAds ads = new TorchTestAds();

    @Before
    public void setUp() throws Exception {
        TorchCdnServer.start();
    }

    private SplashLoadCallback loaderOf(SplashAd splash, String space) {
        return new SplashLoadCallback(splash, new AdRequestBuilder(7).withAdSpace(new AdSpace2(space)));
    }

    private AdLoadCallback.AdResponse<AdData> platformAnswer(String json) throws Exception {
        AdLoadCallback.AdResponse<AdData> response = new AdLoadCallback.AdResponse<>(2, false, new AdData(ads.adUnit(json)));
        response.status = 1;
        return response;
    }

    @Test
    public void activitySplashShowsTheLoadedAdTellsTheCallerAndKeepsTheAd() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAd splash = new SplashAd(activity, new AdSpace2("space1"), listener);
        splash.setTitle("Reader");
        loaderOf(splash, "space1").onAdLoaded(platformAnswer(
                "{\"adid\":\"s1\",\"impid\":\"imp1\",\"content\":{\"contentimg\":\"http://img.example/creative.png\"},"
                        + "\"preload\":{\"img\":\"http://img.example/creative.png\"}}"));
        shadowOf(Looper.getMainLooper()).idle();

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
    public void viewSplashIsHandedBackAndReportsItsShowAndClick() throws Exception {
        SplashAd splash = new SplashAd(new AdSpace2("space2"), listener);
        loaderOf(splash, "space2").onAdLoaded(platformAnswer("{\"adid\":\"s2\",\"impid\":\"imp2\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(listener.view instanceof SplashAdView2);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(listener.view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        listener.view.performClick();
        assertEquals(asList("view imp2", "show", "click"), heard);
        assertTrue(ads.reports.containsAll(asList("reportShow", "reportClick")));
    }

    @Test
    public void aFailedLoadTellsTheCallerAndALaterAnswerIsDropped() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAd splash = new SplashAd(activity, new AdSpace2("space3"), listener);
        SplashLoadCallback loader = loaderOf(splash, "space3");
        loader.onError(11000003, "no reply");
        loader.onAdLoaded(platformAnswer("{\"adid\":\"s3\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("error 11000003"), heard);
    }
}
