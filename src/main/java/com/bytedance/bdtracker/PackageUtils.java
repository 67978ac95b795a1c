/*
 * Static helpers that wrap PackageManager and Intent calls: they look up installed packages, read
 * labels and versions, hash an installed APK, parse and install an APK file, and launch apps,
 * browsers or deep links. Package lookups go through getPackageInfo, which turns every lookup
 * failure into null, so callers test for null instead of catching. installApk, launchApp,
 * openInBrowser and openDeepLink return true once startActivity has been called without throwing,
 * and false otherwise. openInBrowser asks pickBrowserPackage which package to target, and
 * installApk first checks that the file parses through getArchivePackageName. No state is kept
 * between calls.
 */
package com.bytedance.bdtracker;

import android.content.Context;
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
 * 包管理辅助工具类
 */
public class PackageUtils {
    /**
     * 检测指定包名的应用是否在当前设备上安装
     *
     * @param context         上下文信息
     * @param targetPackageId 被检测的包名id
     * @return boolean, ture:安装 false:未安装
     */
    public static boolean isAppInstalled(Context context, String targetPackageId) {
        // A null context, an empty id or a failed lookup all come back from getPackageInfo as
        // null, and so as false here.
        return getPackageInfo(context, targetPackageId) != null;
    }

    /**
     * 通过指定的包名获取当前设备上的PackageInfo对象
     *
     * @param context         上下文
     * @param targetPackageId 被检测的包名id
     * @return PackageInfo对象
     */
    public static PackageInfo getPackageInfo(Context context, String targetPackageId) {
        PackageInfo appInfo = null;
        // Bad input returns null before the PackageManager is touched.
        if (context == null || TextUtils.isEmpty(targetPackageId)) {
            return null;
        }
        try {
            // Flags 0 fetch only the basic record; a package that is not installed throws
            // NameNotFoundException, which is swallowed so appInfo stays null.
            appInfo = context.getPackageManager().getPackageInfo(targetPackageId, 0);
        } catch (Exception ignored) {
        }

        return appInfo;
    }

    /**
     * Returns whatever DspFileUtils.fileMd5 produces for the installed package's APK file, or null
     * when the package is not found; throwables are logged rather than propagated.
     */
    public static String getApkMd5(Context context, String appPackageName) {
        String apkPath = null;
        try {
            PackageInfo pkgInfo = getPackageInfo(context, appPackageName);
            ApplicationInfo appInfo = pkgInfo == null ? null : pkgInfo.applicationInfo;
            if (appInfo != null) {
                // sourceDir is preferred, and publicSourceDir is used only when sourceDir is
                // empty.
                apkPath = TextUtils.isEmpty(appInfo.sourceDir) ? appInfo.publicSourceDir : appInfo.sourceDir;
                // The same variable is reused to carry the hash result, which is what the method
                // returns.
                apkPath = DspFileUtils.fileMd5(apkPath);
            }
        } catch (Throwable e) {
            DspLogger.printStackTrace(e);
        }
        return apkPath;
    }

    /**
     * 通过指定的DSP包名获取当前设备上的应用标签
     *
     * @param context 上下文
     * @param posPId  被检测的包名id
     * @return String, 应用标签
     */
    public static String getAppName(Context context, String posPId) {
        if (context == null || TextUtils.isEmpty(posPId)) {
            return "";
        }
        PackageInfo appInfo = getPackageInfo(context, posPId);
        // loadLabel gives a CharSequence that DataUtils.toTrimmedString turns into a String; a
        // missing package or applicationInfo yields an empty string rather than null.
        return (appInfo != null && appInfo.applicationInfo != null) ? DataUtils.toTrimmedString(appInfo.applicationInfo.loadLabel(context.getPackageManager())) : "";
    }

    /**
     * Same label logic as getAppName for a PackageInfo the caller already holds; context is
     * dereferenced only when packageInfo and its applicationInfo are non-null.
     */
    public static String getAppLabel(Context context, PackageInfo packageInfo) {
        PackageInfo appInfo = packageInfo;
        return (appInfo != null && appInfo.applicationInfo != null) ? DataUtils.toTrimmedString(appInfo.applicationInfo.loadLabel(context.getPackageManager())) : "";
    }

    /**
     * 通过指定的PackageInfo对象获取包内应用的版本号
     *
     * @param packageInfo 包信息描述对象
     * @return int, 包名包内应用的版本号
     */
    public static int getVersionCode(PackageInfo packageInfo) {
        // -1 is returned only for null packageInfo.
        return packageInfo != null ? packageInfo.versionCode : -1;
    }

    /**
     * 通过指定的PackageInfo对象获取包内应用的版本名称
     *
     * @param packageInfo 包信息描述对象
     * @return String, 包名包内应用的版本名称
     */
    public static String getVersionName(PackageInfo packageInfo) {
        // Only a null packageInfo maps to ""; a non-null info can still carry a null versionName,
        // which is passed through.
        return packageInfo != null ? packageInfo.versionName : "";
    }


