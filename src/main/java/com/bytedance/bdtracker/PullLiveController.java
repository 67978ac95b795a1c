package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdSlotInfo;

public class PullLiveController {
  private static PullLiveController instance;
  private PullLiveController() {
    // singleton
  }

  public static PullLiveController getInstance() {
    if (instance == null) {
      synchronized (PullLiveController.class) {
        if (instance == null) {
          instance = new PullLiveController();
        }
      }
    }
    return instance;
  }

  public void onForeground(String packageName, AdSlotInfo slotInfo) {
    PullLivePrefs.getInstance().recordAndWake(packageName, slotInfo);
    PullLiveWakeManager.getInstance().onAppForeground(packageName);
  }

  public void onBackground() {
    PullLiveWakeManager.getInstance().onAppBackground();
  }
}
