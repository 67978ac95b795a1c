/*
 * Wraps a video player behind the integer-coded dispatch interface. The constructor picks a splash
 * or native player by type, and dispatch maps each method code onto one player call. Codes that
 * read state return the player's value, and commands return null. After code 77010 releases the
 * player, the field is null, so every later code returns null and does nothing, including 77001.
 * The same holds when the constructor received an unsupported type.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.ak.base.log.AdLogger;
import com.ak.torch.videoplayer.base.BaseVideoPlayer;
import com.ak.torch.videoplayer.layouter.NativePlayer;
import com.ak.torch.videoplayer.splash.SplashPlayer;

public class VideoAdProxy implements AdInvoker {

    /**
     * Stays null when the constructor does not recognise the type, and is set back to null by
     * release; every branch except 77001 checks it before use.
     */
    private BaseVideoPlayer player = null;

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public VideoAdProxy(Activity activity, AdConfig torchAd, boolean isAutoPlay, int type) {

        // Type 7 builds a SplashPlayer and type 3 a NativePlayer, both from the same activity,
        // config and autoplay flag; any other type is only logged.
        switch (type) {
            case 7:
                player = new SplashPlayer(activity, torchAd, isAutoPlay);
                break;
            case 3:
                player = new NativePlayer(activity, torchAd, isAutoPlay);
                break;
            default:
                AdLogger.debug("Unsupport ad type:" + torchAd.getAdType() + "type: " + type);
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public Object dispatch(int method, Object... args) {
        AdLogger.debug("invoke:" + method);

        // Codes with no case, and any call made while player is null, reach the final return null.
        switch (method) {
            case 77001:
                return this.player;
            case 77002:
                if (this.player != null) {
                    return player.getPlayerState();
                }
                break;
            case 77003:
                if (this.player != null) {
                    this.player.resume();
                }
                break;
            case 77004:
                if (this.player != null) {
                    // Codes 77004, 77005 and 77016 unbox a Boolean from args[0]; 77013 reads an
                    // Integer and a Drawable from args[0] and args[1].
                    this.player.setMuted((Boolean) args[0]);
                }
                break;
            case 77005:
                if (this.player != null) {
                    this.player.setAutoPlay((Boolean) args[0]);
                }
                break;
            case 77006:
                if (this.player != null) {
                    this.player.pause();
                }
                break;
            case 77007:
                if (this.player != null) {
                    this.player.stop();
                }
                break;
            case 77008:
                if (this.player != null) {
                    this.player.enterFullscreen();
                }
                break;
            case 77009:
                if (this.player != null) {
                    this.player.exitFullscreen();
                }
                break;
            case 77010:
                if (this.player != null) {
                    this.player.release();
                    // Once cleared here, the player is never recreated, so the proxy stays inert.
                    this.player = null;
                }
                break;
            case 77011:
                if (this.player != null) {
                    // A missing or empty argument list clears the data source; otherwise args[0]
                    // is cast to AdInvoker.
                    if (args != null && args.length > 0) {
                        player.setDataSource((AdInvoker) args[0]);
                    } else {
                        player.setDataSource(null);
                    }
                }
                break;
            case 77012:
                if (this.player != null) {
                    return player.isFullscreen();
                }
                break;
            case 77013:
                if (this.player != null) {
                    player.setCoverImage((Integer) args[0], (Drawable) args[1]);
                }
                break;
            case 77014:
                if (this.player != null) {
                    if (args != null && args.length > 0) {
                        // The caller's invoker is wrapped in a ClickReporter here, and in an
                        // ExposureReporter for 77015; with no arguments, the callback is cleared
                        // instead.
                        player.setCallback(new ClickReporter((AdInvoker) args[0]));
                    } else {
                        player.setCallback(null);
                    }
                }
                break;
            case 77015:
                if (this.player != null) {
                    if (args != null && args.length > 0) {
                        player.setMediaCallback(new ExposureReporter((AdInvoker) args[0]));
                    } else {
                        player.setMediaCallback(null);
                    }
                }
                break;
            case 77016:
                if (this.player != null) {
                    player.setLooping((Boolean) args[0]);
                }
                break;
            case 77017:
                if (this.player != null) {
                    return player.isMuted();
                }
                break;
        }
        return null;
    }
}
