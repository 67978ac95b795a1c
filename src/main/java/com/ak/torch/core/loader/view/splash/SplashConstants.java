package com.ak.torch.core.loader.view.splash;

public final class SplashConstants {

    /**
     * Static, so it is shared by every splash ad. The most recently constructed SplashAd sets it;
     * loads and callbacks read that SplashAd's own mode, and only SplashAdLayout reads this one.
     */
    public static int mode;// 1=在Activity中展示，2=返回视图

    public static int style;
}
