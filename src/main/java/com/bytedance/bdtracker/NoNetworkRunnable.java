/*
 * Shows the no-network message, centered, as a screen-wide view inside the screenshot strip; it
 * must run on the UI thread, which showNoNetwork ensures.
 */
package com.bytedance.bdtracker;

final class NoNetworkRunnable implements Runnable {
   private AppDetailActivity activity;

   NoNetworkRunnable(AppDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.hintView.setTextColor(-14013910);
      this.activity.hintView.setTextSize(2, 14.0F);
      this.activity.hintView.setText("没有网络，请检查网络设置");
      this.activity.hintView.setGravity(17);
      this.activity.screenshotContainer.addView(this.activity.hintView, ScreenUtils.getScreenWidth(), -1);
   }
}
