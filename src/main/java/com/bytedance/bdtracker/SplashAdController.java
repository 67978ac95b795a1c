/*
 * Has two independent entry paths that share the activity and container fields. The first
 * constructor plus loadAd builds a splash view through the ad API; its success callback posts to
 * the main thread and shows a video view, or falls back to an image with a Picasso load, countdown
 * and touch-aware click reporting. The second constructor plus load runs an item loader for the
 * request and hands it to a presenter. The two report methods each send one load event with the
 * measured start time.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.core.ad.AdData;
import com.moduyues.freereader.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Shows one 360 splash ad in the given container, as a video or as an image with a skip button and
 * a countdown. Every end path (failure, skip, timeout, video end) reports once to the listener and
 * then calls release(), after which this instance cannot be reused. The torch SDK builds it too,
 * with a request builder, as the Loadable that runs its splash load.
 */
public final class SplashAdController implements AdSourceLoaderApi {
    private Activity activity;
    private String adCode;
    private String adSlot;
    private ViewGroup container;
    private AdSpace2 adSpace;
    private AdManager2.AdListener listener;
    /**
     * Smaller side of the screen in pixels, set in the constructor and used as the target width
     * when scaling the image height.
     */
    private int screenMinSize;
    private ConfigBuilder adLoader;
    private AdData splashAd;
    /**
     * Touch coordinates recorded by the touch listener and passed with the click report; null
     * until the view is touched.
     */
    private Point upPoint, downPoint;
    private NativeAdView videoAd;
    private TextView countDownText;
    /**
     * Posts the show step to the main looper. Release sets it to null, so a success arriving after
     * release posts nothing.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private CountDownTimer countDownTimer;
    /**
     * Set when the video starts playing; the countdown's finish callback ends the ad only while
     * this is false.
     */
    private boolean videoStarted = false;
    public SplashAdController(Activity activity, String adCode, String adSlot, ViewGroup container, AdManager2.AdListener listener) {
        this.activity = activity;
        this.adCode = adCode;
        this.adSlot = adSlot;
        this.container = container;
        this.listener = listener;
        // For a 1080 by 1920 screen this keeps 1080.
        int[] screenSize = DeviceInfoUtils.getScreenSize(activity.getApplicationContext());
        screenMinSize = Math.min(screenSize[0], screenSize[1]);
        adSpace = new AdSpace2(adSlot);
    }

