/*
 * Decides which player controls are visible as playback moves between states, reacting to
 * callbacks from the player. Each screen is expressed as a set of ControlsVisibility show and hide
 * calls, and every such set ends with apply(). A tap while playing reveals the full control set
 * and schedules a one-shot task on a Timer after delay. A second tap, pause, error, completion or
 * stop cancels that task and clears controlsShown. Mute and fullscreen icon changes are posted to
 * the UI thread instead of touching the views directly.
 */
package com.ak.torch.videoplayer.layouter;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;

import com.ak.base.log.AdLogger;
import com.ak.torch.player.AdMediaView;
import com.ak.torch.videoplayer.base.BaseLayouter;
import com.ak.torch.videoplayer.base.BaseVideoPlayer;
import com.ak.torch.videoplayer.base.ControlsVisibility;
import com.ak.torch.videoplayer.base.FullscreenHelper;
import com.ak.torch.videoplayer.controls.CenterContainer;
import com.ak.torch.videoplayer.controls.CurrentTimeLabel;
import com.ak.torch.videoplayer.controls.DurationLabel;
import com.ak.torch.videoplayer.controls.FullscreenButton;
import com.ak.torch.videoplayer.controls.MuteButton;
import com.ak.torch.videoplayer.controls.ProgressBar2;
import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.DisplayUtils2;
import com.bytedance.bdtracker.LayoutState;
import com.bytedance.bdtracker.PlayerActionListener;
import com.bytedance.bdtracker.PlayerComponents;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 流量视频播放控件UI布局器
 */
public final class NativeLayouter extends BaseLayouter implements PlayerActionListener {

    /**
     * True from a tap that reveals the controls until they are hidden again; it decides whether
     * the next tap shows or hides them.
     */
    private boolean                           controlsShown = false;
    /**
     * Created lazily on the first revealing tap and shut down for good in destroy.
     */
    private Timer                             timer       = null;
    /**
     * The pending auto-hide task, or null when none is scheduled; cancelHideTask clears it.
     */
    private TimerTask                         timerTask   = null;
    /**
     * Milliseconds from revealing the controls to the scheduled hide.
     */
    private long                              delay       = 2000;

    public NativeLayouter(BaseVideoPlayer player) {
        super(player);
    }

    @Override
    public final void refreshControls() {
        // Leaves only the progress bar among the bottom controls; onProgressUpdate calls this
        // again whenever refreshOnProgress is set.
        ControlsVisibility controlsHelper = player.getControlsVisibility();
        controlsHelper.hideBottomControls();
        controlsHelper.showProgressBar();
        controlsHelper.apply();
    }

    //视频处于播放状态
    private void showPlayingControls() {
        // Clears the centered buttons but keeps the touch view, so a tap can bring the controls
        // back; hideControls uses this, and onResumed applies the same calls.
        ControlsVisibility controlsHelper = player.getControlsVisibility();
        controlsHelper.hideCenterControls();
        controlsHelper.showTouchView();
        controlsHelper.apply();
    }

    //视频播放结束
    private void showCompletedControls() {
        // Shared by completion and stop: the bottom controls go, and the replay and view-more
        // buttons appear.
        ControlsVisibility controlsHelper = player.getControlsVisibility();
        controlsHelper.hideBottomControls();
        controlsHelper.showReplayButton();
        controlsHelper.showViewMoreButton();
        controlsHelper.apply();
    }

    @Override
    public final void updateMuteButton() {
        LayoutState sizeConfig = player.getSizeConfig();
        AdMediaView videoShell = player.getShell();

        // The button stays unselected only when the player is windowed and unmuted. For example,
        // fullscreen with sound on still selects it, and so does windowed and muted.
        if (!sizeConfig.isFullscreen() && !videoShell.isMuted()) {
            deselectMuteButton();
        } else {
            selectMuteButton();
        }
    }

    @Override
    public final void selectMuteButton() {
        PlayerComponents d = player.getDataManager();
        MuteButton v = d.getMuteButton();

        // With no mute button in the component store yet, the call does nothing; otherwise the
        // change is posted through AppContext.runOnUiThread.
        if (v != null) {
            AppContext.runOnUiThread(new SelectRunnable(v, true));
        }
    }

    @Override
    public final void deselectMuteButton() {
        PlayerComponents d = player.getDataManager();
        MuteButton v = d.getMuteButton();

        if (v != null) {
            AppContext.runOnUiThread(new SelectRunnable(v, false));
        }
    }

