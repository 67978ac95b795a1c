package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.moduyues.stubs.AdConfigServer;
import com.moduyues.stubs.DspServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdManager2Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    private final AdManager2.AdListener listener = new AdManager2.AdListener() {
        @Override public void onAdLoaded(String message) { events.add("loaded " + message); }
        @Override public void onAdReady(View view) { events.add("ready"); }
        @Override public void onAdDismissed() { events.add("dismissed"); }
        @Override public void onClick(View view) { events.add("click"); }
        @Override public void onAdError(int code, String message) { events.add("error " + code); }
        @Override public void onAdFailed(int code, String message) { events.add("failed " + message); }
    };

    @Before
    public void setUp() throws Exception {
        AdConfigServer.start();
        app.getSharedPreferences("ad_properties", Context.MODE_PRIVATE).edit().clear().commit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager2.init(app);
        for (int i = 0; i < 100 && app.getSharedPreferences("ad_properties", Context.MODE_PRIVATE).getString("sdk_config_info", null) == null; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void feedAdsRotateFromBaiduToGdt() {
        FrameLayout first = new FrameLayout(activity);
        AdManager2.showNative(activity, first, listener, "NEWS");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad bd-feed-slot", ((TextView) first.findViewById(com.moduyues.freereader.R.id.ad_title_textview)).getText().toString());

        FrameLayout second = new FrameLayout(activity);
        AdManager2.showNative(activity, second, listener, "NEWS");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, second.getChildCount());
        assertEquals("[loaded SDK_0002, ready, loaded SDK_0001, ready]", events.toString());
    }

    @Test
    public void interstitialAndRewardVideoComeFromGdt() {
        AdManager2.showInterstitial(activity, new FrameLayout(activity), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        final List<String> video = new ArrayList<>();
        AdManager2.showRewardVideo(activity, "READ", new AdManager2.RewardVideoCallback() {
            @Override public void onAdShow() { video.add("show"); }
            @Override public void onAdFailed() { video.add("failed"); }
            @Override public void onAdComplete() { video.add("complete"); }
            @Override public void onAdClose() { video.add("close"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show, close]", video.toString());
    }

    @Test
    public void theBannerRotationEndsAtTheDspAfter360() throws Exception {
        DspServer.start();
        FrameLayout container = new FrameLayout(activity);
        app.getSharedPreferences("ad_properties", Context.MODE_PRIVATE).edit().putString("BANNER", "SDK_0004").commit();
        AdManager2.showBanner(activity, container, listener);
        assertEquals("SDK_0005", app.getSharedPreferences("ad_properties", Context.MODE_PRIVATE).getString("BANNER", null));
        for (int i = 0; i < 200 && (container.getChildCount() == 0 || ((ViewGroup) container.getChildAt(0)).getChildCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[loaded SDK_0005, ready]", events.toString());
        assertEquals(1, ((ViewGroup) container.getChildAt(0)).getChildCount());
    }

    @Test
    public void aDspSlotWithoutAdsTellsTheListenerItFailed() throws Exception {
        DspServer.start();
        DspAdManager2.showInterstitialAd(activity, new FrameLayout(activity), listener);
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[failed error]", events.toString());
    }
}
