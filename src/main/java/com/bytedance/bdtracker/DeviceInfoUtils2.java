/*
 * Gathers device, network, locale and system details: identifiers from the telephony service and
 * secure settings, screen metrics, memory, ROM name and version, MAC and IP addresses, and a
 * browser user-agent string. The telephony manager, IMEI, user agent and ROM pair are kept in
 * static fields and reused by later calls. Shell-backed values go through execCommand, which
 * returns a command's stdout and stderr; getSystemProperty, getTotalMemory and getRomInfo parse
 * the stdout half. The user agent is resolved in layers: static field, stored preference, then a
 * WebView built on the main thread.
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
import android.os.Handler;
import android.os.Looper;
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

public class DeviceInfoUtils2
{
  public static final int MAX_RETRY = 8;
  /**
   * Return values of getCarrierType.
   */
  public static final int CARRIER_NONE = 0;
  public static final int CARRIER_CMCC = 1;
  public static final int CARRIER_UNICOM = 2;
  public static final int CARRIER_TELECOM = 3;
  /**
   * Taken from the first caller's context; later calls reuse it whatever context they pass.
   */
  private static TelephonyManager telephonyManager;
  /**
   * Filled by getImei; while it is null or empty, the next call asks the telephony service again.
   */
  private static String deviceId;
  /**
   * Written by the main-thread task in loadUserAgent and read by getUserAgent on any thread;
   * volatile makes that write visible to readers that do not take the lock.
   */
  private static volatile String userAgent;

  public static TelephonyManager getTelephonyManager(Context context)
  {
    if (telephonyManager == null) {
      telephonyManager = (TelephonyManager)context.getSystemService("phone");
    }
    return telephonyManager;
  }

  public static String getAndroidId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), "android_id");
  }

  /**
   * Nothing here catches exceptions from the telephony call, so they reach the caller.
   */
  public static String getImei(Context context) {
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = getTelephonyManager(context).getDeviceId();
    }
    return deviceId;
  }

  public static String getImsi(Context context)
  {
    return getTelephonyManager(context).getSubscriberId();
  }

  /**
   * True only when the package manager reports PERMISSION_GRANTED (0). A null context or an empty
   * name or permission returns false after a warning, and an exception from the lookup also yields
   * false.
   */
  public static boolean checkPermission2(Context context, String packageName, String permission)
  {
    if ((context == null) || (TextUtils.isEmpty(packageName)) || (TextUtils.isEmpty(permission))) {
      DspLog.warn("DSP_UTILS", "<工具>检查应用权限失败, 参数Context[" + context + "]或PakcageName[" + packageName + "]或Permission[%" + permission + "]为空!");

      return false;
    }
    try {
      return context.getPackageManager().checkPermission(permission, packageName) == 0;
    } catch (Throwable t) {
      DspLog.error("DSP_UTILS", "<工具>检查应用[" + packageName + "]权限[" + permission + "]异常!", t);
    }return false;
  }

  /**
   * Hashes the package's first signing certificate with HashUtils.hash; flag 64 is GET_SIGNATURES.
   * Bad arguments return null, while a failed lookup (unknown package, no signatures) returns an
   * empty string, so callers must handle both.
   */
  public static String getAppSignature(Context context, String packageName)
  {
    if ((context == null) || (TextUtils.isEmpty(packageName))) {
      DspLog.warn("DSP_UTILS", "<工具>获取应用签名失败, 参数Context[" + context + "]或PakcageName[" + packageName + "]为空!");

      return null;
    }
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo pi = pm.getPackageInfo(packageName, 64);
      Signature[] sigantures = pi.signatures;
      byte[] arrayOfByte = sigantures[0].toByteArray();
      String str1 = HashUtils.hash(arrayOfByte);
      return str1;
    } catch (Throwable t) {
      DspLog.warn("DSP_UTILS", "<工具>获取应用[" + packageName + "]签名异常!");
    }
    return "";
  }

  public static long getTotalMemory()
  {
    try
    {
      // Only stdout is parsed. For example, a line such as MemTotal: 3915124 kB matches, and
      // 3915124 * 1024 gives 4009086976 bytes. No match or any failure returns 0.
      String[] arrayOfString = execCommand("cat /proc/meminfo");
      Pattern localPattern = Pattern.compile("MemTotal[\\D]+([\\d]+)[\\D]+kB");
      Matcher localMatcher = localPattern.matcher(arrayOfString[0]);
      if (localMatcher.find()) {
        return Long.parseLong(localMatcher.group(1)) * 1024L;
      }
    } catch (Throwable t) {
      DspLog.error("DSP_UTILS", "<工具>获取总运行内存异常！", t);
    }
    return 0L;
  }

  /**
   * The raw stdout is returned, so it can carry a trailing line break and is empty for an unset
   * key; getRomInfo strips this with a regex.
   */
  public static String getSystemProperty(String key)
  {
    String cmd = "getprop " + key;
    return execCommand(cmd)[0];
  }

  // Returns { stdout, stderr } of the command; empty strings on failure.
  public static String[] execCommand(String cmd)
  {
    String arrayOfString[] = { "", "" };
    InputStream localInputStream1 = null;
    InputStream localInputStream2 = null;
    Object localObject1 = null;
    try
    {
      // Runtime.exec splits the string on whitespace and runs it without a shell, so pipes or
      // quoting in cmd are not interpreted.
      Process localProcess = Runtime.getRuntime().exec(cmd);
      localInputStream1 = localProcess.getInputStream();
      localInputStream2 = localProcess.getErrorStream();
      localObject1 = new ByteArrayOutputStream();
      byte[] arrayOfByte = new byte[1024];
      int i;
      while ((i = localInputStream1.read(arrayOfByte)) != -1) {
        ((ByteArrayOutputStream) (localObject1)).write(arrayOfByte, 0, i);
      }
      // Bytes are decoded with the platform default charset. The buffer is then reset, so the
      // stderr read that follows starts empty.
      arrayOfString[0] = new String(((ByteArrayOutputStream) (localObject1)).toByteArray());
      ((ByteArrayOutputStream) (localObject1)).reset();
      while ((i = localInputStream2.read(arrayOfByte)) != -1) {
        ((ByteArrayOutputStream) (localObject1)).write(arrayOfByte, 0, i);
      }
      arrayOfString[1] = new String(((ByteArrayOutputStream) (localObject1)).toByteArray());
    } catch (Throwable localThrowable) {
      // Slots not yet filled stay as empty strings, so callers that index [0] never get null.
      DspLog.error("DSP_UTILS", "<工具>执行Linux指令失败:" + cmd, localThrowable);
    } finally {
      // Each close has its own try, so one failure does not skip the others.
      if (localInputStream1 != null) {
        try {
          localInputStream1.close();
        }
        catch (Throwable localThrowable) {
        }
      }
      if (localInputStream2 != null) {
        try {
          localInputStream2.close();
        }
        catch (Throwable localThrowable) {
        }
      }
      if (localObject1 != null) {
        try {
          ((ByteArrayOutputStream) (localObject1)).close();
        }
        catch (Throwable localThrowable){
        }
      }
    }

    return arrayOfString;
  }

  /**
   * Prefers the SIM operator code. When that is empty and the configuration has a mobile country
   * code, one is built from mcc and mnc, with mnc zero-padded: mcc 460 and mnc 1 give 46001. If
   * neither source gives a value, the SIM result is returned as is; an exception gives an empty
   * string.
   */
  public static String getOperatorName(Context context)
  {
    String str1;
    try
    {
      TelephonyManager tm = getTelephonyManager(context);
      str1 = tm.getSimOperator();
      if (TextUtils.isEmpty(str1)) {
        Resources res = context.getResources();
        Configuration config = res.getConfiguration();
        if (config.mcc > 0) {
          str1 = String.format("%d%02d", new Object[] { Integer.valueOf(config.mcc), Integer.valueOf(config.mnc) });
        }
      }
    }
    catch (Throwable t) {
      DspLog.error("DSP_UTILS", "<DSP工具>获取运营商失败.", t);
      return "";
    }
    return str1;
  }

  /**
   * Returns {width, height} in pixels of the default display in its current orientation, so the
   * pair swaps on rotation.
   */
  public static int[] getScreenSize(Context context)
  {
    WindowManager localWindowManager = (WindowManager)context.getSystemService("window");
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
    return new int[] { localDisplayMetrics.widthPixels, localDisplayMetrics.heightPixels };
  }

  /**
   * Looks up the platform's status_bar_height dimension by name and clamps a negative size to 0.
   */
  public static int getStatusBarHeight(Context context)
  {
    Resources localResources = context.getResources();
    int j = localResources.getIdentifier("status_bar_height", "dimen", "android");
    int i = localResources.getDimensionPixelSize(j);
    if (i < 0) {
      return 0;
    }
    return i;
  }

  /**
   * Any exception returns 0.0 instead of propagating.
   */
  public static float getDensity(Context context) {
    try {
      WindowManager localWindowManager = (WindowManager)context.getSystemService("window");
      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
      localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
      return localDisplayMetrics.density;
    } catch (Exception e) {
      e.printStackTrace();
    }return 0.0F;
  }

  /**
   * Any exception returns 0 instead of propagating.
   */
  public static int getDensityDpi(Context context)
  {
    try {
      WindowManager localWindowManager = (WindowManager)context.getSystemService("window");
      DisplayMetrics localDisplayMetrics = new DisplayMetrics();
      localWindowManager.getDefaultDisplay().getMetrics(localDisplayMetrics);
      return localDisplayMetrics.densityDpi;
    } catch (Exception e) {
      e.printStackTrace();
    }return 0;
  }

  /**
   * Classifies the IMSI by prefix. 46000, 46002, 46004 or 46007 give CARRIER_CMCC (1); 46001 or
   * 46006 give CARRIER_UNICOM (2); 46003 or 46005 give CARRIER_TELECOM (3). An empty IMSI or any
   * other prefix gives CARRIER_NONE (0). Exceptions from getImsi are not caught.
   */
  public static int getCarrierType(Context context)
  {
    String str = getImsi(context);
    if (!TextUtils.isEmpty(str)) {
      if ((str.startsWith("46000")) || (str.startsWith("46002")) || (str.startsWith("46004")) || (str.startsWith("46007")))
        return 1;
      if ((str.startsWith("46001")) || (str.startsWith("46006"))) {
        return 2;
      }
      if ((str.startsWith("46003")) || (str.startsWith("46005"))) {
        return 3;
      }
    }
    return 0;
  }

  /**
   * Returns the first non-loopback IPv4 address in interface enumeration order, or null when there
   * is none or the enumeration throws.
   */
  public static String getLocalIpAddress() {
    String localIp = null;
    try
    {
      NetworkInterface localNetworkInterface;
      for (Enumeration localEnumeration = NetworkInterface.getNetworkInterfaces(); localIp == null && localEnumeration.hasMoreElements(); ) {
        localNetworkInterface = (NetworkInterface)localEnumeration.nextElement();

        Enumeration localEnumeration1 = localNetworkInterface.getInetAddresses();
        while (localEnumeration1.hasMoreElements()) {
          InetAddress localInetAddress = (InetAddress)localEnumeration1.nextElement();
          // IPv6 addresses and the IPv4 loopback are skipped. The break ends the scan of the
          // current interface, and the outer loop stops once localIp is set, so the first match is
          // kept.
          if (((localInetAddress instanceof Inet6Address)) || ("127.0.0.1".equals(localInetAddress.getHostAddress())))
            continue;
          localIp = localInetAddress.getHostAddress();
          break;
        }
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
    return localIp;
  }

  /**
   * Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE.
   */
  public static boolean isLandscape(Context context)
  {
    Configuration conf = context.getResources().getConfiguration();
    return conf.orientation == 2;
  }

  /**
   * Tries three sources in turn, each only when the previous one left the result null or empty.
   * First comes the first line of wlan0's address file, read through a cat process. Next is the
   * eth0 address file, read directly, upper-cased and cut to 17 characters (the aa:bb:cc:dd:ee:ff
   * form); a shorter file throws, is caught, and falls through. Last is WifiManager's connection
   * info.
   */
  public static String getMacAddress(Context context) {
    String macAddress = "";
    java.lang.Process pp = null;
    LineNumberReader input = null;
    try {
      String cmd = "cat /sys/class/net/wlan0/address";
      pp = Runtime.getRuntime().exec(cmd);
      InputStreamReader ir = new InputStreamReader(pp.getInputStream());
      input = new LineNumberReader(ir);

      // take the first line of the output, or null at end of stream
      while ((macAddress != null) && 
        ((macAddress = input.readLine()) == null));
      if (macAddress != null) {
        macAddress = macAddress.trim();
      }
    }
    catch (Throwable localThrowable1) {
    }
    finally {
      if (input != null) {
        try {
          input.close();
        } catch (Throwable localThrowable4) {
        }
      }
      if (pp != null) {
        // The process is destroyed whether or not the read succeeded.
        pp.destroy();
      }
    }
    if (TextUtils.isEmpty(macAddress)) {
      try {
        String str = readFileToString("/sys/class/net/eth0/address");
        String str1Upper = str.toUpperCase().substring(0, 17);
        macAddress = str1Upper;
      }
      catch (Exception e1)
      {
      }
    }
    if (TextUtils.isEmpty(macAddress)) {
      WifiManager wifi = (WifiManager)context.getSystemService("wifi");

      WifiInfo info = wifi.getConnectionInfo();
      // Gives an empty string when there is no connection info; the wifi service lookup itself is
      // not guarded, so a failure there reaches the caller.
      macAddress = info != null ? info.getMacAddress() : "";
    }
    return macAddress;
  }

  /**
   * Reads the whole file with the platform default charset and closes the reader even when reading
   * throws; errors propagate to the caller.
   */
  private static String readFileToString(String filePath) throws java.lang.Exception {
    String fileContent = "";
    FileReader reader = new FileReader(filePath);
    try {
      fileContent = readAll(reader);
    } finally {
      reader.close();
    }
    return fileContent;
  }
  /**
   * Appends 4096-char chunks until read returns -1; the reader is left open for the caller to
   * close.
   */
  private static String readAll(Reader rd) throws Exception {
    StringBuilder sb = new StringBuilder();
    char[] szBuf = new char[4096];
    int iSize = rd.read(szBuf);
    while (iSize >= 0) {
      sb.append(szBuf, 0, iSize);
      iSize = rd.read(szBuf);
    }
    return sb.toString();
  }

  /**
   * Uses the default locale's language code and falls back to zh when it is empty.
   */
  public static String getLanguage3(Context context)
  {
    String lan = null;
    try {
      Locale locale = Locale.getDefault();
      lan = locale.getLanguage();
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (TextUtils.isEmpty(lan)) {
      lan = "zh";
    } else {
      lan = StringUtils2.valueOf((Object) lan);
    }
    return lan;
  }

  /**
   * Takes the SIM country ISO upper-cased, then the default locale's country, then ZZ when both
   * are empty.
   */
  public static String getCountryCode(Context context)
  {
    String str = null;
    try {
      TelephonyManager manager = (TelephonyManager)context.getSystemService("phone");
      if (manager != null) {
        str = manager.getSimCountryIso().toUpperCase();
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
    if (TextUtils.isEmpty(str)) {
      str = Locale.getDefault().getCountry().toUpperCase();
    }
    if (TextUtils.isEmpty(str)) {
      str = "ZZ";
    }
    if (str == null) {
      str = "error";
    }
    return str;
  }

  /**
   * Builds language_country. With language en and SIM country US the result is en_us, because the
   * SIM country is lower-cased. Without a SIM country it falls back to the locale, for example
   * en_US. Exceptions from the telephony path are ignored.
   */
  public static String getLocale(Context context) {
    String str = null;
    Locale locale = Locale.getDefault();
    try {
      TelephonyManager manager = (TelephonyManager)context.getSystemService("phone");
      if (manager != null) {
        str = manager.getSimCountryIso();
        if ((str != null) && (!str.equals(""))) {
          str = String.format("%s_%s", new Object[] { StringUtils2.valueOf((Object) locale.getLanguage()), str.toLowerCase() });
        }
      }
    } catch (Throwable localThrowable) {
    }
    if ((str == null) || (str.equals(""))) {
      str = String.format("%s_%s", new Object[] { StringUtils2.valueOf((Object) locale.getLanguage()), StringUtils2.valueOf((Object) locale.getCountry()) });
    }
    if (TextUtils.isEmpty(str)) {
      str = "zh_CN";
    }
    return str;
  }

  public static String getUserAgent(Context context) {
    // When nothing is loaded yet, a formatted fallback string is returned but not cached. The next
    // call retries loadUserAgent and can then see the value written by the main-thread task.
    if (TextUtils.isEmpty(userAgent)) {
      userAgent = loadUserAgent(context);
      if (TextUtils.isEmpty(userAgent)) {
        String str1 = Build.MODEL;
        // Fallback built from the OS release, default language and model; release 10, language en
        // and model ModelX give ...Android 10; en; ModelX)....
        String str2 = "Mozilla/5.0 (Linux; U; Android %s; %s; %s) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30";
        Object[] args = { Build.VERSION.RELEASE, Locale.getDefault().getLanguage(), str1 };

        String str3 = String.format(str2, args);
        return str3;
      }
    }

    return userAgent;
  }

  /**
   * Synchronized so concurrent callers read the preference and post the WebView task one at a
   * time; when userAgent is already set, it is returned at once without touching preferences.
   */
  public static synchronized String loadUserAgent(final Context context) {
    if (TextUtils.isEmpty(userAgent)) {
      try {
        // A value stored earlier by the main-thread task is read back here, so later calls skip
        // building a WebView.
        userAgent = DspPreferences.getInstance().getString("user_agent", "");
        if (!TextUtils.isEmpty(userAgent)) {
          return userAgent;
        }
      } catch (Throwable t) {
        DspLog.logThrowable(t);
      }

      // The WebView is built in a task posted to the main thread, so this call returns before the value exists. The
      // first caller with no stored value gets an empty result, and later calls pick up the static
      // field or the stored preference once the task has run.
      new Handler(Looper.getMainLooper()).post(new Runnable()
      {
        @Override
        public void run() {
          try {
            // A WebView has to be created on the main thread, so this runs in the posted task; a
            // failure leaves userAgent unchanged and stores nothing.
            DeviceInfoUtils2.userAgent = new WebView(context).getSettings().getUserAgentString();
          }
          catch (Throwable localThrowable2) {
          }
          if (!TextUtils.isEmpty(DeviceInfoUtils2.userAgent)) {
            try {
              DspPreferences.getInstance().putString("user_agent", DeviceInfoUtils2.userAgent);
            } catch (Throwable localThrowable3) {
              DspLog.logThrowable(localThrowable3);
            }
          }
        }
      });
    }

    return userAgent;
  }

  /**
   * Available memory in bytes as reported by the activity manager, or 0 for a null context or any
   * failure.
   */
  public static long getAvailableMemory(Context context) {
    if (context == null) return 0L;
    try {
      ActivityManager localActivityManager = (ActivityManager)context.getSystemService("activity");

      ActivityManager.MemoryInfo localMemoryInfo = new ActivityManager.MemoryInfo();
      localActivityManager.getMemoryInfo(localMemoryInfo);
      return localMemoryInfo.availMem;
    } catch (Throwable t) {
      DspLog.error("DSP_UTILS", "<工具>获取剩余运行内存异常！", t);
    }return 0L;
  }

  /**
   * Holds {name, version}; filled on the first call to getRomInfo and reused after that.
   */
  private static String[] romInfo = null;

  private static final String YUNOS_VERSION_PROP = "ro.yunos.version";

  private static final String MIUI_VERSION_PROP = "ro.miui.ui.version.name";

  private static final String ROM_ALIYUN = "aliyun";

  private static final String ROM_XIAOMI = "xiaomi";

  /**
   * Checks YUNOS_VERSION_PROP first, then MIUI_VERSION_PROP. The pattern keeps the first run of
   * non-whitespace, which drops getprop's trailing line break, and an empty or blank value does
   * not match. When neither property matches, Build.MANUFACTURER and Build.DISPLAY are used.
   */
  private static String[] getRomInfo()
  {
    if (romInfo == null) {
      romInfo = new String[] { "", "" };

      Pattern pattern = Pattern.compile("[\\S]+");
      Matcher matcher = pattern.matcher(getSystemProperty("ro.yunos.version"));
      if (matcher.find()) {
        romInfo[0] = "aliyun";
        romInfo[1] = matcher.group();
        return romInfo;
      }

      matcher = pattern.matcher(getSystemProperty("ro.miui.ui.version.name"));
      if (matcher.find()) {
        romInfo[0] = "xiaomi";
        romInfo[1] = matcher.group();
        return romInfo;
      }

      romInfo[0] = Build.MANUFACTURER;
      romInfo[1] = Build.DISPLAY;
    }
    return romInfo;
  }

  public static String getRomName()
  {
    return getRomInfo()[0];
  }

  public static String getRomVersion()
  {
    return getRomInfo()[1];
  }

  /**
   * Rounds half up by adding 0.5 before truncating: 10.3 dp at density 2.0 gives 20.6 + 0.5 =
   * 21.1, so 21 px. A null dp throws NullPointerException on unboxing.
   */
  public static int dp2px(Context context, Float dp) {
    float density = context.getResources().getDisplayMetrics().density;
    return (int)(dp.floatValue() * density + 0.5F);
  }

  /**
   * Same rounding in reverse: 45 px at density 3.0 gives 15 + 0.5 = 15.5, so 15 dp.
   */
  public static int px2dp(Context context, Float px) {
    float density = context.getResources().getDisplayMetrics().density;
    return (int)(px.floatValue() / density + 0.5F);
  }
}
