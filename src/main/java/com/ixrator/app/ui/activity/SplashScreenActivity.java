/*
 * Shows a splash screen while the app starts its SDKs and loads data in the background, then
 * leaves by finishing itself. onCreate registers a close broadcast receiver and either asks for
 * runtime permissions or starts the SDKs at once. It then builds the layout in code and starts a
 * countdown. onResume clears all pending timer callbacks and restarts both the countdown and the
 * ad timer, while the paused flag set in onPause and onStop freezes both counters. Timers, ad
 * callbacks and the broadcast all leave through jumpToNext, which finishes the activity at most
 * once.
 */
package com.ixrator.app.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.baidu.mobads.m;
import com.baidu.mobads.n;
import com.bytedance.bdtracker.AdDisplayController;
import com.bytedance.bdtracker.AdFacade;
import com.bytedance.bdtracker.AdManager2;
import com.bytedance.bdtracker.DataUtils;
import com.bytedance.bdtracker.DeviceInfoUtils;
import com.bytedance.bdtracker.DeviceUtils;
import com.bytedance.bdtracker.DspAdManager;
import com.bytedance.bdtracker.DspLogger;
import com.bytedance.bdtracker.HttpUtils;
import com.bytedance.bdtracker.TaskExecutor;
import com.bytedance.bdtracker.TaskExecutor3;
import com.bytedance.bdtracker.bbf;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lorsatix.showcontrol.AdLoader;
import com.lorsatix.showcontrol.LogUtils;
import com.lorsatix.showcontrol.ScreenOnManager;
import com.lorsatix.showcontrol.ScreenOnView;
import com.lorsatix.showcontrol.ShowController;
import com.ixrator.lib.base.app.user.UserManager;
import com.moduyues.freereader.R;
import com.teltaza.base.utils.AppInitUtils;
import com.zz.sdk.core.common.dsp.ZZAdEntity;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏
 */
public class SplashScreenActivity extends AppCompatActivity implements View.OnClickListener ,AdFacade.AdEventListener{

    public static final int REQUEST_CODE = 0x71;
    /**
     * Handed to setResult in onCreate, so a caller that started the splash for a result gets this
     * code when it finishes.
     */
    public static final int RESULT_CODE = 0x455;
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";
    /**
     * Assigned in onCreate, so it points at the most recently created splash activity.
     */
    public static SplashScreenActivity instance;
    /**
     * Holds only a default until onCreate replaces it with the user agent string of a real WebView
     * on this device.
     */
    public static String userAgent = "Mozilla/5.0 (Linux; Android 6.0.1; Nexus 4 Build/MOB31K; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/51.0.2704.106 Mobile Safari/537.36";
    /**
     * Created only by addAdContainer and nested inside splashContainer. The message handler paints
     * it white.
     */
    private RelativeLayout flContainer;

    private RelativeLayout splashContainer;

    /**
     * Only the first entry is checked before requesting, and onRequestPermissionsResult decides on
     * grantResults[0], which answers for this first entry.
     */
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set once when the class loads, and replaced later by the ip field of the domain config
     * response.
     */
    public static String publicIp = DeviceUtils.getLocalIpAddress();

