/*
 * Chooses an ad-slot configuration by sdk id, ad type and slot flag from a list held by one lazily
 * built shared instance. The constructor loads that list from the locally stored "sdk_config_info"
 * JSON. fetchAdConfig posts device details and, when the reply's status is "ok", stores the
 * reply's "data" object and replaces the list. selectAdConfig filters the list and picks one match
 * at random; when nothing matches, it retries with the id that getNextSdkId gives for the ad type.
 * If no list is held, or the id is "SDK_0005", it builds a bare "SDK_0005" config instead.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class AdConfigManager {

    /**
     * Published through double-checked locking in ensureInstance; volatile lets other threads see
     * a fully built instance.
     */
    private static volatile AdConfigManager instance;

    /**
     * 从服务端获取并缓存在本地的广告位配置信息列表
     */
    private volatile List<AdConfig3> configList;

    /**
     * Any read or parse failure is logged and leaves the list null, which later sends every
     * selection to the default "SDK_0005" config.
     */
    private AdConfigManager(Context context) {
        try {
            String adConfig = PropertiesStore.getString(context, "sdk_config_info");
            Logger.info("<配置>读取本地缓存SDK广告位配置信息:" + adConfig);
            if (!TextUtils.isEmpty(adConfig)) {
                JSONObject jsonObject = new JSONObject(adConfig);
                configList = AdConfig3.parseList(jsonObject);
            }
        } catch (Throwable e) {
            Logger.error("<配置>解析本地缓存SDK广告位配置信息异常:{}", e);
        }
    }

    /**
     * Only the first caller's context is used to load the cache; later calls reuse the instance it
     * built.
     */
    private static void ensureInstance(Context context) {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager(context);
                }
            }
        }
    }

    /**
     * 根据sdkId、广告类型和广告位标识挑选广告位配置
     */
    public static AdConfig3 chooseAdConfig(Context context, String sdkId, int adType, String adSlotId) {
        // The caller's id becomes firstSdkId and the current id starts empty, so the first pass
        // uses the caller's id and later passes can detect a return to it.
        return selectAdConfig(context, sdkId, "", adType, adSlotId);
    }

    /**
     * 挑选广告位配置; 当前sdkId未匹配到配置时, 依次换用下一个sdkId继续挑选,
     * 回到初始sdkId时放弃, 无可用配置列表时默认使用DSP广告
     */
    private static AdConfig3 selectAdConfig(Context context, String firstSdkId, String sdkId, int adType, String adSlotId) {
        ensureInstance(context);
        // Stops the fallback chain: an empty starting id, or a chain that has come back to the
        // starting id, yields null.
        if (TextUtils.isEmpty(firstSdkId)
                || firstSdkId.equalsIgnoreCase(sdkId)) {
            Logger.info("<配置>未挑选到SDK广告配置:{}, {}, {}, {}", firstSdkId, sdkId, adType, adSlotId);
            return null;
        }
        if (TextUtils.isEmpty(sdkId)) {
            sdkId = firstSdkId;
        }
        AdConfig3 adConfig3 = null;
        // Read once into a local so a concurrent fetch cannot swap lists midway through the scan.
        List<AdConfig3> configList = instance.configList;
        if (configList != null
                && !configList.isEmpty()
                && !"SDK_0005".equalsIgnoreCase(sdkId)) {
            List<AdConfig3> choosedConfigList = new ArrayList<AdConfig3>();
            for (AdConfig3 config : configList) {
                // A config matches when its sdk id equals the current one ignoring case, its
                // stored type maps through mapAdType to the requested type, and its slot flag
                // equals adSlotId; an empty adSlotId matches any slot.
                if (sdkId.equalsIgnoreCase(config.getSdkId())
                        && adType == mapAdType(config.getAdType())
                        && (TextUtils.isEmpty(adSlotId) || adSlotId.equalsIgnoreCase(config.getSlotFlag()))) {
                    choosedConfigList.add(config);
                }
            }
            if (!choosedConfigList.isEmpty()) {
                if (choosedConfigList.size() > 1) {
                    Random random = new Random();
                    int randomIndex = random.nextInt(choosedConfigList.size());
                    adConfig3 = choosedConfigList.get(randomIndex);
                    Logger.info("<配置>根据sdkId:{}, {}, {}挑选到:{} 个广告位配置, 再通过生成的随机数, 挑选到广告位配置:{}", sdkId, adType, adSlotId, randomIndex, adConfig3.getConfigId());
                } else {
                    adConfig3 = choosedConfigList.get(0);
                }
            }
            if (adConfig3 != null) {
                Logger.info("<配置>根据sdkId:{}, {}, {} 挑选到广告位配置: {}, {}, {}.", sdkId, adType, adSlotId, adConfig3.getConfigId(), adConfig3.getAppId(), adConfig3.getAdSlotId());
            } else {
                // Example with adType 1 and no matches starting at "SDK_0001": the ids tried are
                // SDK_0003, then SDK_0004, then SDK_0005, which returns the default config without
                // scanning. With adType 5 starting at "SDK_0001", the chain goes to SDK_0003 and
                // back to SDK_0001, which returns null.
                String newSdkId = getNextSdkId(sdkId, adType);
                if (TextUtils.isEmpty(newSdkId)) {
                    return null;
                }
                Logger.error("<配置>根据sdkId:{}, {}, {} 未挑选到相应广告位配置, 将使用新sdkId:{} 进行挑选配置.", sdkId, adType, adSlotId, newSdkId);
                return selectAdConfig(context, firstSdkId, newSdkId, adType, adSlotId);
            }
            return adConfig3;
        }
        // Reached when no list is held or the current id is "SDK_0005"; only sdk id, type and slot
        // flag are set on the default config.
        adConfig3 = new AdConfig3();
        adConfig3.setSdkId("SDK_0005");
        adConfig3.setAdType(adType);
        adConfig3.setSlotFlag(adSlotId);
        Logger.info("<配置>默认选中DSP广告:{}, {}, {}, {}", "SDK_0005", sdkId, adType, adSlotId);
        return adConfig3;
    }

    /**
     * Gives the next id to try for each ad type; the last step of every sequence, except the one
     * for type 5, leads to "SDK_0005". Any other type returns an empty string, so selectAdConfig
     * gives up with null.
     */
    public static String getNextSdkId(String curSdkId, int adType) {
        String nextSdkId = "";
        if (adType == 1) {
            if ("SDK_0001".equalsIgnoreCase(curSdkId)) {
                nextSdkId = "SDK_0003";
            } else if ("SDK_0003".equalsIgnoreCase(curSdkId)) {
                nextSdkId = "SDK_0004";
            } else if ("SDK_0004".equalsIgnoreCase(curSdkId)) {
                nextSdkId = "SDK_0005";
            } else {
                nextSdkId = "SDK_0001";
            }
        } else if (adType == 2) {
            if ("SDK_0001".equalsIgnoreCase(curSdkId)) {
                nextSdkId = "SDK_0003";
            } else if ("SDK_0003".equalsIgnoreCase(curSdkId)) {
                nextSdkId = "SDK_0005";
            } else {
                nextSdkId = "SDK_0001";
            }
        } else if (adType == 3) {
            if ("SDK_0002".equalsIgnoreCase(curSdkId)) {
                nextSdkId = "SDK_0001";
            } else if ("SDK_0001".equalsIgnoreCase(curSdkId)) {
                nextSdkId = "SDK_0003";
            } else if ("SDK_0003".equalsIgnoreCase(curSdkId)) {
                nextSdkId = "SDK_0004";
            } else if ("SDK_0004".equalsIgnoreCase(curSdkId)) {
                nextSdkId = "SDK_0005";
            } else {
                nextSdkId = "SDK_0002";
            }
        } else if (adType == 4) {
            if ("SDK_0002".equalsIgnoreCase(curSdkId)) {
                nextSdkId = "SDK_0001";
            } else if ("SDK_0001".equalsIgnoreCase(curSdkId)) {
                nextSdkId = "SDK_0003";
            } else if ("SDK_0003".equalsIgnoreCase(curSdkId)) {
                nextSdkId = "SDK_0004";
            } else if ("SDK_0004".equalsIgnoreCase(curSdkId)) {
                nextSdkId = "SDK_0005";
            } else {
                nextSdkId = "SDK_0002";
            }
        } else if (adType == 5) {
            if ("SDK_0001".equalsIgnoreCase(curSdkId)) {
                nextSdkId = "SDK_0003";
            } else {
                nextSdkId = "SDK_0001";
            }
        } else {
            Logger.error("<配置>根据当前SDKId:{}, AdType:{} 无法挑选出可展示的SDKId.", curSdkId, adType);
        }
        return nextSdkId;
    }

    /**
     * Returns at once; the cached list changes only later, when the background request succeeds.
     */
    public static void fetchAdConfig(final Context context) {
        ensureInstance(context);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mid", DeviceInfoUtils.getMid(context));
            jsonObject.put("appid", DeviceInfoUtils.getProductKey(context));
            jsonObject.put("channelId", DeviceInfoUtils.getChannelId(context));
            jsonObject.put("subChannelId", DeviceInfoUtils.getSdkVersion(context));
            jsonObject.put("imei", DeviceInfoUtils.getDeviceId(context));
            jsonObject.put("imsi", DeviceInfoUtils.getMacAddress(context));
            jsonObject.put("mediaPkgName", context.getPackageName());
            jsonObject.put("version", "2.4.5");
        } catch (Throwable e) {
            Logger.error("<配置>创建上行参数异常:{}", e);
        }
        Logger.info("<配置>请求接口:{}, 上行参数:{}", "http://config.example/ps/getSdkOnlineMediaPkgConfig.do", jsonObject);
        HttpClient.sendAsync(context, "http://config.example/ps/getSdkOnlineMediaPkgConfig.do", HttpClient.POST,
                DataUtils.toTrimmedString(jsonObject), new HttpClient.HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Logger.info("<配置>请求SDK广告配置信息完成:{}", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String status = json.optString("status", "");
                            // A non-"ok" status keeps both the stored JSON and the in-memory list
                            // unchanged.
                            if (!"ok".equalsIgnoreCase(status)) {
                                return;
                            }
                            JSONObject jsonObject = null;
                            if (json.has("data")) {
                                jsonObject = json.optJSONObject("data");
                            }
                            // The stored copy is written before the list is rebuilt, so the next
                            // process start reads the same data from the cache.
                            PropertiesStore.putString(context, "sdk_config_info", DataUtils.toTrimmedString(jsonObject));
                            // instance is set here because ensureInstance ran before the request
                            // was sent.
                            instance.configList = AdConfig3.parseList(jsonObject);
                        } catch (Throwable e) {
                            Logger.error("<配置>解析SDK广告配置异常:{}, {}", response, e);
                        }
                    }

                    @Override
                    public void onFailure(int errcode, String response) {
                        Logger.info("<配置>请求SDK广告配置信息失败:{}, {}", errcode, response);
                    }
                });
    }

    /**
     * Converts a config's stored ad type into the request's numbering: 1–3 stay the same, 4 and 5
     * both become 4, 6 becomes 5, and any other value becomes 0, which no request type can match.
     */
    private static int mapAdType(int type) {
        int ret = 0;
        switch (type) {
            case 1:
                ret = 1;
                break;
            case 2:
                ret = 2;
                break;
            case 3:
                ret = 3;
                break;
            case 4:
            case 5:
                ret = 4;
                break;
            case 6:
                ret = 5;
                break;
        }
        return ret;
    }
}
