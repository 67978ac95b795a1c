/*
 * Turns show, touch, click, close, error and video callbacks into AdReportEvent and
 * AdClickReporter reports, most of them only in report mode 0, around the base view's own
 * handling. Clicks branch on the ad's custom action: "0" reports and performs the click directly,
 * "203" expands the action URL through TemplateMacros and lets ClickHandler resolve it, with
 * ClickCallback completing the click. Video positions go into currentPosition and
 * lastReportedPosition so each progress milestone is reported once per run until event 84 or 85
 * resets it.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.ProgressTrack;
import com.ak.torch.base.model.TrackDataSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClickableAdView extends TorchBaseAdView {
    /**
     * URL key expanded for custom action 203; taken from the ad's action URL while empty, and
     * compared by ClickCallback to decide whether the resolved action is saved.
     */
    String actionKey = "";
    protected TrackDataSource adMaterial;
    /**
     * Last playback position passed by video callbacks; attached to touch and click reports of
     * video ads.
     */
    protected int currentPosition = 0;
    public AdSlotInfo adInfo;
    /**
     * Makes view tracking start only on the first 81 event of this view.
     */
    private boolean firstStart = true;
    private ViewTrackSender videoTracker;
    /**
     * Position up to which milestones were reported; -1 means none yet, so a 0-second milestone
     * fires on the first update at position 0 or more.
     */
    private int lastReportedPosition = -1;

    public ClickableAdView(AdSlotInfo adInfo, int viewType) {
        super(adInfo, viewType);
        this.adInfo = adInfo;
        this.adMaterial = this.adInfo.getAd().getDataSource();
    }

    @Override
    public void reportShow(View view, boolean isViewable, int expose) {
        // Report mode 0 sends code 11 when viewableCheck is set, otherwise 10; the value is 1 only
        // when the view is viewable and viewability is enabled for the ad.
        if (adInfo.getAd().getReportMode() == 0) {
            if (this.viewableCheck) {
                new AdClickReporter(11, adMaterial, this.adInfo.getAd())
                        .setValue(isViewable && this.adInfo.getAd().isViewabilityEnabled() ? 1 : 0)
                        .send();
            } else {
                new AdClickReporter(10, adMaterial, this.adInfo.getAd())
                        .setValue(isViewable && this.adInfo.getAd().isViewabilityEnabled() ? 1 : 0)
                        .send();
            }
        }
        super.reportShow(view, isViewable, expose);
    }

    @Override
    public void onTouch(Point point, int expose) {

        // Nothing is reported when clicks are disabled or the custom action is not "0"; the ad
        // must be an ApiAdMaterial for the cast.
        if (!isClickEnabled()) return;

        if (((ApiAdMaterial) adInfo.getAd()).getCustomAction().equals("0")) {
            AdLogger.debug("" + adInfo.getAd().getSlotId() + "" + adInfo.getAd().getAdId());
            AdReportEvent event = new AdReportEvent(
                    adInfo.getAdSpaceId(),
                    22,
                    0,
                    expose).setScene(scene);
            if (isVideoAd()) {
                event.withPosition(currentPosition);
            }
            AdClickReporter reporter = new AdClickReporter(22, adMaterial, adInfo.getAd(), 0);
            if (null != point) {
                reporter.setPoint(point.x, point.y);
            }
            reporter.setValue(1);
            reporter.send();
            report(event);
        }
    }

    @Override
    public void reportClose(int expose) {
        // The base report goes first, then code 31 in report mode 0; reportEvent below does the
        // same but adds expose and the error message.
        super.reportClose(expose);
        if (adInfo.getAd().getReportMode() == 0) {
            new AdClickReporter(31, adMaterial, this.adInfo.getAd())
                    .send();
        }
    }

    @Override
    public void reportEvent(int expose, String errorMsg, int currentPosition) {
        super.reportEvent(expose, errorMsg, currentPosition);
        if (adInfo.getAd().getReportMode() == 0) {
            new AdClickReporter(31, adMaterial, this.adInfo.getAd())
                    .setError(expose, errorMsg)
                    .send();
        }
    }

    // 广告点击
    @Override
    public void reportClick(Activity activity, View view, int expose, ClickConfig showType, Point tpoint2, Point tpoint3) {
        if (adInfo == null) return;

        // 针对不同的点击模式采取不同的策略
        String clickMode = ((ApiAdMaterial) adInfo.getAd()).getCustomAction();
        // Mode "0" caches ads of action type 0 or 1, marks a cache hit when a cache key exists,
        // sends event 21 and, in report mode 0, reporter 21 with value 0, then performs the click
        // and returns. Any mode other than "0" and "203" does nothing.
        if (clickMode.equals("0")) {
            switch (adInfo.getAd().getActionType()) {
                case 0:
                case 1:
                    AdCache.cache(adInfo);
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(adInfo.getAd().getCacheKey())) {
                AdCache.markCacheHit(adInfo);
            }
            AdLogger.debug("" + adInfo.getAd().getSlotId() + "" + adInfo.getAd().getAdId());
            AdReportEvent reportEvent = new AdReportEvent(
                    adInfo.getAdSpaceId(),
                    21,
                    getClickType(expose),
                    clickSource)
                    .setClickPoints(view, tpoint2, tpoint3)
                    .setScene(scene)
                    .setReportMode(adInfo.getAd().getReportMode());
            if (isVideoAd()) {
                reportEvent.withPosition(currentPosition);
            }
            reportEvent.send();
            if (adInfo.getAd().getReportMode() == 0) {
                AdClickReporter reporter = new AdClickReporter(21, adMaterial, this.adInfo.getAd(), expose);
                reporter.setValue(0);
                if (null != tpoint3) {
                    reporter.setPoint(tpoint3.x, tpoint3.y);
                }
                reporter.send();
            }
            performClick(activity, expose, showType);
            return;
        } else if (clickMode.equals("203")) {
            // Mode "203" lets the base class report first, then sends reporter 21 without a value
            // before resolving the URL asynchronously.
            super.reportClick(activity, view, expose, showType, tpoint2, tpoint3);
            if (adInfo == null) return;
            if (adInfo.getAd().getReportMode() == 0) {
                AdClickReporter reporter = new AdClickReporter(21, adMaterial, adInfo.getAd(), expose);
                if (tpoint3 != null) reporter.setPoint(tpoint3.x, tpoint3.y);
                reporter.send();
            }
            List<String> keys = new ArrayList<>();
            if (TextUtils.isEmpty(actionKey)) {
                actionKey = adInfo.getAd().getAction().url;
            }
            keys.add(actionKey);
            List<String> urls = ((TemplateMacros) new TemplateMacros()
                    .setKeys(keys))
                    .putViewParams(adInfo, view, tpoint2, tpoint3)
                    .build();
            ClickHandler processor = new ClickHandler(adInfo, urls);

            processor.setListener(new ClickCallback(this, activity, expose, showType)).start();

        }
    }

    @Override
    public void reportVideoEvent(View view, int videoTrack, int currentPosition, int expose) {
        AdLogger.info("onVideoChanged,status:" + videoTrack
                + " currentPosition:" + currentPosition
                + "  view:" + view);
        // Non-video ads ignore the event entirely, including the base call at the end.
        if (!isVideoAd()) {
            return;
        }

        this.currentPosition = currentPosition;
        // Every video event code is also sent as a reporter code before the switch.
        AdClickReporter adClickReporter = new AdClickReporter(videoTrack, adMaterial, adInfo.getAd());
        adClickReporter.send();
        switch (videoTrack) {
            case 81:
                AdLogger.info("onVideoChanged,VideoStart dsp id:" + adInfo.getAd().getDspId()
                        + " isFirstStart:" + firstStart);
                if (adInfo.getAd().needsViewTracking() && firstStart) {
                    this.videoTracker = new ViewTrackSender(adInfo.getAd().getDataSource()).sendTracks(view);
                    firstStart = false;
                }
                break;
            case 82:
                reportProgressMilestones(currentPosition);
                break;
            // Event 85 stops and drops the view tracker and then falls through to 84, so both
            // report pending milestones and reset lastReportedPosition to -1, letting a replay
            // report them again.
            case 85:
                if (null != this.videoTracker) {
                    this.videoTracker.stopTracks();
                }
                this.videoTracker = null;
                // 继续执行 84 的处理
            case 84:
                reportProgressMilestones(currentPosition);
                lastReportedPosition = -1;
                break;
            default:
                break;
        }
        super.reportVideoEvent(view, videoTrack, currentPosition, expose);
    }

    @Override
    public void reportVideoProgress(int currentPosition) {
        AdLogger.info("updateVideoProgress, currentPosition:" + currentPosition);
        if (!isVideoAd()) {
            return;
        }
        // Progress ticks only advance milestones; no per-tick report is sent.
        this.currentPosition = currentPosition;
        reportProgressMilestones(currentPosition);
    }

    @Override
    public boolean isRemoteReport() {
        if (adInfo == null) return false;
        // Report mode 1 counts as remote; null ad data returns false.
        return adInfo.getAd().getReportMode() == 1;
    }

    // 按播放进度上报视频跟踪点
    private void reportProgressMilestones(int currentTime) {
        // Reports each milestone in the window (lastReportedPosition, currentTime], with seconds
        // turned into milliseconds. Example: last 4000, current 10500, milestones at 5 and 10 s
        // both fire; a later call at 10500 or lower sends nothing and keeps last unchanged, as
        // after a seek back.
        if (currentTime > lastReportedPosition) {
            List<ProgressTrack> milestones = adMaterial.getProgressTracks();
            for (int i = 0; i < milestones.size(); i++) {
                ProgressTrack milestone = milestones.get(i);
                if (lastReportedPosition < (milestone.seconds * 1000L)
                        && (milestone.seconds * 1000L) <= currentTime) {
                    AdClickReporter reporter = new AdClickReporter(80, adMaterial, adInfo.getAd());
                    reporter.setValue(milestone.trackers);
                    reporter.send();
                }
            }
            lastReportedPosition = currentTime;
        }
    }

    // 把列表转为 JSONArray 写入 JSON
    static void putJsonArray(JSONObject object, String key, List list) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            array.put(list.get(i));
        }
        JsonUtils.put(object, key, array);
    }
}
