/*
 * Playback listener for the splash player: it is built around an AdInvoker and hands each error
 * code to the base class's dispatchError.
 */
package com.ak.torch.videoplayer.splash;

import com.bytedance.bdtracker.AdInvoker;

public final class SplashEventForwarder extends com.ak.torch.videoplayer.base.BasePlaybackListener{
    public SplashEventForwarder(AdInvoker invoker) {
        super(invoker);
    }

    @Override
    public final void onError(int errCode) {dispatchError(errCode);}
}
