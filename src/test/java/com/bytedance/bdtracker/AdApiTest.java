package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.ak.torch.core.loader.view.reward.RewardVideoAd;
import com.miaozhen.mzmonitor.MZMonitor;
import com.moduyues.stubs.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * AdApi, the torch SDK's entry: its start, the router behind it, and the ads whose load takes no
 * offline stand-in (reward video, interstitial): the torch reply is unreadable, so the caller hears
 * the error.
 */
@RunWith(RobolectricTestRunner.class)
public class AdApiTest {
    private final List<String> heard = new ArrayList<>();

    private void awaitHeard() throws InterruptedException {
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void initFindsTheTorchPlatformAndTheMonitorModule() {
        AdApi.init(RuntimeEnvironment.getApplication(), "app1", false, false);
        assertEquals("agapp1", Constants.appKey);
        assertTrue(ModuleLoader.isPlatform1Available());
        Object track = TorchAdManager.getInstance().dispatch(106001, "http://mz.example/v",
                new View(RuntimeEnvironment.getApplication()));
        assertTrue(MZMonitor.TRACKS.containsKey(track));
        TorchAdManager.getInstance().dispatch(106003, track);
        assertFalse(MZMonitor.TRACKS.containsKey(track));
    }

    @Test
    public void rewardVideoLoadEndsInItsErrorWithNothingReady() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RewardVideoAd ad = AdApi.createRewardVideo(activity, new AdSpace2("reward1"), new DownloadListener3() {
            @Override public void onReady() { }
            @Override public void onChanged(boolean rewarded) { }
            @Override public void onSuccess(String key) { heard.add("loaded " + key); }
            @Override public void onError(int code, String msg) { heard.add("error " + code); }
            @Override public void onPause() { }
            @Override public void onResume() { }
            @Override public void onCancel() { }
        });
        ad.cancel();
        awaitHeard();
        assertEquals("[error 11040001]", heard.toString());
        assertFalse(ad.isReady());
    }

    @Test
    public void interstitialLoadEndsInItsError() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdApi.createInterstitialView(activity, new AdSpace2("insert1"), new ErrorFinishListener() {
            @Override public void onError(int code, String msg) { heard.add("error " + code); }
            @Override public void onFinish(String impId) { heard.add("finish"); }
            @Override public void onStart() { heard.add("show"); }
            @Override public void onPauseStatus() { }
            @Override public void onResumeStatus() { }
        }).cancel();
        awaitHeard();
        assertEquals("[error 11040001]", heard.toString());
    }
}
