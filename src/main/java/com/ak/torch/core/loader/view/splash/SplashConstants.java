/*
 * Process-wide splash settings shared by every class in this package. mode is set by whichever
 * SplashAd constructor ran last.
 */
package com.ak.torch.core.loader.view.splash;

public final class SplashConstants {

    public static int mode;// 1=在Activity中展示，2=返回视图

    public static int style;
}
