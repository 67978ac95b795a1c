/*
 * Calls FrameCapture.captureFrame on a video path and waits for one of its two callbacks.
 * Robolectric's media retriever shadow decides the outcome: a path registered with a frame at time
 * 0 yields that bitmap, and an unregistered path yields a failure.
 */
package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FrameCaptureTest {
    /**
     * Released by either callback, so capture() returns once any result arrives. Each test gets a
     * fresh instance and latch.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private Bitmap captured;
    private boolean failed;

    private void capture(String path) throws InterruptedException {
        FrameCapture.captureFrame(path, new FrameCapture.FrameCaptureCallback() {
            @Override
            public void onCaptured(Bitmap bitmap) {
                captured = bitmap;
                done.countDown();
            }

            @Override
            public void onCaptureFailed() {
                failed = true;
                done.countDown();
            }
        });
        // Waits up to 5 s, so the callback may be delivered from a background thread.
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void firstFrameOfVideoIsCaptured() throws Exception {
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        // Registers a 16 by 9 bitmap at time 0 for this path. The size assertions then show that
        // the captured bitmap is this frame.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource("/cache/ad.mp4", new HashMap<String, String>()), 0, frame);
        capture("/cache/ad.mp4");
        assertEquals(16, captured.getWidth());
        assertEquals(9, captured.getHeight());
    }

    @Test
    public void videoWithoutFramesFails() throws Exception {
        // No frame was registered for this path, so the shadow has nothing to return and the
        // capture must fail.
        capture("/cache/broken.mp4");
        assertTrue(failed);
    }
}
