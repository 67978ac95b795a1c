package com.bytedance.bdtracker;

import java.util.concurrent.Callable;

final class InitCallable implements Callable {

  private AdEventCallback config;

  InitCallable(AdEventCallback config) {
    this.config = config;
  }

  @Override
  public final Object call() {
    AdSdkBridge.getInstance().loadConfig(this.config);
    return null;
  }
}
