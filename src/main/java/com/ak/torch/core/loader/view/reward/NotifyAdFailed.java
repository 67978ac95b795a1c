/*
 * Task callable submitted by RewardVideoAd.onPageError; passes the stored code and message to the
 * listener's onError, and does nothing after release has cleared the listener.
 */
package com.ak.torch.core.loader.view.reward;

import java.util.concurrent.Callable;

final class NotifyAdFailed implements Callable {
    private RewardVideoAd owner;
    private int code;
    private String message;

    NotifyAdFailed(RewardVideoAd owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final Object call() {
        if (owner.adListener != null) {
            owner.adListener.onError(code, message);
        }
        return null;
    }
}
