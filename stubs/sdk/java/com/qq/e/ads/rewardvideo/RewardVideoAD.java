package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.StandIn;

/** Stand-in for the GDT (广点通) ad SDK: showing the video plays it through at once: show, reward, complete, close. */
public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.answer(posId, () -> {
            listener.onADLoad();
            listener.onVideoCached();
        }, () -> listener.onError(StandIn.noFill()));
    }

    public void showAD() {
        listener.onADShow();
        listener.onADExpose();
        listener.onReward();
        listener.onVideoComplete();
        listener.onADClose();
    }
}
