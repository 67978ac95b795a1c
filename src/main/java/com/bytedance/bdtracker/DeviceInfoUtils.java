/*
 * Gathers device, system, network and hardware details behind static methods, most of which
 * forward to DeviceUtils while a few read Build fields or run shell commands directly. The Build
 * readers catch any Throwable and fall back to an empty string or -1, and the shell-based CPU
 * probes return -1 on failure. A process-wide list of unique string tags is kept in tagList,
 * filled through addEntry and removeEntry and read back as one comma-joined string. buildUrl
 * prefixes a path with a server base address picked by comparing string constants.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ixrator.app.ui.activity.SplashScreenActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * <产品> 提供各种设备标识信息的公共方法，以及自定义下层通信协议定义后的获取数据的公共方法
 * <p/>
 */
public class DeviceInfoUtils {
    private static long cacheTime;

    /**
     * CopyOnWriteArrayList lets getTagsString iterate a snapshot while other threads add or remove
     * entries, so these calls need no external locking.
     */
    private static volatile List<String> tagList = new CopyOnWriteArrayList<>();

    /**
     * Ignores the context and returns whatever identifier DeviceIdManager currently has cached.
     */
    public static String getMid(Context context) {
        return DeviceIdManager.getCachedDeviceId();
    }

    public static String getImei(Context context) {
        return DeviceUtils.getImei(context);
    }

    public static String getAndroidId(Context context) {
        return DeviceUtils.getAndroidId(context);
    }

    public static String getMacAddress(Context context) {
        return DeviceUtils.getMacAddress(context);
    }

    /**
     * Returns the Android ID, the same value as getAndroidId, not a separate identifier.
     */
    public static String getDeviceId(Context context) {
        return DeviceUtils.getAndroidId(context);
    }

    /**
     * String form of the numeric code from DeviceUtils.getNetworkType, the same value
     * getNetworkTypeCode returns as an int.
     */
    public static String getNetworkType(Context context) {
        return String.valueOf(DeviceUtils.getNetworkType(context));
    }

    public static int[] getScreenSize(Context context) {
        return DeviceUtils.getScreenSize(context);
    }

    public static float getScreenDensity(Context context) {
        return DeviceUtils.getScreenDensity(context);
    }

