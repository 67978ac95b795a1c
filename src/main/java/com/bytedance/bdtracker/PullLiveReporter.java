package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdSlotInfo;

public final class PullLiveReporter {

  static void reportForegroundWake(AdSlotInfo slotInfo,
                                   boolean isExecuted,
                                   int reasonCode) {
    new AdReportEvent(slotInfo.getAdSpaceId(), 110,
        0, 0)
        .setAdId(slotInfo.getAd().getAdId())
        .setResult(isExecuted, reasonCode)
        .send();
  }

  static void reportNotifyClick(AdSlotInfo slotInfo, boolean isClicked,
                                boolean openSuccess, String scheme) {
    AdReportEvent event = new AdReportEvent(slotInfo.getAdSpaceId(), 111,
        0, 0)
        .setResult(isClicked, 1)
        .setAdId(slotInfo.getAd().getAdId());
    if (isClicked) {
      event.setClickInfo(openSuccess ? 1 : 2, scheme);
    }
    event.send();
  }

  static void reportBackgroundWake(AdSlotInfo slotInfo, boolean isExecuted, int reasonCode) {
    new AdReportEvent(slotInfo.getAdSpaceId(), 112,
        0, 0)
        .setResult(isExecuted, reasonCode)
        .setAdId(slotInfo.getAd().getAdId())
        .send();
  }
}