    @Override
    public final void selectFullscreenButton() {
        PlayerComponents d = player.getDataManager();
        FullscreenButton v = d.getFullscreenView();

        // Same null guard and UI-thread posting as the mute button methods.
        if (v != null) {
            AppContext.runOnUiThread(new SelectRunnable(v, true));
        }
    }

    @Override
    public final void deselectFullscreenButton() {
        PlayerComponents d = player.getDataManager();
        FullscreenButton v = d.getFullscreenView();

        if (v != null) {
            AppContext.runOnUiThread(new SelectRunnable(v, false));
        }
    }

    /**
     * 呼叫更新视图层
     *
     * @param time 当前进度
     */
    @Override
    public final void onProgressUpdate(int time, int duration, int percent) {
        // Each view is looked up fresh on every update and skipped if null, so progress may arrive
        // before the controls exist.
        PlayerComponents d = player.getDataManager();

        ProgressBar2 progressBar = d.getProgressBar();
        if (progressBar != null) {
            progressBar.updateProgress(time);
        }

        String totalTimeText = DisplayUtils2.formatTime(time);
        DurationLabel durationTextView = d.getDurationLabel();
        if (durationTextView != null) {
            durationTextView.setText(totalTimeText);
        }

        // refreshOnProgress is an inherited flag; when it is set, every progress tick reapplies
        // the progress-bar-only layout.
        if (refreshOnProgress) {
            refreshControls();
        }
    }

    /**
     * 开始播放
     *
     * @param progress 播放进度
     */
    @Override
    public final void onPlayStart(int progress) {
        // Syncs the mute and fullscreen icons with the player's current state before switching to
        // the playing layout.
        updateMuteButton();

        LayoutState sizeConfig = player.getSizeConfig();
        if (sizeConfig.isFullscreen()) {
            selectFullscreenButton();
        } else {
            deselectFullscreenButton();
        }

        showPlayingControls();
    }