    /**
     * 获取当前应用程序的所有应用信息
     *
     * @return ApplicationInfo, 当前应用程序的所有应用信息, 获取失败则返回null
     */
    public static ApplicationInfo getApplicationInfo(Context context) {
        ApplicationInfo metadataInfo = null;
        try {
            // GET_META_DATA makes the returned info include the manifest meta-data bundle; on
            // failure the error is logged and null is returned.
            metadataInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Throwable e) {
            DspLogger.printStackTrace(e);
        }

        return metadataInfo;
    }

    /**
     * 安装apk
     */
    public static boolean installApk(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {

            // Parsing the archive first rejects paths that are not readable APKs before any intent
            // is built.
            String packageName = PackageUtils.getArchivePackageName(context, path);
            if (TextUtils.isEmpty(packageName)) {
                return false;
            }

            File file = new File(path);
            if (!file.exists()) {
                return false;
            }

            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                // 授权
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                // Before N a plain file URI is accepted by the installer.
                installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // FLAG_ACTIVITY_NEW_TASK, set above, lets this start from a non-Activity context.
            context.startActivity(installIntent);

            return true;
        } catch (Throwable e) {
            DspLogger.printStackTrace(e);
        }
        return false;
    }

    public static boolean launchApp(Context context, String packageId) {
        try {
            if (context == null || TextUtils.isEmpty(packageId)) {
                return false;
            }
            // This is null when the package has no launcher entry, or is not installed.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageId);
            // Fallback for installed packages without a launcher entry: query ACTION_MAIN
            // activities restricted to the package and start the first match by class name.
            if (intent == null) {
                PackageInfo packageInfo = getPackageInfo(context, packageId);
                if (packageInfo != null) {
                    Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                    mainIntent.setPackage(packageId);
                    List<ResolveInfo> mainActivities = context.getPackageManager().queryIntentActivities(mainIntent, 0);
                    if (mainActivities != null && !mainActivities.isEmpty() && mainActivities.get(0).activityInfo != null) {
                        intent = new Intent(Intent.ACTION_MAIN);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClassName(packageId, mainActivities.get(0).activityInfo.name);
                    }
                }
            }
            // Reached with null when neither path produced an intent; any throwable, including
            // ActivityNotFoundException, is silently turned into false.
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 打开外部浏览器
     */
    public static boolean openInBrowser(Context context, String targetUrl) {
        if (context == null || TextUtils.isEmpty(targetUrl)) {
            return false;
        }
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(targetUrl));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // An empty result leaves the intent unrestricted, so the system decides which app
            // handles the URL.
            String browserPackage = pickBrowserPackage(context, targetUrl);
            if (!TextUtils.isEmpty(browserPackage)) {
                i.setPackage(browserPackage);
            }
            context.startActivity(i);
            return true;
        } catch (Throwable e) {
            DspLogger.warn2("DSP", "<DSP工具>调用外部浏览器失败, url:[" + targetUrl + "]", e);
        }
        return false;
    }