    public static int getDisplayRotation(Context context) {
        return DeviceUtils.getDisplayRotation(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return DeviceUtils.isNetworkAvailable(context);
    }

    public static int getNetworkOperatorCode(Context context) {
        return DeviceUtils.getCarrierType(context);
    }

    public static String getImsi(Context context) {
        return DeviceUtils.getImsi(context);
    }

    public static String getCarrierName(Context context) {
        // Maps the carrier code from DeviceUtils.getCarrierType to a short name: codes 1, 2 and 3
        // get their own names, and any other code gives "other".
        switch (DeviceUtils.getCarrierType(context)) {
            case 1:
                return "cmcc";
            case 2:
                return "unicom";
            case 3:
                return "telecom";
            default:
                return "other";
        }
    }

    public static int getNetworkTypeCode(Context context) {
        return DeviceUtils.getNetworkType(context);
    }

    public static String getNetworkName(Context context) {
        return DeviceUtils.getNetworkName(context);
    }

    public static String getPublicIp() {
        // Reads a static field on SplashScreenActivity, so the result is whatever that class last
        // stored there.
        return SplashScreenActivity.publicIp;
    }

    public static String getIpAddress(Context context) {
        return DeviceUtils.getLocalIpAddress();
    }


    public static String getOsVersion() {
        // The Build read is wrapped so that any Throwable is logged and an empty string is
        // returned instead of propagating; getBrand through getBuildDisplay follow the same
        // pattern.
        try {
            return Build.VERSION.RELEASE;
        } catch (Throwable e) {
            DspLogger.printStackTrace(e);
        }
        return "";

    }

    /*
     * 获取手机品牌
     */
    public static String getBrand() {
        try {
            return Build.BRAND;
        } catch (Throwable e) {
            DspLogger.printStackTrace(e);
        }
        return "";

    }

    /*
     * 获取手机型号
     */
    public static String getModel() {
        try {
            return Build.MODEL;
        } catch (Throwable e) {
            DspLogger.printStackTrace(e);
        }
        return "";

    }

    /*
     * 获取手机制造商
     */
    public static String getManufacturer() {
        try {
            return Build.MANUFACTURER;
        } catch (Throwable e) {
            DspLogger.printStackTrace(e);
        }
        return "";
    }

    /*
     * 获取手机sdkInt
     */
    public static int getSdkInt() {
        try {
            return Build.VERSION.SDK_INT;
        } catch (Throwable e) {
            DspLogger.printStackTrace(e);
        }
        // -1 marks that the SDK level could not be read, which no real API level uses.
        return -1;
    }

    /**
     * 获取系统版本号
     */
    public static String getBuildDisplay() {
        try {
            return Build.DISPLAY;
        } catch (Throwable e) {
            DspLogger.printStackTrace(e);
        }
        return "";
    }

    public static long getTotalMemory() {
        return DeviceUtils.getTotalMemory();
    }

    public static long getAvailableMemory() {
        // Uses the context held by the DspAdManager singleton rather than one supplied by the
        // caller.
        return DeviceUtils.getAvailableMemory(DspAdManager.getInstance().getContext());
    }

    public static long getBootTime() {
        return DeviceUtils.getBootTime();
    }

    public static long getUsedStorage(Context context) {
        return DeviceUtils.getUsedStorage(context);
    }

    public static String getCpuModel() {
        return DeviceUtils.getCpuModel();
    }

    public static String getKernelVersion() {
        return DeviceUtils.getKernelVersion();
    }

    public static int getCpuCoreCount() {
        int coreCount = 0;
        try {
            // Counts cpu directories in a listing, and only the first element of the shell result
            // is scanned. The regex needs a digit right after "cpu", so output such as "cpu0 cpu1
            // cpu2 cpu3 cpufreq cpuidle" counts 4 and skips cpufreq and cpuidle.
            String[] result = DeviceUtils.execShell("ls /sys/devices/system/cpu");
            Pattern pattern = Pattern.compile("cpu[0-9]+");
            Matcher matcher = pattern.matcher(result[0]);
            while (matcher.find()) {
                coreCount++;
            }
        } catch (Throwable e) {
            DspLogger.error("DSP_UTILS", "<参数>获取CPU内核个数异常!", e);
            // Any failure, including an empty result array, yields -1.
            return -1;
        }

        // A listing with no matching entries still reports one core, so callers see at least 1
        // unless an error gave -1.
        return Math.max(1, coreCount);
    }

    public static long getCpuMaxFrequency() {
        long freq = 0;
        try {
            String[] result = DeviceUtils.execShell("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            // Takes the first run of digits in the output, so "1804800\n" parses to 1804800;
            // output with no digits leaves freq at 0, and any error gives -1.
            Pattern pattern = Pattern.compile("[0-9]+");
            Matcher matcher = pattern.matcher(result[0]);
            if (matcher.find()) {
                String freqStr = matcher.group();
                freq = Long.parseLong(freqStr);
            }
        } catch (Throwable e) {
            freq = -1;
            DspLogger.error("DSP_UTILS", "<参数>获取CPU频率异常!", e);
        }
        return freq;
    }

    public static int hasInstallPermission(Context context) {
        // A null context passes a null package name on to DeviceUtils.checkAppPermission.
        String packageName = context != null ? context.getPackageName() : null;
        boolean hasPermission = DeviceUtils.checkAppPermission(context, packageName, "android.permission.INSTALL_PACKAGES");
        return hasPermission ? 1 : 0;
    }

    public static int isSystemSigned(Context context) {
        if (context == null) {
            return 0;
        }
        // Compares the signature of the "android" framework package with this app's own. The
        // result is 1 only when the framework signature is non-empty and equal, and 0 otherwise,
        // including for a null context.
        String frameWorkSignature = DeviceUtils.getAppSignature(context, "android");
        String appSignature = DeviceUtils.getAppSignature(context, context.getPackageName());
        if (!TextUtils.isEmpty(frameWorkSignature) && frameWorkSignature.equals(appSignature)) {
            return 1;
        }
        return 0;
    }

    public static String getUserAgent(Context context) {
        return DeviceUtils.getUserAgent(context);
    }

    public static Double[] getLatLng(Context context) {
        Double[] latlng = new Double[]{0.0, 0.0};

        return latlng;
    }

    /**
     * Null or empty entries are ignored.
     */
    public static void addEntry(String entry) {
        // An entry is added only when the list does not already hold it.
        if (!TextUtils.isEmpty(entry) && tagList != null && !tagList.contains(entry)) {
            tagList.add(entry);
        }
    }

    public static void removeEntry(String tag) {
        if (!TextUtils.isEmpty(tag) && tagList != null && !tagList.isEmpty()) {
            tagList.remove(tag);
        }
    }

    public static String getTagsString(Context context) {
        // Joins the current tags with commas; the context argument is not used.
        return DataUtils.join(tagList, ",");
    }

    // 根据构建类型选择服务器地址
    public static String buildUrl(String urlInfix) {
        // Both checks compare string literals. The first pair differ, so that test is always
        // false; the second pair are equal, so the second base address is always returned and the
        // last line is never reached.
        if ("ALPHA".equals("BETA")) {
            return "http://192.168.0.220:8088" + urlInfix;
        }
        if ("BETA".equals("BETA")) {
            return "http://test-server.example" + urlInfix;
        }
        return "http://api-server.example" + urlInfix;

    }

    public static String getIndexedValue(Context context, int index) {

        return null;
    }

    public static String getProductKey(Context context) {
        return "SK2023";
    }

    public static String getChannelId(Context context) {
        return "SK2023";
    }

    public static String getSdkVersion(Context context) {
        return "1000";
    }

    public static String getAppId(Context context) {
        return "1.0";
    }

    public static boolean isEnabled(Context context) {
        return true;
    }

    public static JSONObject getExtraInfo() {
        return null;
    }
}
