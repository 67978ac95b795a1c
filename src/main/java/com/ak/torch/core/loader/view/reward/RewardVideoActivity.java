/*
 * Runs the full-screen reward video page. It parses the ad JSON from the intent, picks the
 * orientation from the ad's width and height, and stacks a cover image, an info overlay, a close
 * view, a sound toggle, an ad label and the video in one RelativeLayout. As the player's event
 * listener, it drives the countdown text and click state and forwards each playback event as a
 * status code to the callback registered under the intent's "key". The rewardGranted and
 * closeReported flags carry state from playback into closeAndFinish, which sends the final events
 * before finishing.
 */
package com.ak.torch.core.loader.view.reward;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ak.torch.player.AdEventListener;
import com.ak.torch.core.loader.view.splash.TapClickListener;
import com.bytedance.bdtracker.TaskScheduler;
import com.bytedance.bdtracker.AdView2;
import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.WebViewEventListener;

import org.json.JSONException;
import org.json.JSONObject;
import com.bytedance.bdtracker.ImageLoader;

/**
 * 激励视频广告包装
 */
public final class RewardVideoActivity extends RewardBaseActivity implements AdEventListener {
    RelativeLayout root;

    AdView2 videoView;
    private AdLabelView adLabel;
    CountdownButton countdownButton;
    private Intent intent;
    private Display display;
    private JSONObject adJson = null;
    /**
     * Looked up from RewardRegistry in onCreate and may be null, so every use goes through
     * hasCallback.
     */
    WebViewEventListener callback;
    GestureDetector gestureDetector;
    ImageView coverImage;
    RewardCloseView closeButton;
    SoundToggleView logoView;
    private RewardOverlayView infoView;
    private int orientation;

    Point downPoint;
    Point upPoint;

    //上报奖励是否完成
    private boolean rewardGranted = false;
    //上报关闭事件是否成功
    boolean closeReported = false;
    /**
     * Last position from onProgressUpdate, sent with status 84 when the page closes before stop or
     * completion was reported.
     */
    private int lastPlayProgress;

    /**
     * Takes the end card down again (notifyClose(false)): logo shown, cover and close button gone.
     */
    static void hideEndCard(RewardVideoActivity activity) {
        activity.notifyClose(false);
    }