    /**
     * 选择默认的浏览器
     */
    private static String pickBrowserPackage(Context context, String targetUrl) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(targetUrl));
            PackageManager pm = context.getPackageManager();
            // MATCH_DEFAULT_ONLY asks what the system would pick by default; the following check
            // keeps that package only if it has a launch intent, so a result without a launcher
            // entry falls through to the list scan.
            ResolveInfo defaultIntent = pm.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY);
            String defaultBrowserPackage = defaultIntent != null && defaultIntent.activityInfo != null ? defaultIntent.activityInfo.packageName : null;
            if (!TextUtils.isEmpty(defaultBrowserPackage) && pm.getLaunchIntentForPackage(defaultBrowserPackage) != null) {
                DspLogger.debug("DSP_UTILS", "<DSP工具>当前默认浏览器为: " + defaultBrowserPackage);
                return defaultIntent.activityInfo.packageName;
            }

            List<String> browsersPackageList = new ArrayList<>();
            // Collects the package of every activity that can view the URL; a package with several
            // matching activities is added once per activity.
            List<ResolveInfo> queryIntentActivities = pm.queryIntentActivities(i, PackageManager.GET_INTENT_FILTERS);
            for (ResolveInfo resolveIntent : queryIntentActivities) {
                browsersPackageList.add(resolveIntent.activityInfo.packageName);
            }

            if (browsersPackageList.isEmpty()) {
                return null;
            }

            // 预设浏览器列表, 按顺序优先选择
            String[] preBrowsersPackage = new String[]{"com.UCMobile.yunos", "com.UCMobile", "com.tencent.mtt", "com.browser_llqhz", "com.qihoo.browser", "com.baidu.browser.apps", "sogou.mobile.explorer",
                    "com.funnylemon.browser", "com.baidu.browser.apps_mr", "com.ijinshan.browser_fast", "com.browser2345", "com.uc.browser.hd", "com.lenovo.browser", "com.android.chrome",
                    "org.mozilla.firefox", "com.oupeng.browser", "com.android.browser"};

            // Array order is the priority: the first preset package found among the handlers wins,
            // even if a later one is also installed.
            for (String preBrowserPackage : preBrowsersPackage) {
                if (browsersPackageList.contains(preBrowserPackage)) {
                    DspLogger.debug("DSP_UTILS", "<DSP工具>当前预设浏览器为: " + preBrowserPackage);
                    return preBrowserPackage;
                }
            }
            // With no preset match a handler is drawn at random; for example a list of three
            // entries gives nextInt(3) in 0..2. A package listed twice has double the chance.
            int randomIndex = new Random().nextInt(browsersPackageList.size());
            return browsersPackageList.get(randomIndex);
        } catch (Throwable e) {
            // Any failure returns null, so openInBrowser falls back to an unrestricted intent.
            DspLogger.warn2("DSP", "<DSP工具>选择默认浏览器异常, url:[ " + targetUrl + "]", e);
        }
        return null;
    }

    /**
     * 根据 链接 打开 URI Activity
     */
    public static boolean openDeepLink(Context context, String deepLinkUri) {
        if (context == null || TextUtils.isEmpty(deepLinkUri)) {
            DspLogger.error("DSP", "<DSP工具>通过DeepLink链接启动应用失败, Context[" + context + "]或deepLinkUri[" + deepLinkUri + "]为空.");
            return false;
        }

        // Only links that DataUtils.isNotHttpUrl accepts are opened here; other links are logged
        // as errors and refused.
        if (DataUtils.isNotHttpUrl(deepLinkUri)) {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUri));
                // Checking for a resolving activity first avoids ActivityNotFoundException; when
                // nothing matches, the method returns false without starting anything.
                if (canHandleIntent(context, i)) {
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                    return true;
                }
            } catch (Exception e) {
                DspLogger.printStackTrace(e);
            }
            return false;
        }
        DspLogger.error("DSP", "<DSP工具>通过DeepLink链接启动应用失败, 链接[" + deepLinkUri + "]非DeepLink链接.");
        return false;
    }

    /**
     * 解析本地APK文件, 获取包名
     */
    public static String getArchivePackageName(Context ctx, String apkPath) {
        try {
            PackageInfo info = getArchivePackageInfo(ctx, apkPath);
            // getArchivePackageInfo already catches and logs its own failures, so a null here
            // usually means an unparsable file or bad input.
            return info != null ? info.packageName : null;
        } catch (Exception e) {
            DspLogger.error("DSP_UTILS", "<DSP工具>*****解析未安装的apk出现异常 *****", e);
        }

        return null;
    }

    /**
     * 解析本地APK文件, 获取 PackageInfo
     */
    public static PackageInfo getArchivePackageInfo(Context ctx, String apkPath) {
        try {
            if (ctx != null && !TextUtils.isEmpty(apkPath)) {
                // getPackageArchiveInfo returns null when the file cannot be parsed as a package.
                return ctx.getPackageManager().getPackageArchiveInfo(apkPath, 1);
            } else {
                DspLogger.error("DSP_UTILS", "<DSP工具>判断Apk文件是否完整失败, Context[" + ctx + "]或Apk文件路径[" + apkPath + "]为空.");
                return null;
            }
        } catch (Throwable e) {
            DspLogger.error("DSP_UTILS", "<DSP工具>*****解析未安装的apk出现异常 *****", e);
            return null;
        }
    }

    /**
     * 判断Intent是否可以被当前设备处理
     */
    public static boolean canHandleIntent(Context context, Intent intent) {
        try {
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
            // A non-empty result means at least one activity can take the intent; any exception,
            // including a null context, is reported as false.
            return !list.isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取当前设备上安装的应用的packageId
     *
     * @param includeSystemApp 是否加载系统应用
     * @return List<String>, 当前设备上安装的应用的packageId, 获取失败则返回空List
     */
    public static List<String> getInstalledPackageNames(Context context, boolean includeSystemApp) {
        List<String> installedPackageIds = new ArrayList<String>();
        try {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
            for (PackageInfo info : packageInfoList) {
                // A clear FLAG_SYSTEM bit means a user-installed app, which is always included;
                // system apps are added only when includeSystemApp is true.
                if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    installedPackageIds.add(info.packageName);
                } else if (includeSystemApp) {
                    installedPackageIds.add(info.packageName);
                }
            }
        } catch (Throwable e) {
            DspLogger.printStackTrace(e);
        }

        // If an exception interrupts the loop, the ids gathered up to that point are returned, and
        // the list is never null.
        return installedPackageIds;
    }
}
