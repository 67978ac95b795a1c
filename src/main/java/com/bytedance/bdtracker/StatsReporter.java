/*
 * Keeps counters, dates and a pending report in one private SharedPreferences file and posts
 * signed stats to a fixed log endpoint. Every preference accessor first calls initPrefs, which
 * lazily opens the file and keeps one shared Editor in static fields. report builds the request:
 * it attaches device details from buildPublicParams (Android ID, cached device id passed through
 * IdEncoder, OS version, model, timestamp), signs the parameters with signParams and md5, and
 * form-encodes them with encodeParams before handing them to NetRequest.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.util.ArrayMap;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StatsReporter {
    /**
     * Name of the preference file; the one-letter keys below are its entry names, each with one
     * getter and one setter.
     */
    public static final String SP_NAME = "zy_sdk_sp";
    public static final String KEY_USE_TIME = "a";
    public static final String KEY_COUNT = "b";
    public static final String KEY_PENDING_REPORT = "c";
    public static final String KEY_REPORT_DATE = "d";
    public static final String KEY_COUNT_DATE = "e";
    /**
     * Sent as the topic parameter, and the value that signParams reverses when report signs the
     * request.
     */
    public static final String STATS_TOPIC = "ireader.sdk.tpapp.stats";
    public static final String LOG_URL = "https://log.stats-host.example/log-agent/rlog";
    public static final String KEY_TOPIC = "topic";
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final int TIMEOUT_MS = 5000;

    /**
     * Static, so all calls share one preferences handle and Editor once initPrefs has run; the two
     * id fields cache device lookups for the life of the process.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;
    public static String androidId;
    public static String deviceId;

    /**
     * Lowercase hex MD5 of the string's bytes in the platform default charset: 16 digest bytes
     * give 32 characters, each byte two digits, so 0x0A becomes 0a. Null or empty input, or no MD5
     * provider, returns an empty string.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
        byte[] bytes = string.getBytes();
        md5.update(bytes);
        byte[] messageDigest = md5.digest();
        StringBuilder hexString = new StringBuilder();
        for (byte b : messageDigest) {
            hexString.append(String.format("%02x",b));
        }
        return hexString.toString();
    }

    /**
     * MD5 over the non-null params sorted by key; the value of baseKey is reversed first.
     */
    public static String signParams(Map params, String baseKey) {
        // With baseKey t, the map {b=xy, a=1, t=abc, c=null, ""=z} becomes a=1&b=xy&t=cba before
        // hashing: keys are sorted, empty keys and null values are skipped, and & goes only
        // between written pairs. Keys must be Strings and the baseKey value a String, or the casts
        // throw.
        List<String> list = new ArrayList<String>(params.keySet());
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        String LIMIT = "&";
        for (String k : list) {
            if (TextUtils.isEmpty(k)) {
                continue;
            }
            Object v = params.get(k);
            if (v == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(LIMIT);
            }
            sb.append(k).append("=");
            if (k.equals(baseKey)) {
                v = new StringBuffer((String) v).reverse();
            }
            sb.append(v);
        }
        return md5(sb.toString());
    }

    /**
     * Opens the file only on the first call, with that call's context; later contexts are ignored
     * and every setter writes through the same Editor.
     */
    public static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    public static void setCount(Context context, int count) {
        initPrefs(context);
        editor.putInt(KEY_COUNT, count);
        // apply writes to disk in the background without blocking, while getters see the new value
        // at once.
        editor.apply();
    }

    public static synchronized void setUseTime(Context context, long useTime) {
        initPrefs(context);
        editor.putLong(KEY_USE_TIME, useTime);
        editor.apply();
    }

    public static void setPendingReport(Context context, String report) {
        initPrefs(context);
        editor.putString(KEY_PENDING_REPORT, report);
        editor.apply();
    }

    /**
     * Unlike setCountDate, the date comes from the current clock, formatted as eight digits (year,
     * month, day) in the default time zone.
     */
    public static void setReportDate(Context context) {
        initPrefs(context);
        String format = "yyyyMMdd";
        String date = new SimpleDateFormat(format).format(new Date(System.currentTimeMillis()));
        editor.putString(KEY_REPORT_DATE, date);
        editor.apply();
    }

    public static void setCountDate(Context context, String date) {
        initPrefs(context);
        editor.putString(KEY_COUNT_DATE, date);
        editor.apply();
    }

    /**
     * The getters fall back to an empty string or zero when a key was never written.
     */
    public static String getReportDate(Context context) {
        initPrefs(context);
        return prefs.getString(KEY_REPORT_DATE, "");
    }

    public static synchronized long getUseTime(Context context) {
        initPrefs(context);
        return prefs.getLong(KEY_USE_TIME, 0L);
    }

    public static String getPendingReport(Context context) {
        initPrefs(context);
        return prefs.getString(KEY_PENDING_REPORT, "");
    }

    public static int getCount(Context context) {
        initPrefs(context);
        return prefs.getInt(KEY_COUNT, 0);
    }

    public static String getCountDate(Context context) {
        initPrefs(context);
        return prefs.getString(KEY_COUNT_DATE, "");
    }

    /**
     * The device id is looked up only while the cache is empty, first from the default slot and
     * then from slot 1. Failures such as a missing permission are swallowed, so the cache can stay
     * empty and the lookup is retried on the next call. The raw value, possibly null, goes through
     * IdEncoder.encode on every call.
     */
    public static String getDeviceImei(Context context) {
        String imei;
        if (TextUtils.isEmpty(deviceId)) {
            try {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = manager.getDeviceId();
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = manager.getDeviceId(1);
                }
            } catch (Throwable e) {
            }
            imei = deviceId;
        } else {
            imei = deviceId;
        }
        return IdEncoder.encode(imei);
    }

    /**
     * Cached after the first non-empty read; returns null if the lookup threw before anything was
     * cached.
     */
    public static String getAndroidId(Context context) {
        if (TextUtils.isEmpty(androidId)) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Throwable e) {
            }
        }
        return androidId;
    }

    /**
     * Builds the public_params JSON text with a millisecond timestamp. The local androidId shadows
     * the static field and is reused to hold the result, so the cache is not changed here. Any
     * failure gives an empty string.
     */
    public static String buildPublicParams(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();
            String androidId = getAndroidId(context);
            jsonObject.put("device_id", androidId);
            jsonObject.put("os_ver", Build.VERSION.RELEASE);
            jsonObject.put("os_type", "android");
            jsonObject.put("model", Build.MODEL);
            String deviceImei = getDeviceImei(context);
            jsonObject.put("imei", deviceImei);
            jsonObject.put("ts", System.currentTimeMillis());
            androidId = jsonObject.toString();
            return androidId;
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * The signature is computed before sign is added, so it covers data, public_params, sign_type
     * and topic (topic value reversed) but not itself. Errors while building or posting are
     * swallowed, and this method does not call the callback for them.
     */
    public static void report(Context context, String data, NetRequest.Callback callback) {
        try {
            Map<String, String> params = new ArrayMap();
            params.put("data", data);
            String publicParams = buildPublicParams(context);
            params.put("public_params", publicParams);
            params.put(KEY_TOPIC, STATS_TOPIC);
            params.put("sign_type", "MD5");
            String sign = signParams(params, KEY_TOPIC);
            params.put("sign", sign);
            NetRequest.post(LOG_URL, encodeParams(params), callback);
        } catch (Throwable th) {
        }
    }

    /**
     * Form-encodes entries in the map's iteration order as key=value pairs joined by & and returns
     * the UTF-8 bytes; {a: "x y"} gives a=x+y. Keys and values must be Strings. This order can
     * differ from the sorted order used for signing.
     */
    public static byte[] encodeParams(Map map) throws UnsupportedEncodingException {
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            if (stringBuilder.length() > 0) {
                stringBuilder.append("&");
            }
            stringBuilder.append(URLEncoder.encode((String) entry.getKey(), CHARSET_UTF8));
            stringBuilder.append('=');
            stringBuilder.append(URLEncoder.encode((String) entry.getValue(), CHARSET_UTF8));
        }
        return stringBuilder.toString().getBytes(CHARSET_UTF8);
    }
}