    /**
     * A broadcast with this action, received while the activity is registered, ends the splash
     * through jumpToNext.
     */
    public static String ACTION_CLOSE_INTER_VIEW = "com.action.CLOSE_INTER_VIEW";
    private int adCountdown = 6;
    /**
     * True from onPause or onStop until onResume. A tick that runs while it is true does nothing
     * and posts no further tick, so both timer chains stop until onResume starts them again.
     */
    boolean paused = false;
    ImageView splashImage;
    private ScreenOnView screenOnView;
    LinearLayout bottomLayout;
    /**
     * Ignores the message contents: any message shows splashContainer and paints flContainer
     * white. onAdShown sends message 0 for one ad type.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (splashContainer != null) {
                splashContainer.setVisibility(View.VISIBLE);
                flContainer.setBackgroundColor(Color.WHITE);
            }

        }
    };
    /**
     * Decremented once per unpaused second, so 7 leaves after seven ticks. adCountdown reaches 0
     * after six ticks, so that timer normally ends the splash one tick earlier.
     */
    int countdown = 7;
    boolean jumped = false;
    /**
     * Both timer chains post to this one handler, so removeCallbacksAndMessages(null) in onResume
     * cancels the pending ticks of both.
     */
    private final Handler timerHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ScreenOnManager.getInstance(this).onSplashStart();
        LogUtils.log("开屏界面 启动 onCreate()");
        // Registered first so that a close broadcast arriving during startup already ends the
        // splash. onDestroy unregisters it.
        registerCloseReceiver();
        checkAppInfo();
        instance = this;
        // From Android M on, a missing READ_PHONE_STATE grant triggers a request for all three
        // permissions, and initSdks waits for the answer. Below M, permissions are granted at
        // install, so the SDKs start directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 0);
            } else {
                initSdks();
            }
        } else {
            initSdks();
        }
        // A temporary WebView is built only to read its user agent string.
        userAgent = new WebView(this).getSettings().getUserAgentString();
        super.onCreate(savedInstanceState);

        buildLayout();

        // This first chain is cancelled and restarted by onResume. countdown is not reset there,
        // so the count goes on from where it stopped.
        startCountdown();

        setResult(RESULT_CODE);
    }

    /**
     * 代码布局
     */
    private void buildLayout() {
        RelativeLayout rl = new RelativeLayout(this);
        rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams llParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Inflated without a parent, so the root's layout params from the XML are dropped and
        // replaced by llParam, which pins the view to the bottom.
        View splashBottom = LayoutInflater.from(this).inflate(R.layout.view_splash_bottom, null);

        bottomLayout = (LinearLayout) splashBottom.findViewById(R.id.ll_bottom_pra);

        llParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        splashBottom.setLayoutParams(llParam);

        splashContainer = new RelativeLayout(this);
        splashContainer.setBackgroundColor(Color.WHITE);

        splashImage = new ImageView(this);
        splashImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        RelativeLayout.LayoutParams flParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        flParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        splashImage.setLayoutParams(flParam);

        splashImage.setImageResource(R.mipmap.start_bg);

        splashContainer.addView(splashImage);

        RelativeLayout.LayoutParams containerParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        splashContainer.setLayoutParams(containerParam);

        // The rule is added after setLayoutParams, but to the same params object, so it still
        // applies when the layout is measured.
        containerParam.addRule(RelativeLayout.ABOVE, R.id.splash_bottom);

        LinearLayout adLayout = new LinearLayout(this);
        RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        adParam.addRule(RelativeLayout.ABOVE, bottomLayout.getId());
        adLayout.setLayoutParams(adParam);

        // Later children are drawn over earlier ones, so adLayout lies on top, then
        // splashContainer, then the bottom view.
        rl.addView(splashBottom);
        rl.addView(splashContainer);
        rl.addView(adLayout);

        this.setContentView(rl);

    }

    /**
     * 获取应用 meta-data 信息
     */
    private void checkAppInfo() {
        try {
            // Reads the app's own package info with meta-data. A NameNotFoundException is printed
            // and startup goes on.
            getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Without this, each resume would add a further tick chain and the counters would fall
        // more than once a second.
        timerHandler.removeCallbacksAndMessages(null);
        startCountdown();
        // Any exception while starting the ad timer is printed and the splash stays on screen
        // under the countdown.
        try {
            if (!paused) {
                startAdTimer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Each tick is 1000 ms and only counts while the screen is not paused. With adCountdown
     * starting at 6, the first tick brings it to 5 and loads the AdManager2 ad into splashContainer. The
     * sixth unpaused tick reaches 0 and leaves the screen.
     */
    private void startAdTimer() {
        timerHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!paused) {
                    adCountdown--;
                    if (adCountdown <= 0) {
                        jumpToNext();
                    } else {
                        // The next tick is posted before the ad request, so the chain keeps
                        // running while the ad loads.
                        startAdTimer();
                        if (adCountdown == 5) {
                            // This runs only on the tick where adCountdown becomes 5. Later ticks
                            // give 4 to 1, and the value is never reset on resume, so the ad is
                            // requested once per activity.
                            AdManager2.showSplash(SplashScreenActivity.this, splashContainer, new AdManager2.AdListener() {
                                @Override
                                public void onAdError(int code, String message) {
                                    // An error, a failure or the ad being dismissed all end the
                                    // splash at once, without waiting for the timers.
                                    jumpToNext();
                                }

                                @Override
                                public void onAdFailed(int code, String message) {
                                    jumpToNext();
                                }

                                @Override
                                public void onAdLoaded(String message) {

                                }

                                @Override
                                public void onAdDismissed() {
                                    jumpToNext();
                                }

                                @Override
                                public void onAdReady(View view) {
                                    // When the ad view arrives, AdDisplayController counts a splash shown.
                                    AdDisplayController.getInstance(SplashScreenActivity.this).recordSplashShown();
                                }

                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }
                    }
                }
            }
        }, 1000);
    }

    /**
     * Several sources can end the splash: both timers, the ad callbacks, the close broadcast and
     * Pangle's skip. The jumped flag makes sure the cleanup in DspAdManager and finish() run only once.
     */
    private void jumpToNext() {
        try {
            if (!jumped) {
                DspAdManager.getInstance();
                // DspAdManager.enabled is switched off as the splash leaves, after getInstance has
                // been called.
                DspAdManager.enabled = false;
                jumped = true;
                LogUtils.log("开屏界面 jumpNextActivity()");
                finish();
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as in an interrupted request, starts nothing and does not exit.
        // The splash then ends only by its timers.
        int len = grantResults.length;
        if (len > 0) {
            // If the first permission is refused, the whole process exits. Otherwise the SDKs are
            // started once.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                System.exit(0);
            } else {
                initSdks();
            }
        }
    }

    /**
     * Reached either straight from onCreate or after the permission answer. The config request and
     * the data loading go to background workers, while AdManager2 and UserManager are set up on
     * the calling thread.
     */
    private void initSdks() {
        requestDomainConfig();
        AdManager2.init(getApplicationContext());
        UserManager.getInstance().init();
        initInBackground();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed so the user cannot leave the splash with the back key. Other
        // keys keep the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Builds a drawable from an asset file. For example, "bg.9.png" gives indexOf 2, so the
     * bitmap's nine-patch chunk is checked. A name that starts with ".9." gives 0 and falls to a
     * plain BitmapDrawable.
     */
    public static Drawable loadDrawable(Context context, String fileName) {
        Bitmap tmpBitmap = loadBitmap(context, fileName);
        Drawable ret = null;
        if (fileName.indexOf(".9.") > 0 && tmpBitmap != null) {
            byte[] chunk = tmpBitmap.getNinePatchChunk();
            boolean result = NinePatch.isNinePatchChunk(chunk);
            // A bitmap without a valid chunk is shown as an ordinary BitmapDrawable, even when its
            // name contains ".9.".
            ret = result ? new NinePatchDrawable(context.getResources(), tmpBitmap, chunk, new Rect(), fileName)
                    : new BitmapDrawable(context.getResources(), tmpBitmap);
        } else {
            // Also reached when loadBitmap returned null, in which case the BitmapDrawable wraps a
            // null bitmap.
            ret = new BitmapDrawable(context.getResources(), tmpBitmap);
        }
        return ret;
    }

    /**
     * Returns null for a null context or file name and when the asset cannot be opened. Otherwise
     * it returns whatever BitmapFactory decodes from the stream.
     */
    public static Bitmap loadBitmap(Context context, String fileName) {
        Bitmap bitmap = null;
        if (context != null && fileName != null) {
            InputStream is;
            try {
                is = context.getResources().getAssets().open(fileName);
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return bitmap;
    }

    /**
     * Each call creates a new flContainer inside splashContainer and asks AdLoader for a
     * splash-mode ad into it. The activity itself is passed along and implements
     * AdFacade.AdEventListener.
     */
    public void addAdContainer() {
        flContainer = new RelativeLayout(this);
        flContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        splashContainer.addView(flContainer);
        AdLoader.load(ShowController.SHOW_MODE_SPLASH, flContainer, this);
    }

    public void startCountdown() {
        timerHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!paused) {
                    countdown--;
                    // The seventh unpaused tick brings countdown to 0 and leaves. Earlier ticks
                    // repost only while jumped is false, so the chain stops once the splash has
                    // left.
                    if (countdown <= 0) {
                        jumpToNext();
                    } else if (!jumped) {
                        startCountdown();
                    }
                }
            }
        }, 1000);
    }


    /**
     * Receives the close action registered in registerCloseReceiver.
     */
    BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            jumpToNext();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is wrapped and such a failure is only printed.
        try {
            unregisterReceiver(closeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdShown(String s, Bundle bundle) {
        // Reads the entity stored under "zzAdEntity". Only DSP type 3 reveals the splash
        // container, and a null bundle or any other type changes nothing.
        if (bundle != null) {
            ZZAdEntity zzAdEntity = (ZZAdEntity) bundle.getSerializable("zzAdEntity");
            if (zzAdEntity != null && zzAdEntity.getDspType() == 3) {
                LogUtils.log("<展示开屏> 广告:   getDspType:" + zzAdEntity.getDspType());
                handler.sendEmptyMessage(0);
            }
        }

    }

    /**
     * 获取域名配置信息
     */
    public void requestDomainConfig() {
        // The request is posted as a Runnable through TaskExecutor. The device fields and the version are
        // signed by DataUtils before they are sent.
        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                JSONObject params = new JSONObject();
                // If a put throws, the exception is printed and the fields already added are still
                // sent.
                try {
                    params.put("imei", DeviceInfoUtils.getDeviceId(SplashScreenActivity.this));
                    params.put("imsi", DeviceInfoUtils.getMacAddress(SplashScreenActivity.this));
                    params.put("mid", DeviceInfoUtils.getMid(SplashScreenActivity.this));
                    params.put("appid", DeviceInfoUtils.getProductKey(SplashScreenActivity.this));
                    params.put("version", "2.4.5");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String signatureParams = DataUtils.toTrimmedString(params);
                DspLogger.info("DSP_CONFIG", "<DSP配置>DSP配置信息请求链接[http://config.example/domain/domainConfig.do], 参数::->" + signatureParams);
                // Posted with no extra headers. The result arrives in one of the three callbacks
                // below.
                HttpUtils.postAsyncWithHeaders(SplashScreenActivity.this, null, "http://config.example/domain/domainConfig.do", signatureParams, new HttpUtils.ResultCallback() {
                    @Override
                    public void onResponse(Object result) {
                        // publicIp is replaced only when the response is a JSONObject. Failures
                        // and exceptions keep the value taken from DeviceUtils at class load.
                        if (result != null && (result instanceof JSONObject)) {
                            try {
                                // A JSONObject without an ip key still overwrites publicIp,
                                // because optString returns its empty default.
                                publicIp = ((JSONObject) result).optString("ip");
                                LogUtils.log("[配置公网IP onSuccess]  " + publicIp);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(String errMessage) {
                        // An error or an empty response is only logged, and publicIp keeps its
                        // previous value.
                        LogUtils.log("[配置公网IP onException]  " + errMessage);
                    }

                    @Override
                    public void onEmptyResponse(Object result) {
                        LogUtils.log("[配置公网IP onFailed]  " + result);
                    }


                });
            }
        });
    }

    /**
     * 注册广播
     */
    public void registerCloseReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CLOSE_INTER_VIEW);
        registerReceiver(closeReceiver, filter);
    }

    /**
     * Sets up and requests a splash ad into splashContainer. In the listener, a() and c() leave
     * through jumpToNext, b() reports the ad to ScreenOnManager, and a(String) does nothing.
     */
    public void loadBaiduSplashAd() {

        m.b(50);
        AdView.setAppSid(this, "YOUR_BAIDU_APP_SID");
        n listener = new n() {
            @Override
            public void a() {
                jumpToNext();
            }

            @Override
            public void c() {
                jumpToNext();
            }

            @Override
            public void b() {
                ScreenOnManager.getInstance(SplashScreenActivity.this).onAdPresent();
            }

            @Override
            public void a(String arg0) {

            }

        };
        new m(this, splashContainer, listener, "YOUR_BAIDU_AD_PLACE_ID", true);

    }

    public void loadPangleSplashAd() {
        // Asks TTAdSdk for a splash ad sized 1080 by 1920 with a 3000 ms load timeout. An error is
        // only logged and a timeout does nothing, so in those cases the splash ends by its timers.
        TTAdSdk.getAdManager().createAdNative(getApplicationContext()).loadSplashAd(new AdSlot.Builder()
                        .setCodeId("YOUR_PANGLE_CODE_ID")
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .build(),
                new TTAdNative.SplashAdListener() {
                    @MainThread
                    @Override
                    public void onError(int code, String message) {
                        LogUtils.log("穿山甲:" + message);
                    }

                    @Override
                    public void onTimeout() {

                    }

                    @MainThread
                    @Override
                    public void onSplashAdLoad(TTSplashAd ad) {
                        //获取SplashView
                        View splashView = ad.getSplashView();

                        // The ad view goes in first, so the label added after it is drawn on top
                        // at the bottom-left corner.
                        splashContainer.addView(splashView);//先添加视图

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                        TextView textView = new TextView(SplashScreenActivity.this);
                        textView.setLayoutParams(layoutParams);
                        textView.setText("广告");
                        textView.setBackgroundColor(Color.parseColor("#6D000000"));
                        textView.setTextColor(Color.WHITE);

                        splashContainer.addView(textView);
                        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {

                            }

                            @Override
                            public void onAdShow(View view, int type) {

                            }

                            @Override
                            public void onAdSkip() {
                                // A skip ends the splash at once. onAdTimeOver does nothing, so
                                // when the ad runs out, leaving is left to the timers.
                                jumpToNext();
                            }

                            @Override
                            public void onAdTimeOver() {

                            }
                        });
                    }
                }, 3000);
    }

    @Override
    public void onAdClosed(String s, Bundle bundle) {

    }


    /**
     * 异步线程初始化数据
     */
    private void initInBackground() {

        // Data loading runs on a task handed to TaskExecutor3, so it stays off the onCreate path. The order
        // of the steps inside is kept as written.
        TaskExecutor3.getInstance().executeOnIo(new Runnable() {
            @Override
            public void run() {
                // These calls run one after another on the same background task, so each begins
                // only after the one before it has returned.
                bbf.c();
                com.ixrator.lib.base.app.user.UserDataLoader.load();
                AppInitUtils.Companion.init(getApplicationContext());
                com.ixrator.mianfei.xiaoshuo.read.utils.ReadConfigManager.load(com.ixrator.mianfei.xiaoshuo.read.utils.ReadConfigManager.DEFAULT_CONFIG);
            }
        });
    }
}