    /**
     * 更新倒计时
     *
     * @param currentTime 当前播放时间
     * @param restTime    剩余时间
     */
    @Override
    public final void onCountdown(int currentTime, int restTime) {
        PlayerComponents d = player.getDataManager();

        ProgressBar2 progressBar = d.getProgressBar();
        if (progressBar != null) {
            progressBar.setMaxProgress(currentTime);
        }

        // The label text is set on the activity's UI thread; if the player has no activity, the
        // text is not updated.
        String totalTimeText = DisplayUtils2.formatTime(currentTime);
        CurrentTimeLabel currentTimeLabel = d.getCurrentTimeLabel();
        if (currentTimeLabel != null) {
            Activity activity = player.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new TimeTextRunnable(currentTimeLabel, totalTimeText));
            }
        }
    }

    /**
     * 视频暂停
     *
     * @param progress 当前播放进度
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void onPaused(int progress) {
        PlayerComponents d = player.getDataManager();
        AdMediaView shell = player.getShell();
        CenterContainer pauseView = d.getPauseView();

        // The pause overlay is posted only when both the media view and the pause container exist.
        if (shell != null && pauseView != null) {
            AppContext.runOnUiThread(new PauseRunnable(shell, pauseView));
        }

        // Cancelling here keeps a task scheduled by an earlier tap from firing after the paused
        // layout is applied.
        cancelHideTask();
        controlsShown = false;

        ControlsVisibility controlsHelper = player.getControlsVisibility();
        controlsHelper.showCenterPlayButton();
        controlsHelper.showTouchView();
        controlsHelper.showProgressBar();
        controlsHelper.apply();
    }

    @Override
    public final void onResumed(int progress) {
        // Resume re-syncs the mute icon, then returns to the playing layout without scheduling a
        // new auto-hide task.
        updateMuteButton();

        ControlsVisibility controlsHelper = player.getControlsVisibility();
        controlsHelper.hideCenterControls();
        controlsHelper.showTouchView();
        controlsHelper.apply();
    }

    @Override
    public final void onPlaybackEvent(int progress) {
        player.getDataManager().getProgressBar();
    }

    //当播放完成
    @Override
    public final void onCompleted(int progress) {
        // Cancelling and resetting controlsShown make the next tap after a replay reveal the
        // controls instead of hiding them.
        cancelHideTask();
        controlsShown = false;
        showCompletedControls();
    }

    @Override
    public final void onStopped(int progress) {
        LayoutState sizeConfig = player.getSizeConfig();
        FullscreenHelper fullscreenHelper = player.getFullscreenHelper();

        //如果是全屏，退出全屏
        if (sizeConfig.isFullscreen()) {
            fullscreenHelper.exitFullscreen();
        }

        // Stop then shares the timer reset and completed layout with onCompleted.
        cancelHideTask();
        controlsShown = false;
        showCompletedControls();
    }

    @Override
    public final void onError(String msg, int time) {
        // Error resets the tap state as completion does, then replaces the bottom controls with
        // the error label and retry button.
        cancelHideTask();
        controlsShown = false;

        ControlsVisibility controlsHelper = player.getControlsVisibility();
        controlsHelper.hideBottomControls();
        controlsHelper.showErrorLabel();
        controlsHelper.showRetryButton();
        controlsHelper.apply();
    }

    @Override
    public final synchronized void onVideoClick(View v) {
        AdMediaView videoShell = player.getShell();
        int playerState = videoShell.getPlayState();

        //播放中
        if (playerState == AdMediaView.STATE_PLAYING) {
            if (!controlsShown) {
                // The timer is built once and reused for every later auto-hide task.
                if (timer == null) {
                    synchronized (this) {
                        if (timer == null) {
                            timer = new Timer();
                        }
                    }
                }

                // 延时后自动隐藏控制视图
                timerTask =  new HideControlsTask(this);
                // Each reveal needs a fresh task because a TimerTask cannot be scheduled twice;
                // with delay at 2000, the task is due two seconds after the tap.
                timer.schedule(timerTask, delay);
                controlsShown = true;

                AdLogger.debug("Player Layouter bottom");

                ControlsVisibility controlsHelper = player.getControlsVisibility();
                controlsHelper.hideCenterControls();
                controlsHelper.showTouchView();
                controlsHelper.showCenterPauseButton();
                controlsHelper.showProgressBar();
                controlsHelper.showMuteButton();
                controlsHelper.showFullscreenButton();
                controlsHelper.showTimeLabels();
                controlsHelper.showSkipButton();
                controlsHelper.apply();
            } else {
                // A tap while the controls are shown hides them at once and drops the pending
                // task.
                hideControls();
            }
        }
    }

    /**
     * Package-private and synchronized, so other code in this package can call it in step with
     * onVideoClick.
     */
    final synchronized void hideControls() {
        cancelHideTask();
        controlsShown = false;
        showPlayingControls();
    }

    private synchronized void cancelHideTask() {
        // Nulling the field after cancel lets a null timerTask mean nothing is pending.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    //销毁布局器，释放计时器
    @Override
    public final void destroy() {
        cancelHideTask();

        // purge drops cancelled tasks and cancel ends the timer thread. Nulling the field means a
        // later tap builds a new Timer rather than scheduling on a cancelled one, which would
        // throw.
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }

        super.destroy();

        AdLogger.debug("NativeLayouter has destroyed");
    }

    @Override
    public final void showInitialControls() {
        // Before playback, the centered and bottom controls are hidden, leaving the touch view,
        // countdown and preload label.
        ControlsVisibility controlsHelper = player.getControlsVisibility();
        controlsHelper.hideCenterControls();
        controlsHelper.hideBottomControls();
        controlsHelper.showTouchView();
        controlsHelper.showCountdown();
        controlsHelper.showPreloadLabel();
        controlsHelper.apply();
    }

    /**
     * These callbacks need no layout change here, so they are left empty; NativePlayer gives its
     * own handling for the clicks and drags it acts on.
     */
    @Override
    public final void onCenterPlayClick() {

    }

    @Override
    public final void onReplayClick() {

    }

    @Override
    public final void onPlayPauseClick() {

    }

    @Override
    public final void onPauseClick() {

    }

    @Override
    public final void onAdClick() {

    }

    @Override
    public final void onSkipClick() {

    }

    @Override
    public final void onPlayTimeReport(int totalUseTime, int validUse) {

    }

    @Override
    public final void onValidPlayReport(int validPlayTime, int totalTime) {

    }

    @Override
    public final void onControlTouch(MotionEvent event) {

    }

    @Override
    public final void onDragStart(MotionEvent event) {

    }

    @Override
    public final void onDragStart(View v) {

    }

    @Override
    public final void onDragMove(MotionEvent event) {

    }

    @Override
    public final void onDragMove(View v) {

    }

    @Override
    public final void onLoopClick(View v) {

    }

    @Override
    public final void onBufferingProgress(int progress) {

    }

}
