package com.bytedance.bdtracker;

import org.json.JSONException;
import org.json.JSONObject;

final class PullLiveDataTask implements Runnable {
  private AppDetailActivity manager;
  private JSONObject response;

  PullLiveDataTask(AppDetailActivity manager, JSONObject response) {
    this.manager = manager;
    this.response = response;
  }

  @Override
  public final void run() {
    try {
      manager.showAppDetail(response.getJSONArray("data").getJSONObject(0));
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
