/*
 * Serves the download and install ids that AdServiceRouter forwards by passing each to the
 * AppDownloadManager2 singleton, and builds a result for 103002 through AdResultBuilder. The
 * lazily created singleton holds no state of its own.
 */
package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdSlotInfo;

public class AdControlService implements AdInvoker
{
    private static volatile AdControlService instance = null;

    private AdControlService()
    {

    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the locked second check stops two racing threads from each creating one.
     */
    public static AdControlService getInstance()
    {
        if(instance == null)
        {
            synchronized (AdControlService.class)
            {
                if(instance == null)
                {
                    instance = new AdControlService();
                }
            }
        }
        return instance;
    }

    @Override
    public Object dispatch(int methodId, Object... param)
    {
        switch (methodId)
        {
            case 104001:
                AppDownloadManager2.getInstance().handleDownloadRequest((String) param[0],(String) param[1],0);
                break;
            case 8001:
                AppDownloadManager2.getInstance().resumePendingNotifications();
                break;
            case 8002:
                AppDownloadManager2.getInstance().syncDownloadState((AdSlotInfo)param[0]);
                break;
            case 8003:
                AppDownloadManager2.getInstance().onAppInstalled((AdSlotInfo)param[0]);
                break;
            case 103002:
                return AdResultBuilder.build(param);
        }
        // Every id except 103002 ends here with null, and unknown ids are ignored.
        return null;
    }
}
