/*
 * Serves landing-page requests by method id. 103003 creates the page object, 103005 attaches web
 * video data through LandingPageHelper, and 103006 initialises the web video view only after
 * LandingPageHelper reports it ready. It is a lazily created, lock-guarded singleton with no other
 * state.
 */
package com.bytedance.bdtracker;

import com.ak.torch.core.loader.view.reward.RewardVideoActivity;
import com.ak.torch.landingpage.LandingPageHelper;
import com.ak.torch.landingpage.LandingHostPage;

public class LandingPageService implements AdInvoker
{
    private static volatile LandingPageService instance = null;

    private LandingPageService()
    {

    }

    public static LandingPageService getInstance()
    {
        if(instance == null)
        {
            synchronized (LandingPageService.class)
            {
                if(instance == null)
                {
                    instance = new LandingPageService();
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
            // A first argument of 2 or 3 selects a special view; no argument, or any other number,
            // gives the landing page (a LandingPageView in its host page). A non-Integer first argument throws
            // ClassCastException.
            case 103003:
               if (param.length>0)
               { if(((Integer) param[0]).intValue() == 2){
                   return  new RewardVideoActivity();
                }else if(((Integer) param[0]).intValue()==3){
                  return new AppDetailActivity();
                }
               }
                return  new LandingHostPage();
            case 103005:
                // Expects two Strings and returns whatever LandingPageHelper gives back for them.
                return LandingPageHelper.attachWebVideoData((String) param[0],(String) param[1]);
            case 103006:
                // Expects four Strings. The readiness check reads the second to fourth, and
                // initialisation uses the first and second. The Boolean result tells whether the
                // view was initialised.
                if(LandingPageHelper.isWebVideoReady((String) param[1],(String) param[2],(String)param[3]))
                {
                    LandingPageHelper.initWebVideoView((String) param[0],(String) param[1]);
                    return true;
                }
                return false;
        }
        return null;
    }
}
