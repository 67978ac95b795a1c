/*
 * Collects hardware, network and identity details of the Android device, each through a static
 * getter. Identifier getters keep their result in static fields and query the system again only
 * while the cached value is empty, so a denied or failed read is retried on a later call. update()
 * clears the phone-based ids so they are read afresh. Hashed and combined ids are built on top of
 * the raw getters through Md5Utils. Hardware facts come from files under /proc and /sys, and
 * telephony facts come from the TelephonyManager supplied by AppContext, with a permission check
 * before each guarded call.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import com.ak.base.log.AdLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class DeviceInfo3
{
    /**
     * Cache fields filled lazily by the matching getters. Most getters turn a null result into ""
     * before storing it, and an empty value counts as not yet read.
     */
    private static String androidId;
    private static String brand;
    private static String deviceId;
    private static String deviceUniqueId;
    private static String emmcDevicePath;
    private static String hashedAndroidId;
    private static String hashedDeviceId;
    private static String hashedSerialNo;
    private static String manufacturer;
    private static String model;
    private static String osVersion;
    private static String serialNo;
    private static String subscriberId;
    private static String userAgent;
    
    static {
        // An empty path means no eMMC device has been found yet, so getEmmcDevicePath probes again
        // on its next call.
        DeviceInfo3.emmcDevicePath = "";
    }
    
    /**
     * Total size of the data partition in megabytes. For example, 4096-byte blocks times 2,621,440
     * blocks gives 10,737,418,240 bytes, which divided by 1024 twice is 10240.
     */
    public static long getStorageSizeMb() {
        final StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize;
        long blockCount;
        // The long-returning StatFs methods exist only from API 18. Older devices use the int
        // versions.
        if (AppContext.isSdkAtLeast(18)) {
            blockSize = statFs.getBlockSizeLong();
            blockCount = statFs.getBlockCountLong();
        }
        else {
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getBlockCount();
        }
        return blockSize * blockCount / 1024L / 1024L;
    }
    
    /**
     * Reads the first line of /proc/meminfo (the MemTotal line, in kB) and converts it to
     * megabytes. For example, "MemTotal:  3891200 kB" splits on whitespace into index 1 "3891200",
     * and 3891200 / 1024 gives 3800. Returns 0 when the file cannot be read.
     */
    public static long getTotalMemoryMb() {
        long memoryKb = 0L;
        try {
            final FileReader fileReader = new FileReader("/proc/meminfo");
            final BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            memoryKb = Long.valueOf(bufferedReader.readLine().split("\\s+")[1]);
            bufferedReader.close();
            return memoryKb / 1024L;
        }
        catch (IOException ex) {
            return memoryKb / 1024L;
        }
    }
    
    /**
     * Does nothing when the view is null or not attached to a window, because there is then no
     * token to hide the keyboard from.
     */
    public static void hideSoftKeyboard(final View view) {
        final InputMethodManager inputMethodManager = (InputMethodManager)AppContext.getContext().getSystemService("input_method");
        if (view != null) {
            final IBinder windowToken = view.getWindowToken();
            if (windowToken != null) {
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
            }
        }
    }
    
    /**
     * Returns null when neither location permission is granted or when the telephony call throws.
     */
    public static CellLocation getCellLocation() {
        final TelephonyManager telephonyManager = AppContext.getTelephonyManager();
        try {
            if (AppContext.hasPermission("getCellLocation", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")) {
                return telephonyManager.getCellLocation();
            }
        }
        catch (Exception ex) {}
        return null;
    }
    
    public static List<CellInfo> getAllCellInfo() {
        final TelephonyManager telephonyManager = AppContext.getTelephonyManager();
        try {
            // getAllCellInfo exists only from API 17. Below that, and without coarse location
            // permission, this returns null.
            if (Build.VERSION.SDK_INT >= 17 && AppContext.hasPermission("getAllCellInfo", "android.permission.ACCESS_COARSE_LOCATION")) {
                return telephonyManager.getAllCellInfo();
            }
        }
        catch (Exception ex) {}
        return null;
    }
    
    public static List<NeighboringCellInfo> getNeighboringCellInfo() {
        final TelephonyManager telephonyManager = AppContext.getTelephonyManager();
        try {
            if (AppContext.hasPermission("getNeighboringCellInfo", "android.permission.ACCESS_COARSE_LOCATION")) {
                return telephonyManager.getNeighboringCellInfo();
            }
        }
        catch (Exception ex) {}
        return null;
    }
    
    /**
     * CDMA phones report the operator code from the network rather than from the SIM. Any phone
     * whose SIM is not ready gets "", and so does any exception.
     */
    public static String getSimOperator() {
        String s = "";
        try {
            final TelephonyManager telephonyManager = AppContext.getTelephonyManager();
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                s = telephonyManager.getNetworkOperator();
            }
            else if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                s = telephonyManager.getSimOperator();
            }
        }
        catch (Throwable t) {}
        if (TextUtils.isEmpty(s)) {
            s = "";
        }
        return s;
    }
    
    // 1, 2 or 3 for the known operator codes, 0 otherwise
    public static int getOperatorType() {
        // An empty or non-numeric operator string makes Integer.valueOf throw. The exception is
        // logged and the value stays 0, so the result is 0. For example, "46001" parses to 46001
        // and gives 2.
        final String simOperator = getSimOperator();
        int intValue = 0;
        try {
            intValue = Integer.valueOf(simOperator);
        }
        catch (Throwable t) {
            AdLogger.logThrowable(t);
        }
        if (intValue == 46000 || intValue == 46002) {
            return 1;
        }
        if (intValue == 46001) {
            return 2;
        }
        if (intValue == 46003) {
            return 3;
        }
        return 0;
    }
    
    /**
     * IMSI, cached in subscriberId. A missing permission or a null result leaves "" in the cache,
     * so the next call asks the system again.
     */
    public static String getImsi() {
        if (TextUtils.isEmpty(DeviceInfo3.subscriberId) && AppContext.hasPermission("getSubscriberId", "android.permission.READ_PHONE_STATE")) {
            try {
                DeviceInfo3.subscriberId = AppContext.getTelephonyManager().getSubscriberId();
            }
            catch (Throwable t) {}
        }
        final String subscriberId = DeviceInfo3.subscriberId;
        String subscriberId2 = "";
        if (subscriberId != null) {
            subscriberId2 = subscriberId;
        }
        DeviceInfo3.subscriberId = subscriberId2;
        return DeviceInfo3.subscriberId;
    }
    
    /**
     * Returns the GSM cell id or the CDMA base station id of the current cell, and 0 when
     * permission is missing, no location is known, or the location is of another type.
     */
    public static int getCellId() {
        final TelephonyManager telephonyManager = AppContext.getTelephonyManager();
        CellLocation cellLocation;
        if (AppContext.hasPermission("getCellId", "android.permission.ACCESS_COARSE_LOCATION")) {
            cellLocation = telephonyManager.getCellLocation();
        }
        else {
            cellLocation = null;
        }
        if (cellLocation == null) {
            return 0;
        }
        if (cellLocation instanceof GsmCellLocation) {
            return ((GsmCellLocation)cellLocation).getCid();
        }
        if (cellLocation instanceof CdmaCellLocation) {
            return ((CdmaCellLocation)cellLocation).getBaseStationId();
        }
        return 0;
    }
    
    // Falls back to one core when the directory can't be listed.
    public static int getCpuCount() {
        try {
            // Counts the entries in the CPU sysfs directory that CpuFileFilter accepts. listFiles
            // returns null when the directory cannot be listed.
            final File[] listFiles = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter());
            if (listFiles != null) {
                return listFiles.length;
            }
            return 1;
        }
        catch (Exception ex) {
            AdLogger.logThrowable(ex);
            return 1;
        }
    }
    
    /**
     * Returns the text after the first ":" and following whitespace on the first line of
     * /proc/cpuinfo. For example, "Processor\t: AArch64 Processor rev 4" gives "AArch64 Processor
     * rev 4". Returns "" on an IOException.
     */
    public static String getCpuModel() {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileReader = new FileReader("/proc/cpuinfo");
            bufferedReader = new BufferedReader(fileReader);
            return bufferedReader.readLine().split(":\\s+", 2)[1];
        }
        catch (IOException ex) {
            AdLogger.logThrowable(ex);
            return "";
        }
        finally {
            CloseUtils.close(fileReader);
            CloseUtils.close(bufferedReader);
        }
    }
    
    /**
     * Runs cat as a child process to read the maximum frequency of cpu0, collecting the output in
     * 24-byte chunks. The process is destroyed and its stream closed in every case. An IOException
     * yields "N/A", and trim strips the trailing line break.
     */
    public static String getCpuMaxFreq() {
        String s = "";
        Process process = null;
        InputStream inputStream = null;
        try {
            final ProcessBuilder processBuilder = new ProcessBuilder(new String[] { "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" });
            process = processBuilder.start();
            inputStream = process.getInputStream();
            final byte[] buffer = new byte[24];
            while (inputStream.read(buffer) != -1) {
                s += new String(buffer);
            }
        }
        catch (IOException ex) {
            AdLogger.logThrowable(ex);
            s = "N/A";
        }
        finally {
            if (process != null) {
                process.destroy();
            }
            CloseUtils.close(inputStream);
        }
        return s.trim();
    }
    
    /**
     * Reads the first line of the "cid" file in the directory chosen by getEmmcDevicePath. Returns
     * "" when the file is missing or unreadable.
     */
    public static String getEmmcCid() {
        final String emmcDevicePath = getEmmcDevicePath();
        try {
            final BufferedReader bufferedReader = new BufferedReader(new FileReader(emmcDevicePath + "cid"));
            final String line = bufferedReader.readLine();
            bufferedReader.close();
            return line;
        }
        catch (FileNotFoundException ex) {
            AdLogger.logThrowable(ex);
            return "";
        }
        catch (IOException ex2) {
            AdLogger.logThrowable(ex2);
            return "";
        }
    }
    
    /**
     * Same as getEmmcCid, but reads the "name" file.
     */
    public static String getEmmcName() {
        final String emmcDevicePath = getEmmcDevicePath();
        try {
            final BufferedReader bufferedReader = new BufferedReader(new FileReader(emmcDevicePath + "name"));
            final String line = bufferedReader.readLine();
            bufferedReader.close();
            return line;
        }
        catch (FileNotFoundException ex) {
            AdLogger.logThrowable(ex);
            return "";
        }
        catch (IOException ex2) {
            AdLogger.logThrowable(ex2);
            return "";
        }
    }
    
    /**
     * Probes mmcblk0, mmcblk1 and mmcblk2 in that order. Each block whose type is not "sd"
     * overwrites the candidate, so the last one that qualifies wins. A block whose type file
     * cannot be read throws, and that block is skipped. The result is cached only when it is
     * non-empty.
     */
    private static String getEmmcDevicePath() {
        if (TextUtils.isEmpty(DeviceInfo3.emmcDevicePath)) {
            String emmcDevicePath = "";
            try {
                if (!isSdType("/sys/block/mmcblk0/device/type")) {
                    emmcDevicePath = "/sys/block/mmcblk0/device/";
                }
            }
            catch (Exception ex) {}
            try {
                if (!isSdType("/sys/block/mmcblk1/device/type")) {
                    emmcDevicePath = "/sys/block/mmcblk1/device/";
                }
            }
            catch (Exception ex2) {}
            try {
                if (!isSdType("/sys/block/mmcblk2/device/type")) {
                    emmcDevicePath = "/sys/block/mmcblk2/device/";
                }
            }
            catch (Exception ex3) {}
            DeviceInfo3.emmcDevicePath = emmcDevicePath;
        }
        return DeviceInfo3.emmcDevicePath;
    }
    
    /**
     * True when the first line of the file, lowercased, is exactly "sd". The reader is closed even
     * when reading throws.
     */
    private static boolean isSdType(final String typePath) throws IOException {
        final BufferedReader bufferedReader = new BufferedReader(new FileReader(typePath));
        try {
            return bufferedReader.readLine().toLowerCase().contentEquals("sd");
        }
        finally {
            bufferedReader.close();
        }
    }
    
    /** Reads the phone's ids again at their next use. */
    public static void update() {
        // androidId, serialNo and the hashes derived from them are left cached.
        deviceId = null;
        subscriberId = null;
        hashedDeviceId = null;
        deviceUniqueId = null;
    }

    /**
     * IMEI, cached in deviceId. It is fetched only while the cache is empty and READ_PHONE_STATE
     * is granted, and null becomes "".
     */
    public static String getImei() {
        try {
            if (TextUtils.isEmpty(DeviceInfo3.deviceId) && AppContext.hasPermission("getDeviceId", "android.permission.READ_PHONE_STATE")) {
                DeviceInfo3.deviceId = AppContext.getTelephonyManager().getDeviceId();
            }
        }
        catch (Throwable t) {}
        final String deviceId = DeviceInfo3.deviceId;
        String deviceId2 = "";
        if (deviceId != null) {
            deviceId2 = deviceId;
        }
        DeviceInfo3.deviceId = deviceId2;
        return DeviceInfo3.deviceId;
    }
    
    /**
     * MD5 of getImei(). It is cached after the first non-empty hash and cleared by update().
     */
    public static String getHashedDeviceId() {
        if (TextUtils.isEmpty(DeviceInfo3.hashedDeviceId)) {
            DeviceInfo3.hashedDeviceId = Md5Utils.md5(getImei());
        }
        final String hashedDeviceId = DeviceInfo3.hashedDeviceId;
        String hashedDeviceId2 = "";
        if (hashedDeviceId != null) {
            hashedDeviceId2 = hashedDeviceId;
        }
        DeviceInfo3.hashedDeviceId = hashedDeviceId2;
        return DeviceInfo3.hashedDeviceId;
    }
    
    /**
     * Reads Settings.Secure "android_id" and caches it. A throw is logged, and a null value
     * becomes "" so the read is retried on a later call.
     */
    public static String getAndroidId() {
        try {
            if (TextUtils.isEmpty(DeviceInfo3.androidId)) {
                DeviceInfo3.androidId = Settings.Secure.getString(AppContext.getContext().getContentResolver(), "android_id");
            }
        }
        catch (Throwable t) {
            AdLogger.logThrowable(t);
        }
        final String androidId = DeviceInfo3.androidId;
        String androidId2 = "";
        if (androidId != null) {
            androidId2 = androidId;
        }
        DeviceInfo3.androidId = androidId2;
        return DeviceInfo3.androidId;
    }
    
    public static String getHashedAndroidId() {
        try {
            if (TextUtils.isEmpty(DeviceInfo3.hashedAndroidId)) {
                DeviceInfo3.hashedAndroidId = Md5Utils.md5(getAndroidId());
            }
        }
        catch (Throwable t) {
            AdLogger.logThrowable(t);
        }
        final String hashedAndroidId = DeviceInfo3.hashedAndroidId;
        String hashedAndroidId2 = "";
        if (hashedAndroidId != null) {
            hashedAndroidId2 = hashedAndroidId;
        }
        DeviceInfo3.hashedAndroidId = hashedAndroidId2;
        return DeviceInfo3.hashedAndroidId;
    }
    
    /**
     * MD5 of getSerialNo(). Nothing in this class clears it, so it keeps its first non-empty
     * value.
     */
    public static String getHashedSerialNo() {
        if (TextUtils.isEmpty(DeviceInfo3.hashedSerialNo)) {
            DeviceInfo3.hashedSerialNo = Md5Utils.md5(getSerialNo());
        }
        final String hashedSerialNo = DeviceInfo3.hashedSerialNo;
        String hashedSerialNo2 = "";
        if (hashedSerialNo != null) {
            hashedSerialNo2 = hashedSerialNo;
        }
        DeviceInfo3.hashedSerialNo = hashedSerialNo2;
        return DeviceInfo3.hashedSerialNo;
    }
    
    /**
     * First asks the hidden SystemProperties.get("ro.serialno") through reflection. The receiver
     * argument is ignored because the method is static.
     */
    public static String getSerialNo() {
        if (TextUtils.isEmpty(DeviceInfo3.serialNo)) {
            try {
                final Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
                DeviceInfo3.serialNo = (String)systemPropertiesClass.getMethod("get", String.class).invoke(systemPropertiesClass, "ro.serialno");
            }
            catch (Throwable t) {}
            // From API 26, falls back to Build.getSerial, also through reflection. Any throw, such
            // as one caused by missing permission, leaves the value empty.
            if (TextUtils.isEmpty(DeviceInfo3.serialNo) && Build.VERSION.SDK_INT >= 26) {
                try {
                    final Class<?> buildClass = Class.forName("android.os.Build");
                    if (buildClass != null) {
                        final Method method = buildClass.getMethod("getSerial");
                        if (method != null) {
                            method.setAccessible(true);
                            DeviceInfo3.serialNo = (String)method.invoke(null);
                        }
                    }
                }
                catch (Throwable t2) {}
            }
        }
        final String serialNo = DeviceInfo3.serialNo;
        String serialNo2 = "";
        if (serialNo != null) {
            serialNo2 = serialNo;
        }
        DeviceInfo3.serialNo = serialNo2;
        return DeviceInfo3.serialNo;
    }
    
    /**
     * MD5 of IMEI, Android id and serial joined with no separator. For example, an empty IMEI, an
     * Android id of "abc" and an empty serial hash just "abc". This value is cleared by update().
     */
    public static String getDeviceUniqueId() {
        if (TextUtils.isEmpty(DeviceInfo3.deviceUniqueId)) {
            DeviceInfo3.deviceUniqueId = Md5Utils.md5(getImei() + getAndroidId() + getSerialNo());
        }
        return DeviceInfo3.deviceUniqueId;
    }
    
    /**
     * Unlike the getters below, this one does not turn an empty Build.MODEL into "".
     */
    public static String getModel() {
        if (TextUtils.isEmpty(DeviceInfo3.model)) {
            DeviceInfo3.model = Build.MODEL;
        }
        return DeviceInfo3.model;
    }
    
    /**
     * The cache stays empty if Build.VERSION.RELEASE is empty, so the field is read again on each
     * call until it is set.
     */
    public static String getOsVersion() {
        if (TextUtils.isEmpty(DeviceInfo3.osVersion)) {
            DeviceInfo3.osVersion = Build.VERSION.RELEASE;
        }
        String osVersion;
        if (TextUtils.isEmpty((osVersion = DeviceInfo3.osVersion))) {
            osVersion = "";
        }
        return osVersion;
    }
    
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
    
    public static String getBrand() {
        if (TextUtils.isEmpty(DeviceInfo3.brand)) {
            DeviceInfo3.brand = Build.BRAND;
        }
        String brand;
        if (TextUtils.isEmpty((brand = DeviceInfo3.brand))) {
            brand = "";
        }
        return brand;
    }
    
    public static String getManufacturer() {
        if (TextUtils.isEmpty(DeviceInfo3.manufacturer)) {
            DeviceInfo3.manufacturer = Build.MANUFACTURER;
        }
        String manufacturer;
        if (TextUtils.isEmpty((manufacturer = DeviceInfo3.manufacturer))) {
            manufacturer = "";
        }
        return manufacturer;
    }
    
    public static String getLocale() {
        return Locale.getDefault().toString();
    }
    
    // Characters outside printable ASCII are written as \\uXXXX escapes.
    public static String getUserAgent() {
        if (TextUtils.isEmpty(DeviceInfo3.userAgent)) {
            String defaultUserAgent;
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    // The WebView default agent is available from API 17. If it throws, the JVM
                    // "http.agent" property is used instead.
                    defaultUserAgent = WebSettings.getDefaultUserAgent(AppContext.getContext());
                }
                catch (Exception ex) {
                    defaultUserAgent = System.getProperty("http.agent");
                }
            }
            else {
                defaultUserAgent = System.getProperty("http.agent");
            }
            final StringBuffer sb = new StringBuffer();
            for (int length = defaultUserAgent.length(), i = 0; i < length; ++i) {
                final char ch = defaultUserAgent.charAt(i);
                if (ch > '\u001f' && ch < '\u007f') {
                    sb.append(ch);
                }
                else {
                    sb.append(String.format("\\u%04x", new Object[] { (int)ch }));
                }
            }
            DeviceInfo3.userAgent = sb.toString();
            if (TextUtils.isEmpty(DeviceInfo3.userAgent)) {
                DeviceInfo3.userAgent = "";
            }
        }
        return DeviceInfo3.userAgent;
    }
    
    /**
     * The low four bits of screenLayout hold the screen size class. A value of 3 or more means
     * large or extra-large.
     */
    public static boolean isTablet(final Context context) {
        return (context.getResources().getConfiguration().screenLayout & 0xF) >= 3;
    }
    
    public static String getUuid() {
        String s;
        try {
            s = UUID.randomUUID().toString();
        }
        catch (Throwable t) {
            // Used only if UUID generation throws. It joins the throwable's hash code with the
            // value of Clock.now().
            s = String.valueOf(t.hashCode()) + String.valueOf(Clock.now());
        }
        return s;
    }
    
    /**
     * Picks the source by API level: below 23 the WifiManager, on 23 the sysfs address file, and
     * from 24 the network interfaces.
     */
    public static String getMacAddress(final Context context) {
        return (Build.VERSION.SDK_INT < 23) ? getWifiMacAddress(context) : ((Build.VERSION.SDK_INT < 24) ? getMacFromFile() : getMacFromInterfaces());
    }
    
    /**
     * A null context or missing WifiManager gives the fixed string 02:00:00:00:00:00. A null
     * connection info gives null. A non-empty address is uppercased.
     */
    private static String getWifiMacAddress(final Context context) {
        if (context == null) {
            return "02:00:00:00:00:00";
        }
        final WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService("wifi");
        if (wifiManager == null) {
            return "02:00:00:00:00:00";
        }
        WifiInfo connectionInfo = null;
        try {
            connectionInfo = wifiManager.getConnectionInfo();
        }
        catch (Exception ex) {}
        if (connectionInfo == null) {
            return null;
        }
        final String macAddress = connectionInfo.getMacAddress();
        return !TextUtils.isEmpty(macAddress) ? macAddress.toUpperCase(Locale.ENGLISH) : macAddress;
    }
    
    /**
     * Returns the first line of the wlan0 address file. On an IOException it returns
     * 02:00:00:00:00:00.
     */
    private static String getMacFromFile() {
        String s = "02:00:00:00:00:00";
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
            s = bufferedReader.readLine();
            return s;
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return s;
        }
        finally {
            CloseUtils.close(bufferedReader);
        }
    }
    
    /**
     * Only the interface named wlan0 (ignoring case) is used. Without one, or on an exception, the
     * result is 02:00:00:00:00:00, while a wlan0 with no hardware address gives "".
     */
    private static String getMacFromInterfaces() {
        try {
            for (final NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    final byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress == null) {
                        return "";
                    }
                    final StringBuilder sb = new StringBuilder();
                    for (final byte b : hardwareAddress) {
                        // %02X prints each byte as two unsigned uppercase hex digits plus a colon,
                        // and the trailing colon is removed afterwards. For example, bytes 0x0a
                        // and 0xab give "0A:AB".
                        sb.append(String.format("%02X:", b));
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    return sb.toString();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
}
