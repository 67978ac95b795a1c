/*
 * Loads the cover image shown in the player's CoverView and owns the bitmap it decodes.
 * onSizeChanged records the view size and picks a source from the ad config's JSON. A local file
 * is decoded at once, an http or https URL is downloaded and decoded in onCompleted, and an empty
 * value falls back to capturing a video frame, which arrives in onCaptured. Each path ends in
 * showCover, which gives the bitmap to the host's cover view. release recycles the held bitmap.
 */
package com.bytedance.bdtracker;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.ak.base.log.AdLogger;
import com.ak.torch.videoplayer.base.BaseVideoPlayer;
import com.ak.torch.videoplayer.controls.CoverView;

import java.io.File;

import org.json.JSONObject;

/**
 * 处理封面逻辑
 */
public final class CoverLoader implements DownloadListener2, FrameCapture.FrameCaptureCallback {
    private BaseVideoPlayer host;
    private Bitmap coverBitmap = null;
    private int width = 0;
    private int height = 0;

    public CoverLoader(BaseVideoPlayer host) {
        this.host = host;
    }

    public final void onSizeChanged(int width, int height) {
        this.width = width;
        this.height = height;

        AdConfig bean = host.getConfig();
        if (bean == null) {
            return;
        }
        JSONObject jsonObject = bean.getJsonObject();
        String cover = jsonObject.optString(UrlConstants.contentImgType);
        if (!TextUtils.isEmpty(cover)) {
            // A non-empty value that starts with none of the three prefixes loads nothing and does
            // not fall back to a frame capture.
            if (cover.startsWith(UrlConstants.filePrefix)) {
                // Sampled to the size just recorded; the file path comes from the URI's path part.
                coverBitmap = BitmapHelper.getInstance().decodeSampledBitmap(new File(Uri.parse(cover).getPath()), width, height);
                showCover(coverBitmap);
            } else if (cover.startsWith(UrlConstants.httpPrefix) || cover.startsWith(UrlConstants.httpsPrefix)) {
                // The ad key is passed along so that onCompleted and onFailed can drop results
                // that belong to a different ad.
                FileDownloader.getInstance().download(cover, StorageDirs.getAdResDir(), "", bean.getKey(), this);
            }
        } else {
            // no cover image: capture the first frame of the video instead
            FrameCapture.captureFrame(jsonObject.optString(UrlConstants.videoType), this);
        }
    }

    @Override
    public final void onCompleted(String key, File file) {
        final AdConfig bean = host.getConfig();
        if (bean == null) {
            return;
        }
        // Only the current ad's download counts, and a cover that is already decoded is kept, so a
        // late download does not replace it.
        if (bean.getKey().equals(key)) {
            if (coverBitmap != null) {
                return;
            }
            coverBitmap = BitmapHelper.getInstance().decodeSampledBitmap(file, width, height);
            showCover(coverBitmap);
        }
    }

    @Override
    public final void onFailed(String key, String reason) {
        final AdConfig bean = host.getConfig();
        if (bean == null) {
            return;
        }
        if (bean.getKey().equals(key)) {
            AdLogger.debug("cover download fail." + "\nkey:" + bean.getKey());
        }
    }

    @Override
    public final void onCaptured(Bitmap bitmap) {
        coverBitmap = bitmap;
        showCover(coverBitmap);
    }

    @Override
    public final void onCaptureFailed() {
        final AdConfig bean = host.getConfig();
        if (bean == null) {
            return;
        }
        AdLogger.debug("cover capture fail." + "\nkey:" + bean.getKey());
    }

    private void showCover(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (bitmap.isRecycled()) {
            return;
        }

        CoverView coverView = host.getDataManager().getCoverView();
        if (coverView == null) {
            return;
        }
        coverView.setCoverDrawable(new BitmapDrawable(bitmap));
    }

    public final void release() {
        if (coverBitmap != null) {
            coverBitmap.recycle();
        }
    }
}
