/*
 * Hands a background change for one player control to the UI thread, looking up the player's
 * components at call time and passing them to a DrawableUpdateTask.
 */
package com.bytedance.bdtracker;

import android.graphics.drawable.Drawable;

import com.ak.torch.videoplayer.base.BaseVideoPlayer;

public final class AdDrawableHelper {
    private BaseVideoPlayer player = null;

    public AdDrawableHelper(BaseVideoPlayer player) {
        this.player = player;
    }

    public final void setBackground(int type, Drawable drawable) {
        PlayerComponents dataManager = player.getDataManager();
        AppContext.runOnUiThread(new DrawableUpdateTask(type, dataManager, drawable));
    }
}
