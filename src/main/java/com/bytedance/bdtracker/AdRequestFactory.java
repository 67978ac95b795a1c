/*
 * Turns numbered requests that arrive through dispatch into ad work. For each ad request kind, the
 * builder's platform id picks an adapter class. The native, typed, container, interstitial, reward
 * video, draw feed and semi-native cases build the adapter and call load() on it through
 * AdSourceLoaderApi. When no adapter fits the platform, they report failure code 1104002 to the
 * AdLoadCallback instead. The splash case only builds its adapter through createSplashSource and
 * returns it unloaded, and the remaining ids parse ad beans, wrap slot info into AdData, forward
 * events or initialise per-platform configs. The class is a lazily created singleton with no other
 * state.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.core.ad.AdData;
import com.ak.torch.plcsjsdk.CSJConfig;
import com.ak.torch.plcsjsdk.adapter.req.CSJDrawFeedRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJInterstitialRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJNativeRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJNativeSemiRequesterAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJRenderSplashRequestAdapter;
import com.ak.torch.plcsjsdk.adapter.req.CSJRewardVideoRequestAdapter;
import com.ak.torch.plgdtapi.adapter.req.GdtApiNativeRequestAdapter;
import com.ak.torch.plgdtapi.adapter.req.GdtApiRewardVideoRequestAdapter;
import com.ak.torch.plgdtapi.adapter.req.GdtApiSemiNativeRequestAdapter;
import com.ak.torch.plgdtapi.adapter.req.GdtApiSplashRequestAdapter;
import com.ak.torch.plgdtapi.adapter.req.GdtApiTypedRequestAdapter;
import com.ak.torch.plgdtapi.bean.GdtApiAdBean;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkNativeRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkSemiNativeRequestAdapter;
import com.ak.torch.plgdtsdk.adapter.req.GdtSdkSplashRequestAdapter;
import com.ak.torch.plhuaweisdk.HuaWeiConfig;
import com.ak.torch.plhuaweisdk.adapter.req.HuaWeiNativeRequesterAdapter;
import com.ak.torch.plhuaweisdk.adapter.req.HuaWeiSplashRequestAdapter;
import com.ak.torch.plinmobiapi.adapter.req.InmobiNativeRequestAdapter;
import com.ak.torch.plinmobiapi.adapter.req.InmobiSemiNativeRequestAdapter;
import com.ak.torch.plinmobiapi.adapter.req.InmobiSplashRequestAdapter;
import com.ak.torch.plinmobiapi.adapter.req.InmobiTypedRequestAdapter;
import com.ak.torch.plinmobiapi.bean.InmobiApiAdBean;
import com.ak.torch.plopposdk.OppoConfig;
import com.ak.torch.plopposdk.adapter.req.OppoNativeRequestAdapter;
import com.ak.torch.plopposdk.adapter.req.OppoSplashRequestAdapter;
import com.ak.torch.plvivosdk.VivoConfig;
import com.ak.torch.plvivosdk.adapter.req.VivoNativeRequestAdapter;
import com.ak.torch.plvivosdk.adapter.req.VivoSplashRequestAdapter;
import com.ak.torch.plxiaomisdk.MiConfig;
import com.ak.torch.plxiaomisdk.adapter.req.MiSplashRequestAdapter;

import org.json.JSONObject;

public class AdRequestFactory implements AdInvoker
{
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to threads that read the field without taking the lock.
     */
    private static volatile AdRequestFactory instance = null;

    private AdRequestFactory()
    {

    }

    /**
     * The first check skips the lock once the instance exists, and the second check, made under
     * the class lock, makes two racing first calls create only one instance.
     */
    public static AdRequestFactory getInstance()
    {
        if(instance == null)
        {
            synchronized (AdRequestFactory.class)
            {
                if(instance == null)
                {
                    instance = new AdRequestFactory();
                }
            }
        }
        return instance;
    }

    @Override
    public Object dispatch(int methodId, Object... params)
    {
        // Every case casts params by position, so callers must pass the listed types in order. A
        // wrong type throws ClassCastException, and a short array throws
        // ArrayIndexOutOfBoundsException. An id with no case returns null.
        switch (methodId)
        {
            // Expects (Integer platformId, JSONObject) and returns the parsed bean, or null as
            // described at createBean.
            case 102007:
                return createBean((Integer) params[0], (JSONObject) params[1]);

            case 102008:
            {
                // Expects (Context, AdRequestBuilder, AdLoadCallback), and only the platform 7
                // adapter uses the context. The case breaks after loading, so it returns null even
                // on success.
                Context context = (Context) params[0];
                AdRequestBuilder builder = (AdRequestBuilder) params[1];
                AdLoadCallback callback = (AdLoadCallback) params[2];
                Object adSource;
                // Platforms 5, 8 and 10 and any unknown id have no adapter here and fall through
                // to the failure report.
                switch (builder.getPlatformId())
                {
                    case 1:
                        adSource = new TorchNativeRequestAdapter(builder, callback);
                        break;
                    case 2:
                        adSource = new GdtApiNativeRequestAdapter(builder, callback);
                        break;
                    case 3:
                        adSource = new InmobiNativeRequestAdapter(builder, callback);
                        break;
                    case 4:
                        adSource = new OppoNativeRequestAdapter(builder, callback);
                        break;
                    case 6:
                        adSource = new GdtSdkNativeRequestAdapter(builder, callback);
                        break;
                    case 7:
                        adSource = new VivoNativeRequestAdapter(context, builder, callback);
                        break;
                    case 9:
                        adSource = new CSJNativeRequestAdapter(builder, callback);
                        break;
                    default:
                        adSource = null;
                        break;
                }
                if (adSource != null)
                {
                    ((AdSourceLoaderApi) adSource).load();
                } else {
                    // The unsupported platform is reported through the same callback that would
                    // get the load result, carrying the builder's platform id, so it surfaces as a
                    // callback failure rather than an exception.
                    callback.reportFailure(builder.getPlatformId(), false, 1104002, "not support the ad type.");
                }
                break;
            }

            case 102009:
                // Expects (AdRequestBuilder, Activity or null, String appId, String posId,
                // AdLoadCallback, ErrorFinishListener). Unlike the other request cases, this one
                // returns the adapter without calling load() and without reporting failure. The
                // caller must start it and handle a null result.
                if (params[1] == null)
                {
                    return createSplashSource((AdRequestBuilder) params[0], null, (String) params[2], (String) params[3],
                            (AdLoadCallback) params[4], (ErrorFinishListener) params[5]);
                }
                return createSplashSource((AdRequestBuilder) params[0], (Activity) params[1], (String) params[2],
                        (String) params[3], (AdLoadCallback) params[4], (ErrorFinishListener) params[5]);

            // Expects (AdRequestBuilder, Integer type, AdLoadCallback). Platform 1 accepts every
            // type, platforms 2 and 3 accept any type except 1, and all other platforms are
            // unsupported. For example, platform 3 with type 1 leaves adSource null and reports
            // failure for platform 3.
            case 102010:
            {
                AdRequestBuilder builder = (AdRequestBuilder) params[0];
                int type = (Integer) params[1];
                AdLoadCallback callback = (AdLoadCallback) params[2];
                Object adSource = null;
                switch (builder.getPlatformId())
                {
                    case 1:
                        adSource = new TorchTypedRequestAdapter(builder, type, callback);
                        break;
                    case 2:
                        if (type != 1)
                        {
                            adSource = new GdtApiTypedRequestAdapter(builder, callback);
                        }
                        break;
                    case 3:
                        if (type != 1)
                        {
                            adSource = new InmobiTypedRequestAdapter(builder, callback);
                        }
                        break;
                    default:
                        break;
                }
                if (adSource != null)
                {
                    ((AdSourceLoaderApi) adSource).load();
                } else {
                    callback.reportFailure(builder.getPlatformId(), false, 1104002, "not support the ad type.");
                }
                // Returns the loaded adapter so the caller keeps a handle to it, or null after the
                // failure has been reported.
                return adSource;
            }

            case 102011:
            {
                // Expects (AdEvent, Boolean). Both go straight to the AdEventManager singleton,
                // and the case returns null.
                AdEvent event = (AdEvent) params[0];
                boolean flag = (Boolean) params[1];
                AdEventManager.getInstance().handle(event, flag);
                break;
            }

            case 102013:
            {
                // Expects (Integer platformId, String appId). Each config is initialised only when
                // ModuleLoader reports that platform's module present, so an absent module is
                // skipped. Platforms with no case, such as 1, 2, 3 and 6, are ignored.
                int platformId = (Integer) params[0];
                String appId = (String) params[1];
                switch (platformId)
                {
                    case 4:
                        if (ModuleLoader.isPlatform4Available())
                        {
                            OppoConfig.init(appId, null);
                        }
                        break;
                    case 5:
                        if (ModuleLoader.isPlatform5Available())
                        {
                            MiConfig.init(appId);
                        }
                        break;
                    case 7:
                        if (ModuleLoader.isPlatform7Available())
                        {
                            VivoConfig.init(appId);
                        }
                        break;
                    case 9:
                        if (ModuleLoader.isPlatform9Available())
                        {
                            CSJConfig.init(appId);
                        }
                        break;
                    case 10:
                        if (ModuleLoader.isPlatform10Available())
                        {
                            // The platform 10 config is created without the app id, so appId has
                            // no effect for this platform.
                            new HuaWeiConfig().init();
                        }
                        break;
                    default:
                        break;
                }
                break;
            }

            case 102014:
            {
                // Expects (Integer platformId, AdSlotInfo). It pairs the slot info with its
                // platform id in an AdBeanWrapper and returns that as AdData, without loading
                // anything.
                int platformId = (Integer) params[0];
                AdSlotInfo adBean = (AdSlotInfo) params[1];
                return new AdData(new AdBeanWrapper(adBean, platformId, (byte) 0));
            }

            case 102015:
            {
                // Expects (AdRequestBuilder, Activity, FrameLayout, AdLoadCallback,
                // ErrorFinishListener, Integer mode). Only platform 1 has a container adapter, and
                // it receives all six values.
                AdRequestBuilder builder = (AdRequestBuilder) params[0];
                Activity activity = (Activity) params[1];
                FrameLayout container = (FrameLayout) params[2];
                AdLoadCallback callback = (AdLoadCallback) params[3];
                ErrorFinishListener errorListener = (ErrorFinishListener) params[4];
                int mode = (Integer) params[5];
                AdSourceLoaderApi adSource;
                if (builder.getPlatformId() != 1)
                {
                    adSource = null;
                } else {
                    adSource = new TorchContainerRequestAdapter(builder, activity, container, callback, errorListener, mode);
                }
                if (adSource != null)
                {
                    adSource.load();
                    break;
                }
                callback.reportFailure(builder.getPlatformId(), false, 1104002, "not support the ad type.");
                break;
            }

            case 102016:
            {
                // Expects (AdRequestBuilder, Activity, AdLoadCallback, ErrorFinishListener). Only
                // platforms 1 and 9 are served, and every other id is reported as unsupported.
                AdRequestBuilder builder = (AdRequestBuilder) params[0];
                Activity activity = (Activity) params[1];
                AdLoadCallback callback = (AdLoadCallback) params[2];
                ErrorFinishListener errorListener = (ErrorFinishListener) params[3];
                int platformId = builder.getPlatformId();
                Object adSource;
                if (platformId != 1)
                {
                    if (platformId != 9)
                    {
                        adSource = null;
                    } else {
                        // This adapter takes the activity as its first argument, while the
                        // platform 1 adapter below takes it third. The two constructors must each
                        // keep their own order.
                        adSource = new CSJInterstitialRequestAdapter(activity, builder, callback,
                                errorListener);
                    }
                } else {
                    adSource = new TorchInterstitialRequestAdapter(builder, callback, activity, errorListener);
                }
                if (adSource != null)
                {
                    ((AdSourceLoaderApi) adSource).load();
                    break;
                }
                callback.reportFailure(builder.getPlatformId(), false, 1104002, "not support the ad type.");
                break;
            }

            case 102017:
            {
                // Expects (AdRequestBuilder, Activity, AdLoadCallback, WebViewEventListener,
                // Boolean flag). Platforms 1, 2 and 9 are served.
                AdRequestBuilder builder = (AdRequestBuilder) params[0];
                Activity activity = (Activity) params[1];
                AdLoadCallback callback = (AdLoadCallback) params[2];
                WebViewEventListener eventListener = (WebViewEventListener) params[3];
                boolean flag = (Boolean) params[4];
                int platformId = builder.getPlatformId();
                Object adSource;
                if (platformId != 9)
                {
                    switch (platformId)
                    {
                        case 1:
                            adSource = new TorchRewardVideoRequestAdapter(builder, activity, callback, eventListener, flag);
                            break;
                        case 2:
                            adSource = new GdtApiRewardVideoRequestAdapter(builder, activity, callback,
                                    eventListener, flag);
                            break;
                        default:
                            adSource = null;
                            break;
                    }
                } else {
                    // The platform 9 adapter is built without the flag, so the fifth argument has
                    // no effect for platform 9.
                    adSource = new CSJRewardVideoRequestAdapter(builder, activity, callback,
                            eventListener);
                }
                if (adSource != null)
                {
                    ((AdSourceLoaderApi) adSource).load();
                    break;
                }
                callback.reportFailure(builder.getPlatformId(), false, 1104002, "not support the ad type.");
                break;
            }

            case 102018:
            {
                AdRequestBuilder builder = (AdRequestBuilder) params[0];
                // The builder comes from the first argument and the callback from the third. Only
                // platforms 1 and 9 are served.
                AdLoadCallback callback = (AdLoadCallback) params[2];
                int platformId = builder.getPlatformId();
                Object adSource;
                if (platformId != 1)
                {
                    if (platformId != 9)
                    {
                        adSource = null;
                    } else {
                        adSource = new CSJDrawFeedRequestAdapter(builder, callback);
                    }
                } else {
                    adSource = new TorchDrawFeedRequestAdapter(builder, callback);
                }
                if (adSource != null)
                {
                    ((AdSourceLoaderApi) adSource).load();
                    break;
                }
                // Unlike the other cases, this one accepts a null callback. An unsupported
                // platform is then simply left unreported.
                if (callback != null)
                {
                    callback.reportFailure(builder.getPlatformId(), false, 1104002, "not support the ad type.");
                }
                break;
            }

            case 102019:// 半原生
            {
                // Expects (AdRequestBuilder, AdLoadCallback). Platforms 1, 2, 3, 6, 9 and 10 are
                // served, while 4, 5, 7, 8 and unknown ids are reported as unsupported.
                AdRequestBuilder builder = (AdRequestBuilder) params[0];
                AdLoadCallback adapterListener = (AdLoadCallback) params[1];
                Object adapter;
                switch (builder.getPlatformId())
                {
                    case 1:
                        adapter = new TorchSemiNativeRequestAdapter(builder, adapterListener);
                        break;
                    case 2:
                        adapter = new GdtApiSemiNativeRequestAdapter(builder, adapterListener);
                        break;
                    case 3:
                        adapter = new InmobiSemiNativeRequestAdapter(builder, adapterListener);
                        break;
                    case 6:
                        adapter = new GdtSdkSemiNativeRequestAdapter(builder, adapterListener);
                        break;
                    case 9:
                        adapter = new CSJNativeSemiRequesterAdapter(builder, adapterListener);
                        break;
                    case 10:
                        adapter = new HuaWeiNativeRequesterAdapter(builder, adapterListener);
                        break;
                    default:
                        adapter = null;
                        break;
                }

                if(adapter != null)
                {
                    ((AdSourceLoaderApi) adapter).load();
                    break;
                }
                adapterListener.reportFailure(builder.getPlatformId(), false, 1104002, "not support the ad type.");
                break;
            }

            default:
                break;
        }

        // Every case that breaks instead of returning ends here, so those cases give the caller
        // null.
        return null;
    }

    // Creates the splash loader for the builder's platform, or null when the platform has none
    private static AdSourceLoaderApi createSplashSource(AdRequestBuilder builder, Activity activity, String appId,
            String posId, AdLoadCallback callback, ErrorFinishListener errorListener)
    {
        Object adSource;
        // Platforms 1 to 3 get only the builder and callback. Platforms 4, 5, 6, 7, 9 and 10 also
        // get the activity and error listener, and 4 and 7 additionally get appId and posId.
        // Platform 8 and unknown ids give null.
        switch (builder.getPlatformId())
        {
            case 1:
                adSource = new TorchSplashRequestAdapter(builder, callback);
                break;
            case 2:
                adSource = new GdtApiSplashRequestAdapter(builder, callback);
                break;
            case 3:
                adSource = new InmobiSplashRequestAdapter(builder, callback);
                break;
            case 4:
                adSource = new OppoSplashRequestAdapter(builder, activity, appId, posId, callback,
                        errorListener);
                break;
            case 5:
                adSource = new MiSplashRequestAdapter(builder, activity, callback,
                        errorListener);
                break;
            case 6:
                adSource = new GdtSdkSplashRequestAdapter(builder, activity, callback,
                        errorListener);
                break;
            case 7:
                adSource = new VivoSplashRequestAdapter(builder, activity, appId, posId, callback,
                        errorListener);
                break;
            case 9:
                adSource = new CSJRenderSplashRequestAdapter(builder, activity, callback,
                        errorListener);
                break;
            case 10:
                adSource = new HuaWeiSplashRequestAdapter(builder, activity, callback,
                        errorListener);
                break;
            default:
                adSource = null;
                break;
        }
        // The cast needs each adapter above to implement AdSourceLoaderApi. A null adSource casts
        // without error, so an unsupported platform returns null.
        return (AdSourceLoaderApi) adSource;
    }

    // Parses the ad bean of an API platform; null when the platform module is missing or parsing fails
    private static AdSlotInfo createBean(int platformId, JSONObject object)
    {
        try
        {
            // Only platforms 1 to 3 have JSON ad beans here. Each bean is built only when
            // ModuleLoader reports its module present, so a missing module gives null, the same as
            // an unknown platform.
            switch (platformId)
            {
                case 1:
                    if (ModuleLoader.isPlatform1Available())
                    {
                        return new ApiAdItem(object);
                    }
                    return null;
                case 2:
                    if (ModuleLoader.isPlatform2Available())
                    {
                        return new GdtApiAdBean(object);
                    }
                    return null;
                case 3:
                    if (ModuleLoader.isPlatform3Available())
                    {
                        return new InmobiApiAdBean(object);
                    }
                    return null;
                default:
                    return null;
            }
        }
        catch (Throwable e)
        {
            // Throwable is caught, so anything thrown while building the bean from the JSON is
            // logged and becomes a null bean instead of reaching the dispatcher.
            AdLogger.logError(e);
            return null;
        }
    }
}
