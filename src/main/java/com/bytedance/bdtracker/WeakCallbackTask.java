package com.bytedance.bdtracker;

final class WeakCallbackTask implements Runnable {
  private AppDetailActivity.PackageStateListener holder;

  WeakCallbackTask(AppDetailActivity.PackageStateListener holder) {
    this.holder = holder;
  }

  @Override
  public final void run() {
    AppDetailActivity manager = (AppDetailActivity) holder.activityRef.get();
    manager.updateDownloadButton(6, 0);
  }
}
