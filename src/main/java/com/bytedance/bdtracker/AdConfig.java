package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.model.AdInfo;
import com.ak.torch.base.model.AdSlotInfo;

import org.json.JSONObject;

public interface AdConfig {

    AdSlotInfo getAdSlot();

    boolean isInteractive();

    int getWidth();

    int getMaxTime();

    int getProgress();

    boolean isFinished();

    int getIndex();

    String getCreativeId();

    String getToken();

    JSONObject getPayload();

    String getAdType();

    String getSlotId();

    AdInfo getAdInfo();

    void setDuration(int mDuration);

    void setOrientation(int orient);

    void attachTouchArea(Activity activity, View adView, Point downPoint, Point upPoint);

    void attachClickArea(Activity activity, View adView, int type, ClickConfig clickConfig, Point downPoint, Point upPoint);

    void attachView(Activity activity, View view);

    void onTouch(Point point, int action);

    void reportEvent(int index, String behavior, int duration);

    void setViewBounds(View view, int rx, int ry, int use_real_ratio);

    void bindView(View view);

    void setViewVisible(View view, boolean eventVisible, int visibility);

    @Deprecated
    void setLegacySize(int width, int height, int mode);

    boolean isReady();

    void setAdId(String oid);

    void setStatus(int status);

    JSONObject getExtraInfo();
}