    /**
     * Resets closeReported so the next closeAndFinish sends status 84 again; always returns false.
     */
    static boolean clearCloseReported(RewardVideoActivity activity) {
        activity.closeReported = false;
        return false;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getActivity().getIntent();
        display = getActivity().getWindowManager().getDefaultDisplay();
        try {
            String content = intent.getStringExtra("content");
            adJson = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // optInt yields 0 for a missing key, so missing or equal sizes fall to portrait and only a
        // strictly wider ad goes landscape; for example, w 720 and h 405 give landscape.
        int adWidth = adJson.optInt("w");
        int adHeight = adJson.optInt("h");
        if (adWidth > adHeight) {
            // The USER_ orientation constants exist from API 18; older devices get the fixed
            // variants.
            if (Build.VERSION.SDK_INT >= 18) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        } else {
            if (Build.VERSION.SDK_INT >= 18) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }

        getActivity().setRequestedOrientation(orientation);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //根布局
        root = new RelativeLayout(getActivity());
        root.setLayoutParams(new RelativeLayout.LayoutParams(display.getWidth(), display.getHeight()));
        getActivity().setContentView(root);
        callback = RewardRegistry.registry.get(intent.getStringExtra("key"));

        //广告黑屏状态置底图展示
        ImageView coverImage = new ImageView(getActivity());
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams coverParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        ImageLoader.load(adJson.optString("contentimg"), coverImage);
        coverImage.setLayoutParams(coverParams);
        // Starts hidden; it is kept in the coverImage field so its visibility can change later.
        coverImage.setVisibility(View.GONE);
        root.addView(coverImage);
        this.coverImage = coverImage;

        infoView = new RewardOverlayView(getActivity(), orientation,
                adJson.optString("logo"),
                adJson.optString("title"),
                adJson.optString("desc"),
                adJson.optString("btntext"));
        // RelativeLayout ABOVE rules need an id, so the overlay's hash code is set as its id
        // before the toggle and label refer to it.
        infoView.setId(infoView.hashCode());
        root.addView(infoView);

        gestureDetector = new GestureDetector(AppContext.getContext(), new TapClickListener(infoView));
        infoView.setOnTouchListener(new TouchPointListener(this));
        infoView.setOnClickListener(new PrepareClickListener(this));

        RewardCloseView closeButton = new RewardCloseView(getActivity());
        this.closeButton = closeButton;
        closeButton.setOnClickListener(new ReplayClickListener(this));
        root.addView(closeButton);

        CountdownButton button = new CountdownButton(getActivity());
        button.setOnClickListener(new ActionClickListener(this));
        // Starts non-clickable; onKeyEvent closes the page only while this button is clickable.
        button.setClickable(false);
        this.countdownButton = button;

        SoundToggleView logoView = new SoundToggleView(getActivity());
        // Relies on SoundToggleView having set RelativeLayout params in its own constructor; the
        // cast needs them.
        RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
        logoParams.addRule(RelativeLayout.ABOVE, infoView.getId());
        logoView.setId(logoView.hashCode());
        logoView.setLayoutParams(logoParams);
        logoView.setOnClickListener(new MuteClickListener(this));
        root.addView(logoView);
        this.logoView = logoView;

        // The toggle is passed in so that the label's max width leaves room for it.
        AdLabelView adLabel = new AdLabelView(getActivity(), logoView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adLabel.getLayoutParams();
        params.addRule(RelativeLayout.ABOVE, infoView.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adLabel.setLayoutParams(params);
        String labelText = "广告";
        // Blank or missing ext_text leaves the label as 广告; otherwise the text is appended after a
        // dash, so " X " becomes 广告-X.
        String extra = adJson.optString("ext_text").trim();
        if (!TextUtils.isEmpty(extra)) {
            extra = "-" + extra;
        }
        adLabel.setText(labelText + extra);
        this.adLabel = adLabel;
        root.addView(adLabel);

        TaskScheduler.getInstance().execute(new ReportShowTask(this, "ad_show"));

        String videoUrl = adJson.optString("video", "");
        display.getWidth();
        display.getHeight();
        AdView2 videoView = new RewardAdView(getActivity(), videoUrl, this);
        View videoContainer = videoView.getView();
        // Index 0 puts the video beneath every overlay added earlier, so they draw on top of it.
        root.addView(videoContainer, 0);
        this.videoView = videoView;
        videoView.show();
    }

    /**
     * 通知关闭事件
     */
    private void notifyClose(boolean showEnd) {
        // Hands the end-card change to AppContext.runOnUiThread so it can be called from player
        // callbacks.
        AppContext.runOnUiThread(new EndCardRunnable(this, showEnd));
    }

    @Override
    public final void onPlayStart(int progress, int duration) {
        // The countdown is set up from the total duration, then status 81 goes to the callback
        // with extra 0.
        AppContext.runOnUiThread(new CountdownRunnable(this, duration));
        if (hasCallback()) {
            callback.onScrollChanged(81, 0);
        }
    }


    /**
     * 暂停播放
     *
     * @param playTime 播放时间
     */
    @Override
    public final void onBufferStart(int playTime) {
        if (videoView != null) {
            videoView.release();
        }
    }

    /**
     * 关闭广告事件分发
     */
    final void closeAndFinish() {
        // If neither stop nor completion has been reported, status 84 goes out with the last known
        // progress. The reward flag is sent in either case, and the activity finishes even without
        // a callback.
        if (hasCallback()) {
            if (!closeReported) {
                callback.onScrollChanged(84, lastPlayProgress);
            }
            callback.onVisibilityChanged(rewardGranted);
        }
        getActivity().finish();
    }

    @Override
    public final void onPlayResume(int progress) {
        if (hasCallback()) {
            callback.onScrollChanged(82, progress);
        }
    }

    @Override
    public final void onPlayPause(int progress) {
        if (hasCallback()) {
            callback.onScrollChanged(83, progress);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void onPlayComplete(int playTime) {
        if (hasCallback()) {
            // With a callback, a close after completion sends true and skips a second status 84.
            rewardGranted = true;
            closeReported = true;
            callback.onScrollChanged(85, playTime);
        }
        notifyClose(true);
    }

    final boolean hasCallback() {
        return callback != null;
    }

    @Override
    public final void onPlayStop(int playTime) {
        // Unlike in onPlayComplete, closeReported is set here even when there is no callback.
        closeReported = true;
        if (hasCallback()) {
            callback.onScrollChanged(84, playTime);
        }
        notifyClose(true);
    }

    @Override
    public final void onProgressUpdate(int playProgress, int duration) {
        lastPlayProgress = playProgress;
        // Integer seconds left, truncated; for example, duration 30000 and progress 4500 give 25,
        // so the text is 25秒.
        int remain = (duration - playProgress) / 1000;
        // The countdown shows only while progress is under 10 s and at least a whole second
        // remains; for example, progress 29500 of 30000 gives remain 0, so the text is 关闭 and
        // clicks are enabled.
        if (playProgress < 10 * 1000 && remain != 0) {
            countdownButton.setCountdownText(remain + "秒");
            AppContext.runOnUiThread(new DisableCloseClick(this));
        } else {
            countdownButton.setCountdownText("关闭");
            AppContext.runOnUiThread(new EnableClickRunnable(this));
        }

        if (hasCallback()) {
            callback.onProgressChanged(playProgress);
        }
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        // Only the back key's UP event is handled; everything else returns false so the host can
        // process it.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
            return false;
        }
        // Back is consumed even while the button is not clickable, so the page stays open during
        // the countdown.
        if (countdownButton != null && countdownButton.isClickable()) {
            closeAndFinish();
        }
        return true;
    }

}
