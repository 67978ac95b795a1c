package com.ak.torch.core.loader.view.splash;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.ak.torch.TorchTestAds;
import com.ak.torch.core.ad.AdData;
import com.moduyues.stubs.TorchCdnServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.List;

/** The mode-1 splash as SplashAd shows a loaded ad: new SplashController(...) over the caller's Activity. */
@RunWith(RobolectricTestRunner.class)
public class SplashControllerTest {
    private final SplashCallbacks listener = new SplashCallbacks();
    private final List<String> heard = listener.heard;
    private final TorchTestAds ads = new TorchTestAds();
    private ActivityController<Activity> host;

    @Before
    public void setUp() throws Exception {
        TorchCdnServer.start();
        SplashConstants.mode = 1;
        host = Robolectric.buildActivity(Activity.class).setup();
    }

    private SplashController show(String json) throws Exception {
        SplashController controller = new SplashController(new WeakReference<>(host.get()), new AdData(ads.adUnit(json)),
                "Reader", "Free novels", null, listener, false, view -> { });
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void imageSplashShowsOverTheActivityTakesClicksAndEndsOnSkip() throws Exception {
        SplashController splash = show("{\"adid\":\"s1\",\"content\":{\"contentimg\":\"http://img.example/creative.png\"}}");
        ViewGroup content = host.get().findViewById(android.R.id.content);
        assertSame(splash.contentLayout, content.getChildAt(content.getChildCount() - 1));
        assertSame(splash.contentLayout, splash.contentView.getParent());
        assertSame(splash.contentLayout, splash.infoView.getParent());
        assertSame(splash.contentLayout, splash.countdownView.getParent());
        assertEquals(asList("reportShow"), ads.reports);

        splash.contentLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        splash.countdownView.performClick();
        assertEquals(asList("show", "click", "end"), heard);
        assertEquals(asList("reportShow", "setClickType", "reportClick"), ads.reports);
    }

    @Test
    public void videoSplashCountsDownWithTheVideoAndEndsWhenItCompletes() throws Exception {
        SplashController splash = show("{\"adid\":\"v1\",\"ext\":{\"video\":\"http://img.example/v.mp4\"}}");
        splash.playListener.onPlayStart(0, 15000);
        splash.playListener.onProgressUpdate(4200, 15000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("跳过\n10s", splash.countdownView.skipText.getText().toString());

        splash.playListener.onPlayComplete(15000);
        assertEquals(asList("show", "end"), heard);
        assertTrue(ads.reports.containsAll(asList("reportVideoEvent 81", "reportVideoEvent 85")));
    }

    @Test
    public void comingBackToTheActivityEndsTheSplashOnce() throws Exception {
        SplashController splash = show("{\"adid\":\"s2\"}");
        host.pause().resume();
        splash.countdownView.performClick();
        assertEquals(asList("show", "end"), heard);
    }
}
