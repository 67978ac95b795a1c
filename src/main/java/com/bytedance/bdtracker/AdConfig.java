package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.model.AdInfo;
import com.ak.torch.base.model.AdSlotInfo;

import org.json.JSONObject;

/**
 * An ad unit: one loaded torch ad with its reports (show, click, video events). Callers name its
 * members as below (see torch-contract.md for the other names they had).
 */
public interface AdConfig {

    AdSlotInfo getSlotInfo();

    /** The ad's key, under which it is cached (AdCache) and registered. */
    String getKey();

    boolean isValid();

    boolean isLooping();

    boolean isInteractive();

    int getWidth();

    int getMaxTime();

    int getProgress();

    boolean isFinished();

    int getIndex();

    String getCreativeId();

    String getToken();

    /** The ad as JSON. */
    JSONObject getJsonObject();

    String getAdType();

    String getSlotId();

    AdInfo getAdInfo();

    void reportVideoProgress(int position);

    void setClickType(int clickType);

    void reportClick(Activity activity, View adView, Point downPoint, Point upPoint);

    void reportClick(Activity activity, View adView, int type, ClickConfig clickConfig, Point downPoint, Point upPoint);

    void reportClick(Activity activity, View view);

    void onTouch(Point point, int action);

    void reportEvent(int index, String behavior, int duration);

    void reportVideoEvent(View view, int event, int position, int extra);

    void bindView(View view);

    void reportShow(View view, boolean eventVisible, int visibility);

    /** Video event 81 start, 82 resume, 83 pause, 84 close, 85 complete. */
    void reportVideoEvent(int event, int position, int extra);


    void setTemplate(String template);

    void reportClose(int position);

    JSONObject getPreloadData();
}
