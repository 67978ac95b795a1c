package com.bytedance.bdtracker;

public interface PullLiveListener {
  void onTrigger();
}
