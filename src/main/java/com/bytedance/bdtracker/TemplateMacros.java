/*
 * Track task that fills URL placeholders before reporting. putViewParams fills in ad size, request
 * size and touch coordinates. putVideoParams fills in video timing, frame, scene and type values.
 * Each builds a map, applies it to the inherited urls through replaceParams and returns this for
 * chaining.
 */
package com.bytedance.bdtracker;

import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.TrackDataSource;

import java.util.HashMap;
import java.util.Map;

public final class TemplateMacros extends BaseTrackTask {
    /**
     * Placeholder value used when a touch point is missing.
     */
    private String defaultValue = "-999";

    public TemplateMacros() {
        super();
    }

    public TemplateMacros(int type, TrackDataSource dataSource) {
        super(type, dataSource);
    }

    @Override
    public final void setup() {
        // nothing
    }

    public final BaseTrackTask putViewParams(AdSlotInfo slotInfo, View containerView, Point downPoint, Point upPoint) {
        // Sizes stay 0 when no container view is given.
        int adWidth = 0;
        int adHeight = 0;
        if (containerView != null) {
            adWidth = containerView.getWidth();
            adHeight = containerView.getHeight();
        }

        int[] requestSize = ScreenSize.getRequestSize();
        Map<String, Object> macros = new HashMap<>();
        // Slot type 3 reports the view's own size as the request size; other types use the
        // ScreenSize request size, e.g. 640 by 960 on a screen at least 320 pixels wide.
        macros.put("__REQ_WIDTH__", String.valueOf(slotInfo.getSlot().getSlotType() == 3 ? adWidth : requestSize[0]));
        macros.put("__REQ_HEIGHT__", String.valueOf(slotInfo.getSlot().getSlotType() == 3 ? adHeight : requestSize[1]));
        macros.put("__WIDTH__", String.valueOf(adWidth));
        macros.put("__HEIGHT__", String.valueOf(adHeight));
        macros.put("__DOWN_X__", downPoint == null ? defaultValue : String.valueOf(downPoint.x));
        macros.put("__DOWN_Y__", downPoint == null ? defaultValue : String.valueOf(downPoint.y));
        macros.put("", upPoint == null ? defaultValue : String.valueOf(upPoint.x));
        macros.put("", upPoint == null ? defaultValue : String.valueOf(upPoint.y));
        replaceParams(urls, macros);
        return this;
    }

    public final BaseTrackTask putVideoParams(AdSlotInfo slotInfo, int startTime, int endTime, int multiplier, int completedFlag) {
        Map<String, Object> macros = new HashMap<>();
        macros.put("__VIDEO_TIME__", slotInfo.getAd().getVideo().getDuration());
        macros.put("__BEGIN_TIME__", startTime);
        // Event 85, complete in AdConfig's list, reports the full duration as the end time and
        // sets the last-frame flag.
        macros.put("__END_TIME__", completedFlag == 85 ? slotInfo.getAd().getVideo().getDuration() : endTime);
        // A start time of 0 marks playback from the first frame.
        macros.put("__PLAY_FIRST_FRAME__", startTime == 0 ? 1 : 0);
        macros.put("__PLAY_LAST_FRAME__", completedFlag == 85 ? 1 : 0);

        // 视频宽大于高时场景值为4，否则为2
        boolean windowPlaying = slotInfo.getAd().getVideo().getWidth() > slotInfo.getAd().getVideo().getHeight();
        // E.g. a 1280x720 video gives scene 4, while a 720x1280 or square one gives 2.
        if (windowPlaying) {
            macros.put("__SCENE__", 4);
        } else {
            macros.put("__SCENE__", 2);
        }
        macros.put("__TYPE__", multiplier);
        macros.put("__BEHAVIOR__", 2);
        macros.put("__STATUS__", 0);
        replaceParams(urls, macros);
        return this;
    }
}
