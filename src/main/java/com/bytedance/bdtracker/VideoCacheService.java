/*
 * Creates a VideoAdProxy for a cached ad under method 103004, after four checks. The ad's config
 * must be in WeakDbCache, the config must hold a video URL, a file URL must point to an existing
 * file, and AdCache must hold the slot bean. Each failed check logs a debug message with the key
 * and returns null, and any Throwable inside the case is logged the same way. Other method ids
 * return null.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdSlotInfo;

import java.io.File;
import java.net.URI;

public class VideoCacheService implements AdInvoker
{
    private static volatile VideoCacheService instance = null;

    private VideoCacheService()
    {

    }

    public static VideoCacheService getInstance()
    {
        if(instance == null)
        {
            synchronized (VideoCacheService.class)
            {
                if(instance == null)
                {
                    instance = new VideoCacheService();
                }
            }
        }
        return instance;
    }

    @Override
    public Object dispatch(int methodId, Object... param)
    {
        // These arguments are read before the switch and outside the try. Every call therefore
        // needs at least three arguments, with a non-null Boolean third, whatever the method id.
        String adKey = (String) param[1];
        boolean isWifi = (boolean) param[2];

        switch (methodId)
        {
            case 103004:
                try
                {
                    AdConfig adConfig = WeakDbCache.get(adKey);
                    if (adConfig == null)
                    {
                        AdLogger.debug("the key:" + adKey + " no ad cache");
                        return null;
                    }

                    String url = adConfig.getJsonObject().optString(UrlConstants.videoType, "");
                    if (TextUtils.isEmpty(url))
                    {
                        AdLogger.debug("the key:" + adKey + " no video");
                        return null;
                    }

                    // Only URLs with the file prefix are checked on disk, and other URLs pass this
                    // step. A malformed URL makes URI.create or the File constructor throw, and
                    // the catch logs it.
                    if (url.startsWith(UrlConstants.filePrefix))
                    {
                        File videoFile = new File(URI.create(url));
                        if (!videoFile.exists())
                        {
                            AdLogger.debug("the key:" + adKey + "no video file\n" + url);
                            return null;
                        }
                    }

                    // The bean is looked up by the same key as the config, and both caches must
                    // hold that key for a proxy to be built.
                    AdSlotInfo adBean = AdCache.get(adKey);
                    if (adBean == null)
                    {
                        AdLogger.debug("the key:" + adKey + " no bean cache");
                        return null;
                    }
                    // Throws if the ad has no request info; the catch logs it and the method returns
                    // null.
                    return new VideoAdProxy((Activity) param[0], adConfig, isWifi, adBean.getSlot().getSlotType());
                }
                catch (Throwable e)
                {
                    AdLogger.debug("the key:" + adKey + " exception\n" + Log.getStackTraceString(e));
                }
                break;
        }
        return null;
    }
}
