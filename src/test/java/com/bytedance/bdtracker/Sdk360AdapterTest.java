package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ak.torch.TorchTestAds;
import com.moduyues.stubs.AdConfigServer;
import com.moduyues.stubs.TorchCdnServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The 360 ads (SDK_0004) as AdManager2 picks them after the SDK before them in its rotation: the
 * torch request ends in its error, so a slot shows its offline ad of the day, or the listener hears
 * the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class Sdk360AdapterTest {
    private static final String AD = "{\"adid\":\"%s\",\"persistent\":1,\"contentimg\":\"http://img.example/creative.png\",\"w\":640,\"h\":100}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout container;

    private final AdManager2.AdListener listener = new AdManager2.AdListener() {
        @Override public void onAdLoaded(String message) { events.add("loaded " + message); }
        @Override public void onAdReady(View view) { events.add("ready"); }
        @Override public void onAdDismissed() { events.add("dismissed"); }
        @Override public void onClick(View view) { events.add("click"); }
        @Override public void onAdError(int code, String message) { events.add("error " + code); }
        @Override public void onAdFailed(int code, String message) { events.add("failed " + code); }
    };

    @Before
    public void setUp() throws Exception {
        AdConfigServer.start();
        TorchCdnServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        AdManager2.init(app);
        for (int i = 0; i < 100 && properties().getString("sdk_config_info", null) == null; i++) {
            Thread.sleep(50);
        }
    }

    private android.content.SharedPreferences properties() {
        return app.getSharedPreferences("ad_properties", Context.MODE_PRIVATE);
    }

    /** Runs the clock on (Picasso hands its images over after a delay) until the listener heard enough. */
    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void splashShowsTheSlotsAdInTheContainer() throws Exception {
        TorchTestAds.offlineAd("360-splash-slot", String.format(AD, "s360"));
        properties().edit().putString("SPLASH", "SDK_0003").commit();
        AdManager2.showSplash(activity, container, listener);
        awaitEvents(1);
        assertEquals("[ready]", events.toString());
        assertEquals("SDK_0004", properties().getString("SPLASH", null));
        assertNotNull(((ImageView) container.findViewById(com.moduyues.freereader.R.id.ad_img)).getDrawable());
    }

    @Test
    public void bannerShowsTheSlotsAdInTheContainer() throws Exception {
        TorchTestAds.offlineAd("360-banner-slot", String.format(AD, "b360"));
        properties().edit().putString("BANNER", "SDK_0003").commit();
        AdManager2.showBanner(activity, container, listener);
        awaitEvents(2);
        assertEquals("[loaded SDK_0004, ready]", events.toString());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void feedWithoutAnAdTellsTheListenerItFailed() throws Exception {
        AdManager2.showNative(activity, container, listener, "DJ");
        awaitEvents(1);
        assertEquals("SDK_0004", properties().getString("NATIVE", null));
        assertEquals("[failed 11040001]", events.toString());
    }
}
