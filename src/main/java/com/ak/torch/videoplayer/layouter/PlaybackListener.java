/*
 * Forwards each play-time callback to the reportPlayTime method of BasePlaybackListener, which was
 * built with the given AdInvoker.
 */
package com.ak.torch.videoplayer.layouter;

import com.ak.torch.videoplayer.base.BasePlaybackListener;
import com.bytedance.bdtracker.AdInvoker;

/**
 * 广告播放器播放回调
 */
public final class PlaybackListener extends BasePlaybackListener {

    public PlaybackListener(AdInvoker adInvoker) {
        super(adInvoker);
    }

    @Override
    public final void onPlayTime(int time) {
        reportPlayTime(time);
    }

}
