package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.torch.TorchTestAds;
import com.moduyues.stubs.AdConfigServer;
import com.moduyues.stubs.DspServer;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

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
        AdConfigServer.awaitConfig(app);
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
    public void theDspInterstitialAndNativeShowTheDspsAd() throws Exception {
        DspServer.start();
        FrameLayout interstitial = new FrameLayout(activity), feed = new FrameLayout(activity);
        DspAdManager2.showInterstitialAd(activity, interstitial, listener);
        awaitEvents(2);
        DspAdManager2.showInfoFlowAd(activity, feed, listener);
        awaitEvents(4);
        assertEquals("[loaded SDK_0005, ready, loaded SDK_0005, ready]", events.toString());
        assertEquals(1, interstitial.getChildCount());
        assertEquals(1, feed.getChildCount());
    }

    /** The 360 slot's offline ad of the day (the torch request ends in its error; this ad stands in). */
    private static void offline360Ad(String slot) throws Exception {
        TorchCdnServer.start();
        TorchTestAds.offlineAd(slot, "{\"adid\":\"" + slot + "\",\"persistent\":1,"
                + "\"contentimg\":\"http://img.example/creative.png\",\"w\":640,\"h\":100}");
    }

    /** Runs the clock on (Picasso hands its images over after a delay) until the listener heard enough. */
    private void awaitEvents(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void the360SplashAfterTtShowsItsSlotsAd() throws Exception {
        offline360Ad("360-splash-slot");
        FrameLayout container = new FrameLayout(activity);
        app.getSharedPreferences("ad_properties", Context.MODE_PRIVATE).edit().putString("SPLASH", "SDK_0003").commit();
        AdManager2.showSplash(activity, container, listener);
        awaitEvents(1);
        assertEquals("[ready]", events.toString());
        assertEquals("SDK_0004", app.getSharedPreferences("ad_properties", Context.MODE_PRIVATE).getString("SPLASH", null));
        assertNotNull(((ImageView) container.findViewById(com.moduyues.freereader.R.id.ad_img)).getDrawable());
        container.findViewById(com.moduyues.freereader.R.id.skip_btn).performClick();
        assertEquals(1, closeReports());
    }

    @Test
    public void the360BannerShowsItsSlotsAd() throws Exception {
        offline360Ad("360-banner-slot");
        FrameLayout container = new FrameLayout(activity);
        app.getSharedPreferences("ad_properties", Context.MODE_PRIVATE).edit().putString("BANNER", "SDK_0003").commit();
        AdManager2.showBanner(activity, container, listener);
        awaitEvents(2);
        assertEquals("[loaded SDK_0004, ready]", events.toString());
        assertEquals(1, container.getChildCount());
        assertDecodedAtItsSize(container.findViewById(com.moduyues.freereader.R.id.ad_img), container.getChildAt(0).getLayoutParams());
        container.findViewById(com.moduyues.freereader.R.id.ad_close_btn).performClick();
        assertEquals(1, closeReports());
    }

    @Test
    public void a360BannerShownAgainReplacesTheFirst() throws Exception {
        offline360Ad("360-banner-slot");
        FrameLayout container = new FrameLayout(activity);
        for (int i = 1; i <= 2; i++) {
            app.getSharedPreferences("ad_properties", Context.MODE_PRIVATE).edit().putString("BANNER", "SDK_0003").commit();
            AdManager2.showBanner(activity, container, listener);
            awaitEvents(2 * i);
        }
        assertEquals("[loaded SDK_0004, ready, loaded SDK_0004, ready]", events.toString());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void the360FeedShowsItsSlotsAdAtItsSize() throws Exception {
        offline360Ad("360-feed-slot");
        FrameLayout container = new FrameLayout(activity);
        AdManager2.showNative(activity, container, listener, "DJ");
        awaitEvents(2);
        assertEquals("[loaded SDK_0004, ready]", events.toString());
        ImageView image = container.findViewById(com.moduyues.freereader.R.id.ad_big_imageview);
        assertDecodedAtItsSize(image, image.getLayoutParams());
        container.findViewById(com.moduyues.freereader.R.id.ad_close_btn).performClick();
        assertEquals(1, closeReports());
    }

    /** The close reports (84) the torch logged. */
    private static long closeReports() {
        return ShadowLog.getLogsForTag("TorchAd").stream().filter(log -> String.valueOf(log.msg).contains("\"type\":84")).count();
    }

    private static void assertDecodedAtItsSize(ImageView image, ViewGroup.LayoutParams size) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(size.width, bitmap.getWidth());
        assertEquals(size.height, bitmap.getHeight());
    }

    @Test
    public void the360FeedWithoutAnAdTellsTheListenerItFailed() throws Exception {
        TorchCdnServer.start();
        AdManager2.showNative(activity, new FrameLayout(activity), listener, "DJ");
        awaitEvents(1);
        assertEquals("SDK_0004", app.getSharedPreferences("ad_properties", Context.MODE_PRIVATE).getString("NATIVE", null));
        assertTrue(events.toString(), events.get(0).startsWith("failed 1 errCode:11041404"));
    }

    @Test
    public void anAdTypeOutsideTheKnownOnesFindsNoConfig() {
        assertNull(AdConfigManager.chooseAdConfig(app, AdConfig2.SDK_ID_1, 6, null));
    }
}
