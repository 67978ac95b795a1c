/*
 * Gathers device, network, locale, display and app facts as static helpers, each returning a plain
 * value and mostly turning failures into a default such as 0, "" or null. Several results are
 * cached in static fields (the telephony service, the device id, the user agent, the ROM pair), so
 * only the first successful call does the work, and nothing here resets them. Shell-backed values
 * such as total memory, system properties and ROM info go through execShell, which runs one
 * command and hands back its stdout and stderr as two strings. The user agent is read from
 * PrefsStore first; otherwise a WebView on the UI thread fills it in later and saves it back to
 * PrefsStore.
 */
package com.bytedance.bdtracker;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceUtils {
    public static final int MAX_CARRIER_TYPE = 8;
    /**
     * The carrier codes count up from 0, so CMCC is 1, UNICOM 2 and TELECOM 3. getCarrierType
     * returns these same numbers as literals, so the two must stay in step.
     */
    public static final int CARRIER_UNKNOWN = 0;
    public static final int CARRIER_CMCC  = CARRIER_UNKNOWN+1;
    public static final int CARRIER_UNICOM= CARRIER_CMCC+1;
    public static final int CARRIER_TELECOM= CARRIER_UNICOM+1;

    /**
     * Cached after the first lookup. The context passed on later calls is ignored.
     */
    private static TelephonyManager telephonyManager;
    public static TelephonyManager getTelephonyManager(Context context){
        if (telephonyManager==null)
            telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager;
    }

    public static String getAndroidId(Context  context){
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String deviceId;
    /**
     * The id is cached only once it is non-empty, so a null or empty result is fetched again on
     * the next call. Unlike most helpers here, nothing is caught, so an exception from getDeviceId
     * reaches the caller.
     */
    public static String getImei(final Context context){
        if (TextUtils.isEmpty(deviceId)){
            TelephonyManager telephonyManager = getTelephonyManager(context);
            deviceId = telephonyManager.getDeviceId();
        }
        return deviceId;
    }

    /**
     * Not cached: the subscriber id is read fresh on every call, and exceptions propagate just as
     * in getImei.
     */
    public static String getImsi(final Context context){
        TelephonyManager telephonyManager = getTelephonyManager(context);
        return telephonyManager.getSubscriberId();
    }

    /**
     * Returns true only when the package manager reports PERMISSION_GRANTED for that package. A
     * null context or an empty name logs a warning and returns false, and any thrown error is
     * logged and also yields false.
     */
    public static boolean checkAppPermission(Context ctx, String pkgName, String strPermission) {
        boolean bRet= false;
        try {
            if (ctx!=null && !TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(strPermission)){
                PackageManager pm = ctx.getPackageManager();
                int result = pm.checkPermission(strPermission,pkgName);
                bRet = (result == PackageManager.PERMISSION_GRANTED);
            } else {
                DspLogger.warn("DSP_UTILS", "<工具>检查应用权限失败, 参数Context["+ctx+"]或PakcageName["+pkgName+"]或Permission[%"+strPermission+"]为空!");
            }
        } catch (Throwable  e) {
            DspLogger.error("DSP_UTILS", "<工具>检查应用["+pkgName+"]权限["+strPermission+"]异常!",e);
        }
        return bRet;
    }

    /**
     * There are three outcomes: the hash of the first signing certificate, "" when the lookup
     * throws (for example an unknown package), or null when the context or package name is
     * missing. Callers that care must tell null apart from "".
     */
    public static String getAppSignature(Context ctx, String pkgName){
        if (ctx!=null && !TextUtils.isEmpty(pkgName)){
            try {
                PackageManager pm = ctx.getPackageManager();
                PackageInfo appInfo = pm.getPackageInfo(pkgName,PackageManager.GET_SIGNATURES);
                Signature[] signs = appInfo.signatures;
                return DigestUtils.hash(signs[0].toByteArray());
            } catch (Throwable  e) {
                DspLogger.warn("DSP_UTILS", "<工具>获取应用["+pkgName+"]签名异常!");
                return "";
            }
        } else {
            DspLogger.warn("DSP_UTILS", "<工具>获取应用签名失败, 参数Context["+ctx+"]或PakcageName["+pkgName+"]为空!");
        }
        return  null;
    }

    /**
     * Takes the MemTotal figure from /proc/meminfo, which is in kB, and multiplies it by 1024 to
     * get bytes. For example, "MemTotal:  3817236 kB" becomes 3817236 * 1024 = 3908849664. It
     * returns 0 when the pattern does not match or anything fails.
     */
    public static long getTotalMemory() {
        long totalMemory = 0;
        try {
            String[]  strResults = DeviceUtils.execShell("cat /proc/meminfo");
            // The first [\D]+ skips the colon and spaces, group 1 captures the digits, and the
            // second [\D]+ consumes the gap up to "kB".
            Pattern p = Pattern.compile("MemTotal[\\D]+([\\d]+)[\\D]+kB");
            Matcher   matcher = p.matcher(strResults[0]);
            if (matcher.find()) {
                String strMemTotal = matcher.group(1);
                totalMemory = Long.parseLong(strMemTotal);
                totalMemory *= 1024;
            }
        } catch (Throwable  e) {
            DspLogger.error("DSP_UTILS", "<工具>获取总运行内存异常！", e);
        }
        return totalMemory;
    }

    /**
     * Returns getprop's raw stdout, trailing newline included, or "" if the command failed.
     * getRomInfo pulls out the first non-space token, so the newline does no harm there.
     */
    public static String getSystemProperty(String prop){
        String[] res = DeviceUtils.execShell("getprop "+prop);
        return res[0];
    }
    /**
     * Returns {stdout, stderr}. Both start as "" and stay "" if exec or reading fails.
     * Runtime.exec(String) splits the command on whitespace and runs it without a shell, so pipes
     * and redirections are not interpreted.
     */
    public static String[] execShell(String cmd){
        String[]  strResult = {"", ""};
        InputStream  in = null;
        InputStream  err = null;
        ByteArrayOutputStream  buffer = null;
        try{
            Process p = Runtime.getRuntime().exec(cmd);
            in = p.getInputStream();
            err = p.getErrorStream();
            buffer = new ByteArrayOutputStream();
            byte[]  temp = new byte[1024];
            int  size = 0;
            // Stdout is drained completely before stderr is read.
            while((size = in.read(temp)) != -1){
                buffer.write(temp, 0, size);
            }
            // Bytes are decoded with the platform default charset.
            strResult[0] = new String(buffer.toByteArray());
            // The buffer is reused for stderr, so it is cleared first; otherwise strResult[1]
            // would start with the stdout bytes.
            buffer.reset();
            while((size = err.read(temp)) != -1){
                buffer.write(temp, 0, size);
            }
            strResult[1] = new String(buffer.toByteArray());
        }catch (Throwable  e) {
            DspLogger.error("DSP_UTILS", "<工具>执行Linux指令失败:" + cmd, e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable  e) {
                }
            }
            if (err != null) {
                try {
                    err.close();
                } catch (Throwable  e) {
                }
            }
            // If exec threw, buffer is still null here, and the resulting NullPointerException is
            // swallowed by this catch.
            try {
                buffer.close();
            } catch (Throwable  e) {
            }
        }
        return  strResult;
    }

    /**
     * Prefers the SIM's operator code and, when that is empty, builds one from the configuration's
     * mcc and mnc. The mnc is zero-padded to two digits, so mcc 460 and mnc 1 give "46001". An mcc
     * of 0 leaves the result empty, and any exception also yields "".
     */
    public static String getSimOperator(final Context ctx){
        String simOperator = "";
        try {
            TelephonyManager telephonyManager = DeviceUtils.getTelephonyManager(ctx);
            simOperator = telephonyManager.getSimOperator();
            if (TextUtils.isEmpty(simOperator)){
                Configuration configuration = ctx.getResources().getConfiguration();
                if (configuration.mcc>0){
                    simOperator = String.format("%d%02d", configuration.mcc, configuration.mnc);
                }
            }
        } catch (Throwable  e) {
            DspLogger.error("DSP_UTILS", "<DSP工具>获取运营商失败.", e);
            simOperator = "";
        }
        return simOperator;
    }

    public static int[] getScreenSize(Context ctx) {
        // Index 0 holds the width and index 1 the height, both in pixels.
        int[]    pixWithHeight = {0, 0};
        WindowManager wm = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        pixWithHeight[0] = dm.widthPixels;
        pixWithHeight[1] = dm.heightPixels;
        return pixWithHeight;
    }

    /**
     * Looks up the platform dimen resource by name and clamps negative sizes to 0. If the name is
     * not found, the id is 0 and getDimensionPixelSize throws Resources.NotFoundException, which
     * is not caught here.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height","dimen","android");
        int height = resources.getDimensionPixelSize(resourceId);
        if (height<0)
            height = 0;
        return height;
    }

    /**
     * Returns 0 when the lookup throws.
     */
    public static float getScreenDensity(Context context)
    {
        float density=0;
        try {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            density  = dm.density;
        }catch (Exception e){
            e.printStackTrace();
        }
        return density;
    }

    /**
     * Returns 0 when the lookup throws.
     */
    public static  int  getScreenDensityDpi(Context context)
    {
        int dpi= 0;
        try {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            dpi = dm.densityDpi;
        }catch (Exception e){
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * Maps IMSI prefixes to 1, 2 or 3, matching the CARRIER_* constants. For example, an IMSI
     * starting "46001" gives 2. An empty IMSI or an unmatched prefix gives 0, and exceptions from
     * getImsi propagate.
     */
    public static int getCarrierType(Context ctx){
        String subscriberId   = getImsi(ctx);
        if (!TextUtils.isEmpty(subscriberId)){
            if(subscriberId.startsWith("46000") //中国移动
                    || subscriberId.startsWith("46002")
                    || subscriberId.startsWith("46004")
                    || subscriberId.startsWith("46007")) {
                return 1;
            } else if(subscriberId.startsWith("46001")||subscriberId.startsWith("46006")) { //中国联通
                return 2;
            } else if(subscriberId.startsWith("46003") || subscriberId.startsWith("46005")) { //中国电信
                return 3;
            }
        }
        return 0;
    }


    public static String getLocalIpAddress()
    {
        String ipaddress=null;
        try
        {
            Enumeration<NetworkInterface> en = null;
            en = NetworkInterface.getNetworkInterfaces();
            // The break only leaves the inner loop; this condition then stops the outer scan once
            // an address is found.
            while(ipaddress == null && en.hasMoreElements())
            {
                 NetworkInterface nif = en.nextElement();
                 Enumeration<InetAddress> inet = nif.getInetAddresses();
                 while(inet.hasMoreElements())
                 {
                     InetAddress ip = inet.nextElement();
                     if(!(ip instanceof Inet6Address))
                     {

                         if(!"127.0.0.1".equals(ip.getHostAddress()))
                         {
                             ipaddress=ip.getHostAddress();
                             break;
                         }
                     }
                 }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return ipaddress;
    }


    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Tries three sources in order: the first line of the wlan0 sysfs address file read through
     * cat, then the eth0 file upper-cased and cut to 17 characters (the length of
     * "AA:BB:CC:DD:EE:FF"), then the Wi-Fi connection info. Failures in the first two fall
     * silently through to the next source. The first result keeps whatever case the file uses.
     */
    public static String getMacAddress(Context context) {
        String WifiAddress = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            String str = "cat /sys/class/net/wlan0/address";
            pp = Runtime.getRuntime().exec(str);
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            // str starts as the command text, so the loop body always runs at least once. It stops
            // at the first line read, or when readLine returns null at end of stream.
            for(;null != str;) {
                str = input.readLine();
                if( null != str){
                    WifiAddress = str.trim();
                    break;
                }
            }
        } catch (Throwable ex) {
        } finally {
            CloseUtils.close(input);
            if (pp != null) {
                // destroy ends the child process even if it is still running.
                pp.destroy();
            }
        }

        if (TextUtils.isEmpty(WifiAddress))
        {
            try {
                // substring(0, 17) throws on shorter content; the catch then leaves the value
                // empty so the Wi-Fi fallback runs.
                WifiAddress = readFile("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
            } catch (Exception e1) {
            }
        }
        if (TextUtils.isEmpty(WifiAddress)) {
            WifiManager wifi = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            if(info != null)
                WifiAddress = info.getMacAddress();
            else
                WifiAddress = "";
        }

        return WifiAddress;
    }

    /**
     * The reader is closed even if readAll throws.
     */
    private static String readFile(String filePath) throws Exception {
        FileReader reader = new FileReader(filePath);
        try {
            return readAll(reader);
        } finally {
            reader.close();
        }
    }
    /**
     * Appends 4096-char chunks until read returns -1 and returns the whole content.
     */
    private static String readAll(Reader rd) throws Exception {
        StringBuilder sb = new StringBuilder();
        char[] cbuf = new char[4096];
        int n = rd.read(cbuf);
        while (n >= 0) {
            sb.append(cbuf, 0, n);
            n = rd.read(cbuf);
        }
        return sb.toString();
    }

    public static String  getLanguage(Context context){
        String language=null;
        try {
            language = Locale.getDefault().getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The language is lowercased and trimmed, and "zh" is used when it is empty.
        return TextUtils.isEmpty(language)? "zh":DataUtils.toLowerTrimmedString(language);
    }

    /**
     * Uses the SIM country ISO code upper-cased, then the default locale's country, then "ZZ". A
     * null SIM value throws inside toUpperCase, and the catch lets the locale fallback take over.
     */
    public static String getCountryCode(Context context) {
        String country_code = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null){
                country_code = tm.getSimCountryIso().toUpperCase();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        if (TextUtils.isEmpty(country_code)){
            country_code = Locale.getDefault().getCountry().toUpperCase();
        }
        if (TextUtils.isEmpty(country_code)){
            country_code = "ZZ";
        }
        return country_code==null?"error":country_code;
    }

    /**
     * Builds "language_country" with both parts lowercased. The country comes from the SIM when it
     * is present, otherwise from the locale. For example, language "en" with SIM "us" gives
     * "en_us".
     */
    public static String getLocaleString(Context context) {
        Locale locale = Locale.getDefault();
        String result = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null){
                result = tm.getSimCountryIso();
                if (result != null && !result.equals("")) {
                    result = String.format("%s_%s", DataUtils.toLowerTrimmedString(locale.getLanguage()), result.toLowerCase());
                }
            }
        } catch (Throwable ex) {

        }
        if (result == null || result.equals("")) {
            result = String.format("%s_%s", DataUtils.toLowerTrimmedString(locale.getLanguage()), DataUtils.toLowerTrimmedString(locale.getCountry()));
        }
        if(TextUtils.isEmpty(result)) {
            result = "zh_CN";
        }

        return result;
    }

    /**
     * volatile so that the value written on the UI thread is seen by other threads.
     */
    private static volatile String userAgent;
    /**
     * On a cache miss this calls loadUserAgent. If the value is still empty afterwards, because
     * the WebView work has not run yet, it returns a synthetic string built from the OS release,
     * language and model without caching it. Later calls return the stored value once it is set.
     */
    public static String getUserAgent(Context context){
        if(TextUtils.isEmpty(userAgent)){
            userAgent = loadUserAgent(context);
            if(TextUtils.isEmpty(userAgent)){
                return String.format("Mozilla/5.0 (Linux; U; Android %s; %s; %s) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30",
                        Build.VERSION.RELEASE, Locale.getDefault().getLanguage(), Build.MODEL);
            }
        }

        return userAgent;
    }

    /**
     * synchronized so that concurrent callers re-check the cache under one lock and do not each
     * post WebView work. The posted Runnable itself runs later, outside the lock.
     */
    public synchronized static String loadUserAgent(final Context context){
        if(TextUtils.isEmpty(userAgent)){
            //load from prefs
            try {
                // The key "user_agent" must match the one used by the save step below.
                userAgent = PrefsStore.getInstance().getString("user_agent", "");
                if (!TextUtils.isEmpty(userAgent))
                    return userAgent;
            } catch (Throwable e) {
                DspLogger.printStackTrace(e);
            }

            //load from webview
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        DeviceUtils.userAgent = new WebView(context).getSettings().getUserAgentString();
                    } catch (Throwable ex) {
                    }

                    //save to prefs
                    if (!TextUtils.isEmpty(userAgent)) {
                        try {
                            PrefsStore.getInstance().putString("user_agent", userAgent);
                        } catch (Throwable e) {
                            DspLogger.printStackTrace(e);
                        }
                    }
                }
            });
        }

        return userAgent;
    }

    /**
     * Returns the available memory in bytes as reported by ActivityManager, or 0 for a null
     * context or on failure.
     */
    public static long getAvailableMemory(Context context) {
        if(context == null)
            return 0;
        long availableMemory = 0;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            availableMemory = memoryInfo.availMem;
        } catch (Throwable e) {
            DspLogger.error("DSP_UTILS", "<工具>获取剩余运行内存异常！", e);
        }
        return availableMemory;
    }


    private final static String YUNOS_VERSION_PROP = "ro.yunos.version";
    private final static String MIUI_VERSION_PROP = "ro.miui.ui.version.name";
    private static final String ROM_ALIYUN = "aliyun";
    private static final String ROM_XIAOMI = "xiaomi";

    /**
     * A {name, version} pair computed on first use and never refreshed. It is not synchronized.
     */
    private static String[] romInfo;

    /**
     * Checks the first property, then the second, taking the first non-whitespace token, so
     * getprop output "V12\n" becomes "V12". Because a failed getprop yields "", the matcher finds
     * nothing and the check moves on. The last fallback is the manufacturer plus the display build
     * string.
     */
    private static String[] getRomInfo(){
        if(null == romInfo){
            romInfo = new String[]{"",""};
            Pattern p = Pattern.compile("[\\S]+");
            Matcher matcher = p.matcher(getSystemProperty(YUNOS_VERSION_PROP));
            if(matcher.find()){
                romInfo[0]= ROM_ALIYUN;
                romInfo[1]= matcher.group();
            } else {
                matcher = p.matcher(getSystemProperty(MIUI_VERSION_PROP));
                if(matcher.find()){
                    romInfo[0]= ROM_XIAOMI;
                    romInfo[1]= matcher.group();
                } else {
                    romInfo[0]= Build.MANUFACTURER;
                    romInfo[1]= Build.DISPLAY;
                }
            }
        }
        return romInfo;
    }

    public static String getRomName(){
        return getRomInfo()[0];
    }

    public static String getRomVersion(){
        return getRomInfo()[1];
    }

    /**
     * Adds 0.5 before truncating so that positive results round half up. For example, 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28. A null Float throws on unboxing.
     */
    public static int dp2px(Context context, Float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding as dp2px: 100px at density 2.75 gives 36.36 + 0.5, which truncates to 36.
     */
    public static int px2dp(Context context, Float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        android.net.NetworkInfo info = ((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 1 wifi, 2/3/4 for 2G/3G/4G, 0 none or unknown. */
    public static int getNetworkType(Context context) {
        android.net.NetworkInfo info = ((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            return 0;
        // Wi-Fi is checked first. Any other non-mobile type, such as Ethernet, reports 0.
        if (info.getType() == android.net.ConnectivityManager.TYPE_WIFI)
            return 1;
        if (info.getType() != android.net.ConnectivityManager.TYPE_MOBILE)
            return 0;
        // Only LTE maps to 4. Subtypes not listed here fall to 0 even though the device is
        // connected.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            default:
                return 0;
        }
    }

    /** "wifi", "2g", "3g", "4g" or "" for no network. */
    public static String getNetworkName(Context context) {
        int type = getNetworkType(context);
        // The generation name is built from the number itself, so type 3 becomes "3g".
        return type == 0 ? "" : type == 1 ? "wifi" : type + "g";
    }

    public static int getDisplayRotation(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
    }

    /**
     * Wall-clock now minus the time elapsed since boot. For example, now 1,000,000 ms and elapsed
     * 400,000 ms give 600,000. The result moves whenever the wall clock is changed.
     */
    public static long getBootTime() {
        return System.currentTimeMillis() - android.os.SystemClock.elapsedRealtime();
    }

    /**
     * Bytes in use on the data partition, computed as total space minus free space. The context is
     * not consulted.
     */
    public static long getUsedStorage(Context context) {
        java.io.File data = android.os.Environment.getDataDirectory();
        return data.getTotalSpace() - data.getFreeSpace();
    }

    public static String getCpuModel() {
        return Build.HARDWARE;
    }

    public static String getKernelVersion() {
        return System.getProperty("os.version");
    }

    public static String getAppVersion(Context context) {
        try {
            // Returns this app's versionName, or "" when the package lookup throws.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** Names of up to max running app processes, comma separated. */
    public static String getRunningApps(Context context, int max) {
        StringBuilder sb = new StringBuilder();
        java.util.List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        for (int i = 0; processes != null && i < processes.size() && i < max; i++)
            sb.append(i > 0 ? "," : "").append(processes.get(i).processName);
        return sb.toString();
    }
}
