package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdSlotInfo;

public final class PullLiveReporter {

  static void reportForegroundWake(AdSlotInfo slotInfo,
                                   boolean isExecuted,
                                   int reasonCode) {
    new AdReportEvent(slotInfo.getAdData(), 110,
        0, 0)
        .setAdId(slotInfo.getAdItem().getId())
        .setResult(isExecuted, reasonCode)
        .report();
  }

  static void reportNotifyClick(AdSlotInfo slotInfo, boolean isClicked,
                                boolean openSuccess, String scheme) {
    AdReportEvent event = new AdReportEvent(slotInfo.getAdData(), 111,
        0, 0)
        .setResult(isClicked, 1)
        .setAdId(slotInfo.getAdItem().getId());
    if (isClicked) {
      event.setClickInfo(openSuccess ? 1 : 2, scheme);
    }
    event.report();
  }

  static void reportBackgroundWake(AdSlotInfo slotInfo, boolean isExecuted, int reasonCode) {
    new AdReportEvent(slotInfo.getAdData(), 112,
        0, 0)
        .setResult(isExecuted, reasonCode)
        .setAdId(slotInfo.getAdItem().getId())
        .report();
  }
}