    public void loadAd() {
        Logger.info("<开屏>调用展示360广告接口:{}, {}", adCode, adSlot);
        adLoader = AdApi.createSplashBuilderView(activity, adSpace, new ResultCallback<AdData>() {
            @Override
            public void onSuccess(AdData adData) {
                splashAd = adData;
                Logger.info("<开屏>加载360广告成功:{}", splashAd != null ? splashAd.getAdConfig().getJsonObject() : "NULL");
                if (splashAd == null) {
                    if (listener != null) {
                        listener.onAdFailed(-1, "no ads");
                    }
                    release();
                    return;
                }
                // Old views are cleared on the callback's own thread, before the show step is
                // posted.
                if (container != null) {
                    container.removeAllViews();
                }
                if (mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A non-empty "video" entry in the ad JSON selects the video path;
                            // anything else, including a missing key, goes to the image path.
                            if (splashAd != null && !TextUtils.isEmpty(splashAd.getAdConfig().getJsonObject().optString("video"))) {
                                showVideoAd();
                            } else {
                                showImageAd();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(int code, String msg) {
                Logger.error("<开屏>加载360广告失败:{}, {}", code, msg);
                if (listener != null) {
                    listener.onAdFailed(code, msg);
                }
                release();
            }
        });
        adLoader.withTimeout(3000);
        adLoader.cancel();
    }

    private void showVideoAd() {
        // The native view is looked up by the ad config's key; when none is found, the image path
        // is tried instead.
        videoAd = splashAd != null ? AdViewFactory.getAdView(activity, splashAd.getAdConfig().getKey()) : null;
        Logger.info("<开屏>显示360视频广告:{}, {}", splashAd != null ? splashAd.getAdConfig().getKey() : "NULL", videoAd);
        if (videoAd != null) {
            container.addView(videoAd.getView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoAd.setVideoStateListener(new NativeAdView.VideoStateListener() {
                @Override
                public void onProgress(int duration) {
                    // Readiness is reported from this callback, with no payload.
                    Logger.info("<开屏>缓冲360视频广告完成, 视频总时长:{}", duration);
                    if (listener != null) {
                        listener.onAdReady(null);
                    }
                }

                @Override
                public void onPlay() {
                    Logger.info("<开屏>360视频广告开始播放.");
                    videoStarted = true;
                }

                @Override
                public void onComplete(int progress) {
                    Logger.info("<开屏>360视频广告暂停播放, 当前进度:{}", progress);
                }

                @Override
                public void onBuffer(int progress) {
                    Logger.info("<开屏>360视频广告继续播放, 当前进度:{}", progress);
                }

                // These two callbacks end the ad through finishAd, so the listener hears a
                // dismissal and release runs.
                @Override
                public void onSeek(int progress) {
                    Logger.info("<开屏>360视频广告终止播放, 当前进度:{}", progress);
                    finishAd();
                }

                @Override
                public void onPause() {
                    Logger.info("<开屏>360视频广告播放完成.");
                    finishAd();
                }
            });
        } else {
            showImageAd();
        }
    }

    private void showImageAd() {
        final JSONObject adInfo = splashAd != null ? splashAd.getAdConfig().getJsonObject() : null;
        final String imgPath = adInfo != null ? adInfo.optString("contentimg", "") : null;
        Logger.info("<开屏>显示360广告图片:{}", imgPath);
        // A missing JSON and a missing "contentimg" entry both end here, since the path is then
        // null or empty.
        if (TextUtils.isEmpty(imgPath)) {
            if (listener != null) {
                listener.onAdFailed(-1, "image url empty");
            }
            release();
            return;
        }
        if (imgPath.startsWith("file://")) {
            // 本地图片
        } else if (imgPath.startsWith("http://")) {
            // 网络图片
        } else if (imgPath.startsWith("https://")) {
            // 网络图片
        }
        // Width and height default to 0 when absent.
        final int imgHeight = adInfo.optInt("h", 0);
        final int imgWidth = adInfo.optInt("w", 0);
        LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View splashView = inflater.inflate(R.layout.sdk_splash_layout, null, false);
        container.addView(splashView);
        countDownText = (TextView) (splashView.findViewById(R.id.count_down_time_textview));
        (splashView.findViewById(R.id.skip_btn)).setOnClickListener(new View.OnClickListener() {
            // Skipping dismisses at once without waiting for the countdown; release then cancels
            // the timer.
            @Override
            public void onClick(View v) {
                Logger.info("<开屏>点击360广告跳过按钮.");
                if (listener != null) {
                    listener.onAdDismissed();
                }
                release();
            }
        });
        ImageView img = (ImageView) splashView.findViewById(R.id.ad_img);
        // Scales the image height to the screen's smaller side: screen 1080, w 720 and h 1280 give
        // 1080 / 720 * 1280 = 1920. The result is only logged.
        int showHeight = (int) ((float) screenMinSize / imgWidth * imgHeight);
        Logger.info("<开屏>加载360广告图片:{}, {}", screenMinSize, showHeight);
        // The countdown, show report and click binding all start only after the image is in the
        // view.
        Picasso.with(activity.getApplicationContext()).load(Uri.parse(imgPath)).into(img, new Callback() {
            @Override
            public void onSuccess() {
                Logger.info("<开屏>加载360广告图片成功:{}", imgPath);
                startCountDown(5000);
                if (splashAd != null) {
                    // splashAd is checked again because release may have cleared it while the
                    // image loaded.
                    splashAd.getAdConfig().reportShow(splashView, true, 0);
                    bindClickListeners(splashView);
                }
                if (listener != null) {
                    listener.onAdReady(null);
                }
            }

            @Override
            public void onError() {
                Logger.info("<开屏>加载360广告图片失败:{}", imgPath);
                if (listener != null) {
                    listener.onAdFailed(-1, "load image error");
                }
                release();
            }
        });
    }

    private void finishAd() {
        Logger.info("<开屏>跳过开屏广告:{}", splashAd);
        if (listener != null) {
            listener.onAdDismissed();
        }
        release();
    }

    private void bindClickListeners(final View view) {
        // Returns false so the touch is not consumed and the click listener below still fires,
        // with the points already set.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downPoint = new Point((int) event.getX(), (int) event.getY());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    upPoint = new Point((int) event.getX(), (int) event.getY());
                }
                return false;
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("<开屏>360广告点击:{}, {}, {}, {}", downPoint != null ? downPoint.x : "NULL", downPoint != null ? downPoint.y : "NULL", upPoint != null ? upPoint.x : "NULL", upPoint != null ? upPoint.y : "NULL");
                if (splashAd != null) {
                    // Passes the recorded down and up points, which are null when no touch event
                    // was seen.
                    splashAd.getAdConfig().reportClick(activity, view, downPoint, upPoint);
                }
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    private void startCountDown(long time) {
        if (countDownText != null) {
            // The initial label is in whole seconds: 5000 gives 5.
            countDownText.setText(String.valueOf(time / 1000));
        }
        // The timer runs 150 ms beyond the requested time and ticks once per second.
        countDownTimer = new CountDownTimer(time + 150, TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                Logger.info("<开屏>360广告倒计时:{}, {}", millisUntilFinished - 1000, millisUntilFinished);
                if (countDownText != null) {
                    // Shows the remaining seconds minus one, rounded: 4150 ms left gives
                    // round(3.15) = 3.
                    countDownText.setText(String.valueOf((Math.round((millisUntilFinished - 1000) / 1000.0f))));
                }
            }

            @Override
            public void onFinish() {
                Logger.info("<开屏>360广告倒计时结束:{}", videoStarted);
                // Only the image path starts this timer, and it ends the ad unless a video has
                // begun playing.
                if (!videoStarted) {
                    finishAd();
                }
            }
        };
        countDownTimer.start();
    }

    public void release() {
        Logger.error("<开屏>360广告被销毁了");
        // Each step checks for null before acting, so a second call finds the fields already
        // cleared and does no further work.
        adSpace = null;
        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
        }
        mainHandler = null;
        if (splashAd != null) {
            // The close report is sent before the ad reference is dropped.
            splashAd.getAdConfig().reportClose(0);
            splashAd = null;
        }
        if (videoAd != null) {
            videoAd.dispose();
            videoAd = null;
        }
        upPoint = downPoint = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        this.activity = null;
        this.adCode = null;
        this.container = null;
        // With the listener dropped, callbacks that arrive after release, such as a late image
        // load, report nothing.
        this.listener = null;
    }

    AdLoadCallback callback;
    /**
     * While false, load prepares the presenter first and the report methods take their start time
     * from the presenter.
     */
    boolean adLoaded = false;
    ErrorFinishListener finishListener;
    ResultCallback<JSONObject> readyCallback;
    SplashPresenter presenter;
    AdRequestBuilder request;
    /**
     * Time the item load began, taken from Clock.now in load, or the presenter's value when no ad
     * has loaded yet.
     */
    long startTime;
    private int splashType;

    public SplashAdController(AdRequestBuilder requestBuilder, Activity activity, FrameLayout frameLayout, AdLoadCallback adLoadCallback, ErrorFinishListener errorFinishListener, int i) {
        this.activity = activity;
        this.request = requestBuilder;
        this.container = frameLayout;
        this.callback = adLoadCallback;
        this.finishListener = errorFinishListener;
        this.splashType = i;
        // A splash request asks for exactly one ad.
        this.request.setCount(1);
        this.presenter = new SplashPresenter(this.activity, frameLayout, this.finishListener, this.splashType);
    }

    @Override
    public final void load() {
        if (!this.adLoaded) {
            this.presenter.prepare();
        }
        // The loader reports to an AdListLoadListener bound to this controller. The start time is
        // taken just before the load, and the loader is attached to the presenter after it starts.
        AdItemLoader adItemLoader = new AdItemLoader(this.request, new AdListLoadListener(this));
        this.startTime = Clock.now();
        adItemLoader.load();
        this.presenter.attachLoader(adItemLoader);
    }

    final void reportLoadSuccess() {
        if (!this.adLoaded) {
            this.startTime = this.presenter.getStartTime();
        }
        // Success event: flags 1 and 0, error code 0 and an empty message, with the start time and
        // request id.
        new AdReportEvent(this.request.getPosId(), this.request.getRequestInfo().getAppKey(), this.request.getRequestInfo().getChannel(), this.request.getSlotType(), this.request.getScreenInfo(), this.request.getNetworkInfo())
                .setEventData(this.request.getRequestId(), this.request.getAdCount(100), 1, 0, 0, "", this.startTime, this.request.getRequestId()).setReportMode(0).send();
    }

    final void reportLoadFailure(int errorCode, String errorMessage) {
        if (!this.adLoaded) {
            this.startTime = this.presenter.getStartTime();
        }
        // Failure event: same fields as the success report, but with flags 0 and 1 and the given
        // error code and message.
        new AdReportEvent(this.request.getPosId(), this.request.getRequestInfo().getAppKey(), this.request.getRequestInfo().getChannel(), this.request.getSlotType(), this.request.getScreenInfo(), this.request.getNetworkInfo())
                .setEventData(this.request.getRequestId(), this.request.getAdCount(100), 0, 1, errorCode, errorMessage, this.startTime, this.request.getRequestId()).setReportMode(0).send();
    }
}
