/*
 * Task callable that reports a load failure to the owning ad's listener, using the stored code and
 * the loader's current error message; returns null.
 */
package com.ak.torch.core.loader.view.reward;

import java.util.concurrent.Callable;

final class NotifyAdError implements Callable {
    private RewardAdLoader loader;
    private int code;

    NotifyAdError(RewardAdLoader loader, int code) {
        this.loader = loader;
        this.code = code;
    }

    @Override
    public final Object call() {
        if (loader.owner.adListener != null) {
            loader.owner.adListener.onError(code, loader.getErrorMessage());
        }
        return null;
    }
}
