package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import bolts.Task;
import com.ak.base.log.AdLogger;
import com.ak.torch.core.ad.AdData;
import com.ak.torch.core.ad.AdItem;
import com.ak.torch.core.builder.view.splash.SplashBuilderImpl;
import com.ak.torch.core.builder.view.splash.SplashBuilderView;
import com.ak.torch.core.loader.view.exit.ExitAdView;
import com.ak.torch.core.loader.view.floatad.FloatAdView;
import com.ak.torch.core.loader.view.interstitial.InterstitialAdImpl;
import com.ak.torch.core.loader.view.interstitial.InterstitialAdView;
import com.ak.torch.core.loader.view.pendant.PendantAdView;
import com.ak.torch.core.loader.view.reward.RewardAdView;
import com.ak.torch.core.loader.view.reward.RewardVideoAdView;
import com.ak.torch.core.loader.view.splash.SplashAd;
import com.ak.torch.core.loader.view.splash.SplashAdView;
import com.lucan.ajtools.annotations.AJDelete;
import com.lucan.ajtools.tag.Indate;

import java.util.List;

@AJDelete
public class AdApi {
  public static final int INVALID_ID = -1;

  @Deprecated
  @AJDelete(indate = {Indate.GAME, Indate.JIAGU})
  public static final int DEFAULT_TYPE = 1;

  private AdApi() {
  }

  public static void init(@NonNull Context context, @NonNull String appKey,
                          boolean debugEnabled, boolean offlineEnabled) {
    if (TextUtils.isEmpty(appKey)) {
      AdLogger.debug("初始化失败，AppKey为空");
      return;
    }
    Constants.appKey = AgIdUtils.addAgPrefix(appKey);
    Constants.debugEnabled = debugEnabled;
    Constants.offlineEnabled = offlineEnabled;
    AdSdkBridge.getInstance().init(context);
  }

  public static void setAdPositionIds(boolean adPosIdsEnabled, String... positions) {
    Constants.positionIdsEnabled = adPosIdsEnabled;
    if (positions != null && positions.length > 0) {
      Constants.adPositionIds = positions;
    } else {
      Constants.positionIdsEnabled = false;
      AdLogger.debug("广告位ID非法，该设置将不会生效");
    }
  }

  /**
   * 添加全局回调
   */
  @AJDelete(indate = {Indate.GAME, Indate.JIAGU})
  public static void setCallback(UrlInterceptor interceptor) {
    Constants.interceptor = interceptor;
  }

  /**
   * 信息流广告，支持多源
   */
  @AJDelete(indate = {Indate.GAME, Indate.JIAGU})
  public static AdLoaderBuilder createFeedLoader(Context context,
                                                 ResultCallback<List<AdItem>> callback,
                                                 AdSpace... positions) {
    return new MultiSourceAdBuilder(context, callback, positions);
  }

  /**
   * 原生广告，支持单源
   */
  @AJDelete(indate = Indate.JIAGU)
  public static CopyableBuilder createNativeLoader(Context context,
                                                   AdSpace position) {
    return new NativeAdBuilder(position);
  }

  /**
   * banner广告
   */
  @AJDelete(indate = {Indate.GAME, Indate.JIAGU})
  public static ConfigBuilder createBannerLoader(Context context, AdSpace position, ResultCallback<AdData> callback) {
    return new BannerLoaderBuilder(position, callback);
  }

  @AJDelete(indate = Indate.JIAGU)
  public static SplashAdView createSplashView(Activity activity, AdSpace position, ErrorFinishListener listener) {
    return new SplashAd(activity, position, listener);
  }

  @AJDelete(indate = Indate.JIAGU)
  public static SplashAdView createSplashViewNoActivity(AdSpace position, ExtendedStatusListener listener) {
    return new SplashAd(position, listener);
  }

  public static void setChannel(Context context, String channel) {
    AdSdkBridge.getInstance().setChannel(channel);
  }

  @AJDelete(indate = Indate.JIAGU)
  public static void loadConfig(Context context, AdEventCallback config) {
    Task.call(new InitCallable(config), Task.UI_THREAD_EXECUTOR);
  }

  @AJDelete(indate = Indate.JIAGU)
  public static SplashBuilderView createSplashBuilderView(Activity activity, AdSpace position, StatusListener listener) {
    return new SplashBuilderImpl(activity, position, listener);
  }

  @Nullable
  @AJDelete(indate = Indate.JIAGU)
  public static BannerAdView createBannerView(@NonNull Activity activity, @NonNull AdSpace position,
                                              @NonNull FrameLayout container, ErrorFinishListener listener) {
    return new BannerAdImpl(activity, position, listener, container);
  }

  @Nullable
  @AJDelete(indate = Indate.JIAGU)
  public static InterstitialAdView createInterstitialView(Activity activity, AdSpace position, ErrorFinishListener listener) {
    return new InterstitialAdImpl(activity, position, listener);
  }

  @Nullable
  @AJDelete(indate = Indate.JIAGU)
  public static RewardAdView createRewardVideo(Activity activity, AdSpace position, DownloadListener3 listener) {
    return createRewardVideoView(activity, position, listener, true);
  }

  @Nullable
  @AJDelete(indate = Indate.JIAGU)
  public static RewardAdView createRewardVideoView(Activity activity, AdSpace position, DownloadListener3 listener, boolean isOpaque) {
    return new RewardVideoAdView(activity, position, listener, isOpaque);
  }

  /**
   * 浮标广告
   */
  @Nullable
  public static FloatAdView createFloatView(Activity activity, AdSpace position, ErrorFinishListener listener) {
    return new com.ak.torch.core.loader.view.floatad.FloatAdImpl(activity, position, listener);
  }

  @Nullable
  public static ExitAdView createExitView(Context context, AdSpace position, RetryCancelListener retryListener) {
    return new com.ak.torch.core.loader.view.exit.ExitAdImpl(context, position, retryListener);
  }

  @Nullable
  public static PendantAdView createPendantView(Activity activity, AdSpace position, ErrorFinishListener listener) {
    int adSpaceId = position.getAdSpaceId();
    int clientDesireGravity = new ConfigManager().getPosition(adSpaceId);
    return new com.ak.torch.core.loader.view.pendant.PendantAdImpl(activity, position, clientDesireGravity, listener);
  }

}
