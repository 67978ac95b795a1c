/*
 * Entry point for first-frame capture: wraps the path and callback in a FrameCaptureTask and hands
 * it to the shared TaskScheduler, and the result comes back through FrameCaptureCallback.
 */
package com.bytedance.bdtracker;

import android.graphics.Bitmap;

public final class FrameCapture {
    public static void captureFrame(String videoPath, FrameCaptureCallback listener) {
        TaskScheduler.getInstance().execute(new FrameCaptureTask("capture_frame", videoPath, listener));
    }

    public interface FrameCaptureCallback {
        void onCaptured(Bitmap bitmap);
        void onCaptureFailed();
    }
}
