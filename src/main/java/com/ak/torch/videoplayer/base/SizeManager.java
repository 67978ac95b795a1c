/*
 * Sets the player's height from its width and a fixed aspect scale, then fits the touch view and
 * pause view inside the player at the video's aspect ratio. All state lives in the player's
 * LayoutState: width and height of the player, scale for the player's aspect, alpha for the
 * video's aspect, and left and top for the fitted width and height. onVisibilityChanged handles a
 * new player width and onPositionChanged a new video size. Both finish in onSizeChanged once the
 * player has non-zero dimensions, and each layout change is posted through
 * AppContext.runOnUiThread.
 */
package com.ak.torch.videoplayer.base;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.ViewGroup;

import com.ak.base.log.AdLogger;
import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.LayoutState;
import com.bytedance.bdtracker.ViewEventListener2;
import com.ak.torch.videoplayer.controls.CenterContainer;
import com.ak.torch.videoplayer.controls.TouchView;

/**
 * Keeps the player's LayoutState in step with its width, and sizes the touch view and pause view
 * to fit the video's aspect ratio.
 */
public final class SizeManager implements ViewEventListener2 {
    /**
     * Default player aspect of 16:9. A 1080-wide player gets height (int)(1080 / 1.7778) = 607.
     */
    private static float defaultRatio = 16.0f / 9;
    private BaseVideoPlayer player = null;

    private SizeManager(BaseVideoPlayer player, float ratio) {
        this.player = player;
        // Writes the scale into the player's LayoutState, so sizeConfig must already be set when
        // this object is built.
        this.player.getSizeConfig().setScale(ratio);
    }

    public SizeManager(BaseVideoPlayer player) {
        this(player, defaultRatio);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void onVisibilityChanged(int width) {
        LayoutState conf = player.getSizeConfig();
        // A zero width or an unchanged width returns early, so repeated callbacks with the same
        // width do no layout work.
        if (0 == width || width == conf.getWidth()) {
            return;
        }
        conf.setWidth(width);
        conf.setHeight((int) (width / conf.getScale()));
        ViewGroup.LayoutParams cp = player.getLayoutParams();
        if (null != cp) {
            cp.width = conf.getWidth();
            cp.height = conf.getHeight();
            AppContext.runOnUiThread(new VideoLayoutTask(player));
            AdLogger.debug("layout player: " + cp.width + " " + cp.height);
        }
        // Fitting the inner views is skipped until the player has children.
        boolean child = (0 != player.getChildCount());
        if (!child) {
            return;
        }
        int w = conf.getWidth(), h = conf.getHeight();
        if (0 == w || 0 == h) {
            return;
        }
        onSizeChanged(w, h);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void onSizeChanged(int width, int height) {
        LayoutState conf = this.player.getSizeConfig();
        // Alpha stays zero until a video size has been reported, so nothing is fitted before that.
        if (0 == conf.getAlpha()) {
            return;
        }
        // Width-limited when the player is narrower than the video, otherwise height-limited.
        // Example: a 1080x607 player (about 1.78) with a 4:3 video (alpha 1.333) takes the else
        // branch, giving top 607 and left (int)(607 × 1.333) = 809.
        if (((float) width / (float) height) < conf.getAlpha()) {
            conf.setLeft(width);
            conf.setTop((int) ((float) width / conf.getAlpha()));
        } else {
            conf.setTop(height);
            conf.setLeft((int) ((float) height * conf.getAlpha()));
        }
        TouchView view = player.getDataManager().getTouchView();
        if (null != view) {
            ViewGroup.LayoutParams vp = view.getLayoutParams();
            if (null != vp) {
                vp.width = conf.getLeft();
                vp.height = conf.getTop();
                AppContext.runOnUiThread(new VideoLayoutTask(view));
                AdLogger.debug("layout video: " + vp.width + " " + vp.height);
            }
        }
        CenterContainer cc = player.getDataManager().getPauseView();
        if (null != cc) {
            ViewGroup.LayoutParams cp = cc.getLayoutParams();
            if (null != cp) {
                cp.width = conf.getLeft();
                cp.height = conf.getTop();
                AppContext.runOnUiThread(new VideoLayoutTask(cc));
            }
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void onPositionChanged(int width, int height) {
        LayoutState conf = player.getSizeConfig();
        if (0 == height) {
            return;
        }
        // Alpha is stored even if the player has not been measured yet, so a later width change in
        // onVisibilityChanged can still fit the views.
        conf.setAlpha((float) width / (float) height);
        int w = conf.getWidth(), h = conf.getHeight();
        if (0 == w || 0 == h) {
            return;
        }
        this.onSizeChanged(w, h);
    }

    @Override
    public final void onShown() {
        // Only logs; the player's release calls it as a teardown notice.
        AdLogger.debug("BaseSizeManager has destroyed");
    }
}
