/*
 * Static helpers that read device and app state through the global context held in
 * BaseApplication.instance. They cover dp/sp conversion, screen size, the clipboard, running-task
 * checks, click debouncing, a test push, stopping a runtime watchdog by reflection, and small
 * string and number helpers. The two click checks share the static lastClickTime, so a call to
 * either one changes the next result of both.
 */
package com.ixrator.mianfei.xiaoshuo.read.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.bdtracker.AdLogger;
import com.bytedance.bdtracker.BaseApplication;
import com.ixrator.app.receiver.PushManager;
import com.ixrator.lib.base.app.user.UserManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

public class AndroidUtils {

    private static final int FAST_CLICK_INTERVAL = 500;
    /**
     * Time in epoch milliseconds of the most recent click check. It starts at 0, so the first
     * check always returns false.
     */
    private static long lastClickTime;


    /**
     * Does nothing when getUserInfo returns null. Otherwise it sends a type 2 message that asks
     * for an acknowledgement, using the next value of the shared static PushManager.messageId.
     */
    public static void sendJigPush() {
        if (UserManager.getInstance().getUserInfo() == null) {
            return;
        }
        PushManager.PushMessage message = new PushManager.PushMessage();
        message.type = 2;
        message.content = "123456";
        AdLogger.info("JIG", "############" + UserManager.getInstance().getUserInfo().userId);
        message.needAck = true;

        PushManager.messageId++;
        PushManager.getInstance().send(BaseApplication.instance.globalContext, PushManager.messageId, message);
    }

    /**
     * Resolves cls to a component, then returns true only if it is the base activity of one of up
     * to 10 running tasks. An activity started on top of another task's root is not matched, and a
     * class that does not resolve gives false.
     */
    public static boolean isActivityRunning(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        if (componentName != null) {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (task.baseActivity.equals(componentName)) {
                    return true;
                }
            }
        }

        return false;
    }


    public static boolean isTopActivity(Context context, Class cls){
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        String cmpNameTemp = (runningTaskInfos.get(0).topActivity).getClassName();
        return cmpNameTemp.equals(cls.getName());
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 10dp at density 2.75 gives
     * 27.5 + 0.5 = 28.
     */
    public static int dipToPx(float dpValue) {
        final float scale = BaseApplication.instance.globalContext.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * 把sp作为单位的值转成像素值
     */
    public static int spToPx(float spValue) {
        final float scale = BaseApplication.instance.globalContext.getResources().getDisplayMetrics().scaledDensity;
        return (int)(spValue * scale + 0.5f);
    }

    public static int getScreenWidth() {
        return BaseApplication.instance.globalContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return BaseApplication.instance.globalContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns the text of the first clip item, or "" when there is no clip. Any exception,
     * including a first item with no text, is printed and also yields "".
     */
    public static String getClipboardText() {
        String text = "";
        try {
            ClipboardManager clipboard = (ClipboardManager) BaseApplication.instance.globalContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData == null) {
                return "";
            }
            ClipData.Item item = clipData.getItemAt(0);
            text = item.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return text;
    }

    public static void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.instance.globalContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("", "");
        clipboard.setPrimaryClip(clip);
    }


    /**
     * 500 毫秒内认为是连续点击
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // A call within 500 ms of the previous check counts as fast, e.g. checks at 1000 and 1300
        // give 300 < 500. lastClickTime is updated even on a fast click, so steady taps 400 ms
        // apart keep returning true.
        boolean isFast = (time - lastClickTime) < FAST_CLICK_INTERVAL;
        lastClickTime = time;
        return isFast;
    }

    /**
     * 自定义间隔时间判断
     */
    public static boolean isFastClickWithin(long within) {
        long time = System.currentTimeMillis();
        boolean isFast = (time - lastClickTime) < within;
        lastClickTime = time;
        return isFast;
    }

    /**
     * 通过反射停止 FinalizerWatchdogDaemon 线程
     */
    public static void stopFinalizerWatchdog() {
        try {
            Class<?> c = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method stopMethod = c.getSuperclass().getDeclaredMethod("stop");
            stopMethod.setAccessible(true);
            Field f = c.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            stopMethod.invoke(f.get(null));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 判断字符串是否以指定前缀开头，空字符串返回 false
     */
    public static boolean startsWithPrefix(String packageName, String rule) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        } else {
            if (packageName.startsWith(rule)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a value from min inclusive to max exclusive, e.g. (3, 7) gives nextInt(4) + 3, so 3
     * to 6. When max is not greater than min it returns 0.
     */
    public static int randomInt(int min, int max) {
        if (max > min) {
            return new Random().nextInt(max - min) + min;
        }
        return 0;
    }
}
