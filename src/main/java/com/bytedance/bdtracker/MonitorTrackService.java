/*
 * Forwards ad tracking calls to the MZMonitor library by method id. The display and video cases
 * return the library's result, while the stop and click cases return null. Nothing runs unless
 * ModuleLoader reports the library present, and any Throwable from the casts or the library is
 * logged and gives null.
 */
package com.bytedance.bdtracker;

import android.view.View;

import com.ak.base.log.AdLogger;
import com.miaozhen.mzmonitor.MZMonitor;

public class MonitorTrackService implements AdInvoker
{
    private static volatile MonitorTrackService instance = null;

    private MonitorTrackService()
    {

    }

    public static MonitorTrackService getInstance()
    {
        if (instance == null)
        {
            synchronized (MonitorTrackService.class)
            {
                if (instance == null)
                {
                    instance = new MonitorTrackService();
                }
            }
        }
        return instance;
    }

    @Override
    public Object dispatch(int methodId, Object... param)
    {
        try
        {
            if (ModuleLoader.isMiaoZhenAvailable())
            {
                switch (methodId)
                {
                    case 106001:
                        // Expects (String, View). The context comes from AppContext, not from the
                        // caller.
                        return MZMonitor.adTrackDisplay(AppContext.getContext(),(String) param[0], (View) param[1]);
                    case 106002:
                        // Expects (String, View, Integer), with the same AppContext context as the
                        // display case.
                        return MZMonitor.adTrackVideo(AppContext.getContext(),(String) param[0], (View) param[1],(Integer) param[2]);
                    case 106003:
                        MZMonitor.adTrackStop((Long) param[0]);
                        break;
                    case 106004:
                        MZMonitor.adTrackClick(AppContext.getContext(), (String) param[0]);
                        break;
                }
            }
        }
        catch (Throwable e)
        {
            AdLogger.logError(e);
        }
        return null;
    }
}
