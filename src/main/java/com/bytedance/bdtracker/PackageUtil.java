/*
 * Wraps Android PackageManager lookups and activity launches in static helpers that report failure
 * as null, an empty string, -1 or false instead of throwing. Queries about installed packages go
 * through getPackageInfo3, which isInstalled, getApkFileHash and getAppLabel build on. APK
 * archives are parsed by getApkPackageInfo, whose result getApkPackageName passes to installApk as
 * a check before the installer is launched. openInBrowser asks getDefaultBrowserPackage for a
 * target package, and openDeepLink calls canResolveIntent before starting anything. No state is
 * kept between calls, so the helpers can be called in any order.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Every member is static and nothing is stored, so no instance or setup is needed.
 */
public class PackageUtil {

    /**
     * 判断Apk是否已经安装
     *
     * @param context     Context对象
     * @param packageName Apk包名
     * @return true, Apk已经安装, false, 未安装
     */
    public static boolean isInstalled(Context context, String packageName) {
        // A null context or an empty package name counts as not installed, because getPackageInfo3
        // returns null for both.
        return getPackageInfo3(context, packageName) != null;
    }

    /**
     * 根据包名返回PackageInfo
     *
     * @param context Context 对象
     * @param pkgName Apk包名
     * @return 对应的PackageInfo对象, 不存在返回null.
     */
    public static PackageInfo getPackageInfo3(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return null;
        }
        PackageInfo info = null;
        try {
            // Flags 0 asks for the basic package record only. An unknown package makes the lookup
            // throw, and the empty catch turns that into a null result.
            info = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (Exception ignored) {
        }
        return info;
    }

    /**
     * 获取apk文件md5
     *
     * @param context     Context对象
     * @param packageName 安装后的apk包名
     * @return apk文件md5字符串, 或 null
     */
    public static String getApkFileHash(Context context, String packageName) {
        String hash = null;
        try {
            PackageInfo pkgInfo = getPackageInfo3(context, packageName);
            ApplicationInfo pInfo = pkgInfo != null ? pkgInfo.applicationInfo : null;
            if (pInfo != null) {
                // sourceDir is preferred, and publicSourceDir is used only when sourceDir is null
                // or empty.
                String apkPath = TextUtils.isEmpty(pInfo.sourceDir) ? pInfo.publicSourceDir : pInfo.sourceDir;
                // The digest is taken over the installed APK file. Any Throwable from the lookup
                // or the hashing is logged and leaves the result null.
                hash = FileUtils2.fileMd5(apkPath);
            }
        } catch (Throwable e) {
            LogUtil.printStackTrace(e);
        }
        return hash;
    }

