package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TorchRulesTest {

    @Test
    public void dislikesHoldPerAdPerSourceAndForDownloads() {
        DislikeManager dislikes = DislikeManager.getInstance();
        dislikes.recordDislike(1, "ad1", 3, "srcA");
        assertTrue(dislikes.isDisliked("ad1", 3, "srcA", 0));
        assertFalse(dislikes.isDisliked("ad2", 3, "srcA", 0));
        assertFalse(dislikes.isDisliked("ad1", 3, "srcB", 0));
        dislikes.recordDislike(3, "", 3, "srcB");
        assertTrue(dislikes.isDisliked("ad3", 3, "srcB", 1));
        assertFalse(dislikes.isDisliked("ad3", 3, "srcB", 0));
        dislikes.recordDislike(4, "", 3, "srcC");
        assertTrue(dislikes.isDisliked("ad4", 2, "srcC", 0));
    }

    @Test
    public void viewCountsAsShownOnceAfterASecondMostlyVisible() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View ad = new View(activity);
        root.addView(ad, new FrameLayout.LayoutParams(200, 100));
        activity.setContentView(root);
        final int[] shown = new int[1];
        ViewExposureTracker tracker = new ViewExposureTracker(ad, new ViewEventListener() {
            @Override
            public void onError(int viewCode, String message) {
            }

            @Override
            public void onClick(View view) {
            }

            @Override
            public void onShow(View view) {
                shown[0]++;
            }
        }).enable();
        tracker.startTracking();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shown[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ad.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(1, shown[0]);
        tracker.stopTracking();
    }

    @Test
    public void aLockedRunIsSkippedWhileThisProcessHoldsItsLock() throws Exception {
        File file = new File(StorageDirs.getRootDir() + "single_process_offlineSplash_splash9");
        file.getParentFile().mkdirs();
        try (RandomAccessFile held = new RandomAccessFile(file, "rw"); FileLock lock = held.getChannel().lock()) {
            // the offline task has no config yet: a run that went ahead would throw
            new OfflineSplashTask(new OfflineAdTask(new AdSpace2("splash9")), "offlineSplash_splash9", 0, true).run();
        }
    }
}
