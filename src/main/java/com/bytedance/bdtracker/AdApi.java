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
import com.ak.torch.core.loader.view.exit.ExitAdView;
import com.ak.torch.core.loader.view.floatad.FloatAdView;
import com.ak.torch.core.loader.view.interstitial.InterstitialAdImpl;
import com.ak.torch.core.loader.view.interstitial.InterstitialAdView;
import com.ak.torch.core.loader.view.pendant.PendantAdView;
import com.ak.torch.core.loader.view.reward.RewardVideoAd;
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
    Constants.debugMode = debugEnabled;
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
    Constants.policy = interceptor;
  }

  /**
   * 信息流广告，支持多源
   */
  @AJDelete(indate = {Indate.GAME, Indate.JIAGU})
  public static AdLoaderBuilder createFeedLoader(Context context,
                                                 ResultCallback<List<AdItem>> callback,
                                                 AdSpace2... positions) {
    return new MultiSourceAdBuilder(context, callback, positions);
  }

  /**
   * 原生广告，支持单源
   */
  @AJDelete(indate = Indate.JIAGU)
  public static CopyableBuilder createNativeLoader(Context context,
                                                   AdSpace2 position) {
    return new NativeAdBuilder(position);
  }

  /**
   * banner广告
   */
  @AJDelete(indate = {Indate.GAME, Indate.JIAGU})
  public static ConfigBuilder createBannerLoader(Context context, AdSpace2 position, ResultCallback<AdData> callback) {
    return new BannerLoaderBuilder(position, callback);
  }

  @AJDelete(indate = Indate.JIAGU)
  public static SplashAdView createSplashView(Activity activity, AdSpace2 position, ErrorFinishListener listener) {
    return new SplashAd(activity, position, listener);
  }

  @AJDelete(indate = Indate.JIAGU)
  public static SplashAdView createSplashViewNoActivity(AdSpace2 position, ExtendedStatusListener listener) {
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
  public static ConfigBuilder createSplashBuilderView(Activity activity, AdSpace2 position, ResultCallback<AdData> listener) {
    return new SplashBuilderImpl(activity, position, listener);
  }

  @Nullable
  @AJDelete(indate = Indate.JIAGU)
  public static BannerAdView createBannerView(@NonNull Activity activity, @NonNull AdSpace2 position,
                                              @NonNull FrameLayout container, ErrorFinishListener listener) {
    return new BannerAdImpl(activity, position, listener, container);
  }

  @Nullable
  @AJDelete(indate = Indate.JIAGU)
  public static InterstitialAdView createInterstitialView(Activity activity, AdSpace2 position, ErrorFinishListener listener) {
    return new InterstitialAdImpl(activity, position, listener);
  }

  @Nullable
  @AJDelete(indate = Indate.JIAGU)
  public static RewardVideoAd createRewardVideo(Activity activity, AdSpace2 position, DownloadListener3 listener) {
    return createRewardVideoView(activity, position, listener, true);
  }

  @Nullable
  @AJDelete(indate = Indate.JIAGU)
  public static RewardVideoAd createRewardVideoView(Activity activity, AdSpace2 position, DownloadListener3 listener, boolean isOpaque) {
    return new RewardVideoAd(activity, position, listener, isOpaque);
  }

  /**
   * 浮标广告
   */
  @Nullable
  public static FloatAdView createFloatView(Activity activity, AdSpace2 position, ErrorFinishListener listener) {
    return new com.ak.torch.core.loader.view.floatad.FloatAdImpl(activity, position, listener);
  }

  @Nullable
  public static ExitAdView createExitView(Context context, AdSpace2 position, RetryCancelListener retryListener) {
    return new com.ak.torch.core.loader.view.exit.ExitAdImpl(context, position, retryListener);
  }

  @Nullable
  public static PendantAdView createPendantView(Activity activity, AdSpace2 position, ErrorFinishListener listener) {
    String adSpaceId = position.getAdSpaceId();
    int clientDesireGravity = new ConfigManager().getPosition(adSpaceId);
    return new com.ak.torch.core.loader.view.pendant.PendantAdImpl(activity, position, clientDesireGravity, listener);
  }

}