    /**
     * 根据包名获取Apk名字
     *
     * @param context     Context对象
     * @param packageName apk包名
     * @return 安装后的apk显示名字, 错误或无数据返回空字符串
     */
    public static String getAppLabel(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return "";
        }
        PackageInfo packageInfo = getPackageInfo3(context, packageName);
        // The label is loaded through the package manager and converted to a String by
        // JsonUtil.asString. A missing package or applicationInfo gives an empty string.
        return packageInfo != null && packageInfo.applicationInfo != null ? JsonUtil.asString(packageInfo.applicationInfo.loadLabel(context.getPackageManager())) : "";
    }

    /**
     * 根据packageInfo获取Apk名字
     *
     * @param context     context对象
     * @param packageInfo packageInfo对象
     * @return 安装后的apk显示名字, 错误或无数据返回空字符串
     */
    public static String getAppLabel(Context context, PackageInfo packageInfo) {
        // The context is not null-checked here, so callers must pass a non-null context whenever
        // packageInfo carries an applicationInfo.
        return packageInfo != null && packageInfo.applicationInfo != null ? JsonUtil.asString(packageInfo.applicationInfo.loadLabel(context.getPackageManager())) : "";
    }

    /**
     * 获取PackageInfo的Apk versionCode
     *
     * @param packageInfo packageInfo对象
     * @return apk versionCode
     */
    public static int getVersionCode(PackageInfo packageInfo) {
        // -1 marks a missing PackageInfo, so callers can tell it apart from any real version code.
        return packageInfo != null ? packageInfo.versionCode : -1;
    }

    /**
     * 获取PackageInfo的Apk versionName
     *
     * @param packageInfo packageInfo对象
     * @return apk versionName
     */
    public static String getVersionName(PackageInfo packageInfo) {
        // A null PackageInfo gives an empty string, but a present one can still give null if the
        // package declares no version name.
        return packageInfo != null ? packageInfo.versionName : "";
    }

    /**
     * 获取应用ApplicationInfo对象
     *
     * @param context Context对象
     * @return ApplicationInfo对象
     */
    public static ApplicationInfo getApplicationInfo3(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String pkgName = context.getPackageName();
            // GET_META_DATA makes the returned ApplicationInfo carry the manifest meta-data
            // bundle. A null context or any failure is logged and yields null.
            return pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
        } catch (Throwable e) {
            LogUtil.printStackTrace(e);
        }
        return null;
    }

    /**
     * 安装指定路径的apk文件
     */
    public static boolean installApk(android.content.Context context, String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return false;
        }

        try {
            // Parsing the archive first rejects paths that are not a readable APK before any
            // intent is built.
            if (TextUtils.isEmpty(getApkPackageName(context, apkPath))) {
                return false;
            }

            File file = new File(apkPath);
            if (!file.exists()) {
                return false;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the installer start from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            ((ContextWrapper) context).startActivity(intent);
            // true means only that the install screen was started, not that the install finished.
            return true;
        } catch (Throwable e) {
            LogUtil.printStackTrace(e);
        }

        return false;
    }

    public static boolean launchApp(android.content.Context context, String packageName) {
        try {
            if (context == null || TextUtils.isEmpty(packageName)) {
                return false;
            }
            PackageManager packageManager = context.getPackageManager();
            // The launcher intent is tried first. When a package has no launcher entry, the first
            // activity it declares is used instead. For example, a package with two activities and
            // no launcher entry opens activities[0].
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                // An unknown package makes this call throw, and the catch below turns that into
                // false.
                PackageInfo pi = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                if (pi != null && pi.activities != null && pi.activities.length > 0) {
                    intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClassName(packageName, pi.activities[0].name);
                }
            }
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * 用外部浏览器打开链接
     *
     * @param context 当前应用的Activity等上下文
     * @param url     要打开的链接
     * @return 是否成功打开
     */
    public static boolean openInBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When no package is chosen, the intent stays implicit and the system picks the
            // handler itself.
            String packageName = getDefaultBrowserPackage(context, url);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // If no activity can handle the URL, the exception is logged and false is returned.
            context.startActivity(intent);
            return true;
        } catch (Throwable e) {
            LogUtil.warn("DSP", "<DSP工具>调用外部浏览器失败, url:[" + url + "]", e);
        }

        return false;
    }

    /**
     * 获取默认浏览器包名
     * <p>
     * 默认启动浏览器配置
     * 1：默认浏览器存在启动入口，则直接返回
     * 2：否则按预设列表选择支持该链接的浏览器
     * 3：预设列表都不符合，随机选择一个支持该链接的浏览器
     * 4：没有支持该链接的浏览器，返回null，由Android系统自行选择
     *
     * @param context 当前应用的Activity等上下文
     */
    private static String getDefaultBrowserPackage(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            PackageManager pm = context.getPackageManager();
            // MATCH_DEFAULT_ONLY resolves to the handler that would open the link directly.
            ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            String currentPackageName = resolveInfo != null && resolveInfo.activityInfo != null ? resolveInfo.activityInfo.packageName : null;
            if (!TextUtils.isEmpty(currentPackageName)) {
                // 判断当前默认配置的浏览器是否存在打开的Activity
                if (pm.getLaunchIntentForPackage(currentPackageName) != null) {
                    LogUtil.debug("DSP_UTILS", "<DSP工具>当前默认浏览器为: " + currentPackageName);
                    return resolveInfo.activityInfo.packageName;
                }
            }

            // 获取支持该链接的浏览器列表
            List<String> supportedBrowserList = new ArrayList<>();
            // Entries are added per matching activity, so one package can appear more than once.
            // That raises its odds in the random pick below: if A has two matching activities and
            // B has one, A is chosen 2 times in 3.
            List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
            for (ResolveInfo info : resolveInfoList) {
                supportedBrowserList.add(info.activityInfo.packageName);
            }

            // 没有支持的浏览器返回null
            if (supportedBrowserList.isEmpty()) {
                return null;
            }

            // 从潜在浏览器中，查找符合条件的浏览器
            String[] browserPackages = {
                    "com.UCMobile.yunos",
                    "com.UCMobile",
                    "com.tencent.mtt",
                    "com.browser_llqhz",
                    "com.qihoo.browser",
                    "com.baidu.browser.apps",
                    "sogou.mobile.explorer",
                    "com.funnylemon.browser",
                    "com.baidu.browser.apps_mr",
                    "com.ijinshan.browser_fast",
                    "com.browser2345",
                    "com.uc.browser.hd",
                    "com.lenovo.browser",
                    "com.android.chrome",
                    "org.mozilla.firefox",
                    "com.oupeng.browser",
                    "com.android.browser"
            };
            // Array order sets the priority. The first preset found among the supported packages
            // wins, wherever it sits in that list.
            for (String pkg : browserPackages) {
                if (supportedBrowserList.contains(pkg)) {
                    LogUtil.debug("DSP_UTILS", "<DSP工具>当前预设浏览器为: " + pkg);
                    return pkg;
                }
            }

            // 如果都不符合，随机选择一个浏览器
            return supportedBrowserList.get(new Random().nextInt(supportedBrowserList.size()));
        } catch (Throwable e) {
            LogUtil.warn("DSP", "<DSP工具>选择默认浏览器异常, url:[ " + url + "]", e);
        }
        // This line is reached only after an exception, so the caller falls back to an implicit
        // intent.
        return null;
    }

    /**
     * 通过DeepLink链接打开应用
     *
     * @param context     Context对象
     * @param deepLinkUri DeepLink链接
     * @return 是否成功打开
     */
    public static boolean openDeepLink(Context context, String deepLinkUri) {
        if (context == null || TextUtils.isEmpty(deepLinkUri)) {
            LogUtil.error("DSP", "<DSP工具>通过DeepLink链接启动应用失败, Context[" + context + "]或deepLinkUri[" + deepLinkUri + "]为空.");
            return false;
        }

        // Links that fail the JsonUtil.isDeepLink check are rejected before any intent is built.
        if (!JsonUtil.isDeepLink(deepLinkUri)) {
            LogUtil.error("DSP", "<DSP工具>通过DeepLink链接启动应用失败, 链接[" + deepLinkUri + "]非DeepLink链接.");
            return false;
        }

        try {
            Intent intentDeepLink = new Intent("android.intent.action.VIEW", Uri.parse(deepLinkUri));
            // Starting the activity only when at least one handler exists avoids an
            // ActivityNotFoundException. An unhandled link returns false without launching
            // anything.
            if (canResolveIntent(context, intentDeepLink)) {
                intentDeepLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentDeepLink);
                return true;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
        }

        return false;
    }

    /**
     * 获取未安装apk的包名
     *
     * @param context Context对象
     * @param apkPath 未安装Apk文件的路径
     * @return 对应的包名, 如果失败则返回null
     */
    public static String getApkPackageName(Context context, String apkPath) {
        try {
            PackageInfo info = getApkPackageInfo(context, apkPath);
            if (info != null) {
                return info.packageName;
            }
        } catch (Exception e) {
            LogUtil.debug("DSP_UTILS", "<DSP工具>*****解析未安装的apk出现异常 *****", e);
        }
        return null;
    }

    /**
     * 获取未安装的Apk文件的PackageInfo对象
     *
     * @param context Context对象
     * @param apkPath 未安装Apk文件的路径
     * @return 对应的PackageInfo对象, 如果失败则返回null
     */
    public static PackageInfo getApkPackageInfo(Context context, String apkPath) {
        if (context == null || TextUtils.isEmpty(apkPath)) {
            LogUtil.error("DSP_UTILS", "<DSP工具>判断Apk文件是否完整失败, Context[" + context + "]或Apk文件路径[" + apkPath + "]为空.");
            return null;
        }
        try {
            PackageManager pm = context.getPackageManager();
            // GET_ACTIVITIES also fills the activities array. A file that cannot be parsed as an
            // APK yields null rather than an exception.
            return pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        } catch (Throwable e) {
            LogUtil.debug("DSP_UTILS", "<DSP工具>*****解析未安装的apk出现异常 *****", e);
        }
        return null;
    }

    /**
     * 判断Intent是否可以被处理
     *
     * @param context Context对象
     * @param intent  Intent对象
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        boolean isCanResolve = false;
        try {
            // Flags 0 counts every matching activity, not only the default handler. Any exception
            // leaves the result false.
            isCanResolve = !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
        } catch (Exception ignored) {
        }
        return isCanResolve;
    }

    /**
     * 获取安装包名称
     *
     * @param context          Context对象
     * @param containSystemPkg 是否包含系统应用
     * @return 安装包名称列表
     */
    public static List<String> getInstalledPackageNames(Context context, boolean containSystemPkg) {
        List<String> list = new ArrayList<>();
        try {
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo packageInfo : packageInfos) {
                // Apps without FLAG_SYSTEM are always listed, and system apps only when
                // containSystemPkg is true. For example, one user app and one system app give a
                // list of one entry with the flag false, and two with it true.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    list.add(packageInfo.packageName);
                } else if (containSystemPkg) {
                    list.add(packageInfo.packageName);
                }
            }
        } catch (Throwable e) {
            // A throw partway through is logged and returns the names gathered so far, and an
            // empty list if the query itself failed.
            LogUtil.printStackTrace(e);
        }
        return list;
    }
}
