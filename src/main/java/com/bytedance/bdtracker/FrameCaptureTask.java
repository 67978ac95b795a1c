/*
 * Reads a still frame at time zero of a video for FrameCapture and reports it through the callback
 * given at construction. It tries the closest frame first, then the closest, previous and next
 * sync frames, and stops at the first non-null bitmap.
 */
package com.bytedance.bdtracker;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.util.HashMap;

final class FrameCaptureTask extends BaseTask {
    private String dataSource;
    private FrameCapture.FrameCaptureCallback callback;

    FrameCaptureTask(String token, String videoPath, FrameCapture.FrameCaptureCallback listener) {
        super(token, 99);
        this.dataSource = videoPath;
        this.callback = listener;
    }

    @Override
    public final void run() {
        // Below API 14, run() returns without calling either callback, so the caller gets no
        // answer.
        if (Build.VERSION.SDK_INT > 13) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
            retriever.setDataSource(dataSource, new HashMap<String, String>());
            // 0 * 1000 is time zero in microseconds, the unit getFrameAtTime takes.
            Bitmap bitmap = retriever.getFrameAtTime(0 * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
            if (bitmap == null) {
                bitmap = retriever.getFrameAtTime(0 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (bitmap == null) {
                    bitmap = retriever.getFrameAtTime(0 * 1000, MediaMetadataRetriever.OPTION_PREVIOUS_SYNC);
                    if (bitmap == null) {
                        bitmap = retriever.getFrameAtTime(0 * 1000, MediaMetadataRetriever.OPTION_NEXT_SYNC);
                    }
                }
            }
            // Exactly one callback fires once the retriever call returns. An exception from
            // setDataSource skips both; the retriever is released either way.
            if (bitmap != null) {
                callback.onCaptured(bitmap);
            } else {
                callback.onCaptureFailed();
            }
            } finally {
                try {
                    // A failure while releasing is swallowed, so it cannot hide an exception from
                    // setDataSource or follow a callback that was already delivered.
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
