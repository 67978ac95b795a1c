/*
 * Single entry point that logs each method id and forwards it, by id, to the singleton service
 * that owns it, returning that service's result. Id 8004 is answered here with a new
 * InstalledPage. Unlisted ids return null without reaching any service.
 */
package com.bytedance.bdtracker;

import com.ak.base.log.AdLogger;
import com.ak.torch.plak.ui.InstalledPage;

public class AdServiceRouter implements AdInvoker
{

  // Routes a method id to the service that handles it
  @Override
  public  Object dispatch(int methodId, Object... param)
  {
    AdLogger.debug("调用方法：" +methodId);
    // Each id listed here must also be handled in the target service's own switch, or the call
    // quietly returns null.
    switch (methodId)
    {
      case 104001:
      case 8001:
      case 8002:
      case 8003:
      case 103002:
        return AdControlService.getInstance().dispatch(methodId,param);
      case 8004:
        return  new InstalledPage();
      case 102006:
      case 102012:
      case 103001:
        return ViewFactoryService.getInstance().dispatch(methodId,param);
      case 102007:
      case 102008:
      case 102009:
      case 102010:
      case 102011:
      case 102013:
      case 102014:
      case 102015:
      case 102016:
      case 102017:
      case 102018:
      case 102019:
        return AdRequestFactory.getInstance().dispatch(methodId,param);
      case 103003:
      case 103005:
      case 103006:
        return LandingPageService.getInstance().dispatch(methodId,param);
      case 103004:
        return VideoCacheService.getInstance().dispatch(methodId,param);
      case 106001:
      case 106002:
      case 106003:
      case 106004:
        return MonitorTrackService.getInstance().dispatch(methodId,param);

    }
    return null;
  }


}
