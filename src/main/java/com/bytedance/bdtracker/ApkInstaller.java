/*
 * Drives installation of downloaded APKs for ads and reports what follows. dispatchDownloadEvent
 * turns download status codes into report events and listener callbacks, and for a finished task
 * with autoInstall it checks the file's MD5 and calls installApk; dispatchNotifyEvent does the
 * same for the notification's finish and not-install actions. installApk stores an InstallRecord
 * per package through registerRecord, then hands the file either to the install hook (remembered
 * in adsByPackage) or to ConfigChecker.install. When the package later appears, onPackageInstalled
 * finds that record, compares the installed APK's MD5 with the recorded one, reports the outcome
 * and then opens the installed page, launches the app or drops the cached ad.
 */
package com.bytedance.bdtracker;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.TrackConfig;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

// APK 安装器
public final class ApkInstaller implements DownloadEventHandler2 {

    // key: 包名
    // value: 通过安装钩子发起安装的广告
    private ConcurrentHashMap<String, AdSlotInfo> adsByPackage = new ConcurrentHashMap<>();

    // key: 包名
    // value: 安装记录
    private ConcurrentHashMap<String, InstallRecord> installRecords = new ConcurrentHashMap<>();
    /**
     * Receives the per-package state callbacks; isInstallable gates every dispatch on this
     * dispatcher's current callback.
     */
    private final AppDownloadManager2.CallbackDispatcher listener;

    public ApkInstaller(AppDownloadManager2.CallbackDispatcher listener) {
        this.listener = listener;
    }

    /**
     * Called with the name of a newly installed package; the task map is not used here. After the
     * two checks the steps run in a fixed order: MD5 status, install report, removal from the
     * pending lists, one of three follow-ups, the listener message and finally the reflective
     * foreground notice.
     */
    @Override
    public final void onPackageInstalled(@NonNull String packageName, ConcurrentHashMap<Integer, DownloadTask2> map) {
        // Installs with no registered record, or whose record has no ad data, return here with
        // nothing reported.
        final InstallRecord record = installRecords.get(packageName);
        if (record == null) return;
        final AdSlotInfo adInfo = record.getAdInfo();
        if (adInfo == null) return;

        // 校验已安装包的 MD5
        String md5 = "";
        // Any failure in the package lookup or hashing is logged and leaves md5 at its initial
        // value, so the comparison below still runs.
        try {
            String sourceDir = AppContext.getContext()
                    .getPackageManager()
                    .getApplicationInfo(packageName, 0).sourceDir;
            md5 = Md5Utils.getFileMd5(new File(sourceDir));
        } catch (Throwable e) {
            AdLogger.logError(e);
        }

        // Case-insensitive compare with the hash taken of the downloaded file in installApk:
        // status 0 means the installed APK matches it, 1 means it differs, following
        // InstallRecord's field comment.
        if (md5.equalsIgnoreCase(record.getMd5())) {
            record.setStatus(0);
        } else {
            record.setStatus(1);
        }
        // Install mode 0 is also the only mode for which installApk tries the install hook; here
        // it gates the ad's own installed report.
        if (adInfo.getAd().getInstallMode() == 0) {
            adInfo.getAd().reportInstalled();
        }
        AdLogger.debug("" + adInfo.getAd().getSlotId() + "" + adInfo.getAd().getAdId());
        // Event code 51 carries the record's type, result and status, i.e. the source type passed
        // to installApk, the installer result it stored, and the MD5 status set just above.
        new AdReportEvent(adInfo.getAdSpaceId(), 51, 0, 0)
                .setReportMode(adInfo.getAd().getReportMode())
                .setInstallMode(adInfo.getAd().getInstallMode())
                .setInstallResult(record.getType(),
                        record.getResult(),
                        record.getStatus())
                .send();

        // The package leaves the pending list that dispatchDownloadEvent fills on auto-install,
        // and the ad is passed to AppDownloadManager2.onAppRemoved.
        UninstallApkList.remove(packageName);
        AppDownloadManager2.getInstance().onAppRemoved(adInfo);
        // Three-way choice: the installed page opens only when it is enabled with at least one ad
        // space id and the install did not go through the hook; otherwise a non-hook install with
        // open-after-install set tries to launch the app; every other case just removes the cached
        // ad.
        if (Constants.installedPageEnabled && Constants.installedAdSpaceIds != null && Constants.installedAdSpaceIds.length > 0
                && !adsByPackage.containsKey(packageName)) {
            // 关闭安装完成提示
            AppContext.getContext().sendBroadcast(new Intent("sdk.action.close.installed"));
            // 打开应用
            Intent intent = new Intent();
            // Extras for the landing activity: type 4, the installed package and the ad id.
            // FLAG_ACTIVITY_NEW_TASK is required by Android when an activity is started from a
            // context that is not an activity.
            intent.putExtra("type", 4);
            intent.putExtra("extra_package", packageName);
            intent.putExtra("key", adInfo.getAd().getAdId());
            intent.setClassName(AppContext.getContext(), "com.ak.torch.shell.landingpage.TorchActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            AppContext.getContext().startActivity(intent);
            // The cached ad is dropped once the page has been started.
            AdCache.remove(adInfo.getAd().getAdId());
        } else if (!adsByPackage.containsKey(packageName) && adInfo.getAd().isOpenAfterInstall()) {
            new AdActionHelper();
            // On a successful launch the ad stays in AdCache and event 61 is sent (plus the ad's
            // own opened report in install mode 0); on failure the cache entry is removed as in
            // the other branches.
            boolean succ = AdActionHelper.openApp(adInfo, packageName);
            if (succ) {
                if (adInfo.getAd().getInstallMode() == 0) {
                    adInfo.getAd().reportOpened();
                }
                new AdReportEvent(adInfo.getAdSpaceId(), 61, 0, 0)
                        .setInstallMode(adInfo.getAd().getInstallMode())
                        .setReportMode(adInfo.getAd().getReportMode())
                        .send();
                AdLogger.debug("" + adInfo.getAd().getSlotId() + "" + adInfo.getAd().getAdId());
            } else {
                AdCache.remove(adInfo.getAd().getAdId());
            }
        } else {
            AdCache.remove(adInfo.getAd().getAdId());
        }
        // Only ads with action type 1, and only while a callback is set, get the message; it
        // carries both the ad's declared package and the one actually installed, which
        // registerRecord may have made equal.
        if (isInstallable(adInfo)) {
            listener.dispatchMessage(adInfo.getAd().getPackageName(), packageName);
        }
        // PullLiveController is reached by reflection, so if that class or either method is absent
        // the error is only printed and install handling is already complete.
        try {
            Class<?> c = Class.forName("com.bytedance.bdtracker.PullLiveController");
            Object o = c.getMethod("getInstance").invoke(null);
            c.getMethod("onForeground", String.class, AdSlotInfo.class).invoke(o, packageName, adInfo);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles taps on download notifications: ACTION_FINISH installs with source type 2,
     * ACTION_NOT_INSTALL first removes the package from the pending list and installs with type 3.
     * Both check the file against the task's group value first and skip the install on mismatch;
     * other actions, and a null task, do nothing here.
     */
    @Override
    public final void dispatchNotifyEvent(String action,
                                          int id, String path,
                                          DownloadTask2 task,
                                          @NonNull AdSlotInfo adInfo) {
        if (DownloadNotification.ACTION_FINISH.equals(action)) {
            if (task != null) {
                // The path is the task's directory string joined directly to its file name, so
                // getPath must already end with a separator for this to point inside that
                // directory.
                File file = new File(task.getPath() + task.getFileName());
                try {
                    if (FileUtils.verifyMd5(file, task.getGroup())) {
                        installApk(adInfo, task, file, 2);
                    } else {
                        AdLogger.info("MD5校验失败，不安装");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (DownloadNotification.ACTION_NOT_INSTALL.equals(action)) {
            if (task != null) {
                UninstallApkList.remove(task.getPackageName());
                File file = new File(task.getPath() + task.getFileName());
                try {
                    if (FileUtils.verifyMd5(file, task.getGroup())) {
                        installApk(adInfo, task, file, 3);
                    } else {
                        AdLogger.info("MD5校验失败，不安装");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 安装 Apk 包
     *
     * @param apk  安装包
     * @param type 安装来源
     * @return 安装结果不为 0 时返回 true
     */
    public final boolean installApk(AdSlotInfo adInfo, DownloadTask2 task, File apk, int type) {
        // Returns false without registering anything when any input is null or the file no longer
        // exists.
        if (adInfo == null || task == null || apk == null || !apk.exists()) return false;

        // A hashing failure is swallowed and leaves md5 at its initial value; the record is still
        // created, and onPackageInstalled's comparison decides the status later.
        String md5 = "";
        try {
            md5 = Md5Utils.getFileMd5(apk);
        } catch (Throwable e) {
        }

        // The record is registered before either install path runs, so onPackageInstalled can find
        // it whichever path is taken; registerRecord may also rewrite the ad's package name to the
        // task's.
        InstallRecord record = InstallRecord.create(type, adInfo, md5);
        registerRecord(task.getPackageName(), adInfo, record);

        // Install mode 0 tries the hook first with the ad id, APK path, package and the open flag
        // and open extra as strings. If the hook accepts, result 3 is stored, the package is
        // marked in adsByPackage and true is returned without the system installer or the
        // leave-app notice.
        if (adInfo.getAd().getInstallMode() == 0 && HookInstallHelper.installHook(adInfo.getAd().getAdId(),
                apk.getAbsolutePath(),
                task.getPackageName(),
                String.valueOf(adInfo.getAd().isOpenAfterInstall()),
                String.valueOf(adInfo.getAd().getOpenExtra()))) {
            record.setResult(3);
            markInstalling(task.getPackageName(), adInfo);
            return true;
        }

        int sdkInt = Build.VERSION.SDK_INT;
        // The remote switch install_api defaults to true when unset and is passed to
        // ConfigChecker.install together with the provider authority and the open-after-install
        // flag.
        boolean useInstallApi = RemoteConfig.getBoolean("install_api", true);
        int result = ConfigChecker.install(apk, Constants.getProviderAuthority(), useInstallApi,
                adInfo.getAd().isOpenAfterInstall());

        // Results 1 and 2 are copied into the record; any other value leaves the record's result
        // at -1. Example: result 0 keeps -1 and makes the method return false.
        switch (result) {
            case 1:
                record.setResult(1);
                break;
            case 2:
                record.setResult(2);
                break;
            default:
                break;
        }

        // Only source type 1 triggers notifyLeaveApp; the callers in this class pass 0, 2 and 3.
        if (type == 1) {
            LeaveAppManager.getInstance().notifyLeaveApp();
        }
        return result != 0;
    }

    /**
     * Maps download status codes to reports and listener calls: 0 and 1 return at once, 2 reports
     * 42, 3, 4 and 5 forward pending, ready and progress, 6 reports 43 and may auto-install, 7
     * reports 47 plus an error log, 8 reports 46. Every listener call is gated by isInstallable.
     */
    @Override
    public final void dispatchDownloadEvent(DownloadEvent event, @NonNull AdSlotInfo adInfo) {
        TrackConfig config = adInfo.getAd();
        switch (event.status) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                new StringBuilder("").append(event.task.getId());
                config.setStartState(0);
                AdLogger.debug("" + adInfo.getAd().getSlotId() + "" + adInfo.getAd().getAdId());
                new AdReportEvent(adInfo.getAdSpaceId(), 42, 0, 0)
                        .setInstallMode(adInfo.getAd().getInstallMode())
                        .send();
                if (isInstallable(adInfo)) {
                    listener.dispatchReady(config.getPackageName());
                }
                break;
            case 3:
                if (isInstallable(adInfo)) {
                    listener.dispatchPending(config.getPackageName());
                }
                break;
            case 4:
                if (isInstallable(adInfo)) {
                    listener.dispatchReady(config.getPackageName());
                }
                break;
            case 5:
                if (isInstallable(adInfo)) {
                    listener.dispatchProgress(config.getPackageName(), event.progress);
                }
                break;
            case 6:
                DownloadTask2 task = event.task;
                // A finish event without a task sends nothing, not even the 43 report.
                if (task != null) {
                    config.setFinishState(0);
                    new AdReportEvent(adInfo.getAdSpaceId(), 43, 0, 0)
                            .setInstallMode(adInfo.getAd().getInstallMode())
                            .send();
                    AdLogger.debug("" + adInfo.getAd().getSlotId() + "" + adInfo.getAd().getAdId());
                    if (event.autoInstall) { // 下载完成后安装
                        if (isInstallable(adInfo)) {
                            listener.dispatchRemoved(config.getPackageName());
                        }
                        // The package goes on the pending list with ad id, task key, task id and
                        // current time before installing; onPackageInstalled and the not-install
                        // notification action remove it again.
                        UninstallApkList.add(new DownloadRecord(task.getPackageName(), config.getAdId(),
                                task.getKey(), task.getId(), System.currentTimeMillis()));
                        File apk = new File(task.getPath() + task.getFileName());
                        try {
                            if (FileUtils.verifyMd5(apk, task.getGroup())) {
                                // Auto-install after download uses source type 0.
                                installApk(adInfo, task, apk, 0);
                            } else {
                                AdLogger.info("MD5校验失败，不安装");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 7:
                String.format(Locale.getDefault(), "Download Error: code: %d\nmessage: %s",
                        Integer.valueOf(event.errorCode), event.message);
                // The error code and message go both into the 47 report and, with the exception,
                // into a separate error log tagged with slot and request id.
                new AdReportEvent(adInfo.getAdSpaceId(), 47, 0, 0)
                        .setInstallMode(adInfo.getAd().getInstallMode())
                        .withResult(event.errorCode, event.message)
                        .send();
                // 上报错误日志
                new ErrorLogReporter(event.errorCode, event.message)
                        .setThrowable(event.exception)
                        .setAdSpaceId(adInfo.getAd().getSlotId())
                        .setRequestId(config.getRequestId())
                        .report();
                if (isInstallable(adInfo)) {
                    listener.dispatchFailed(config.getPackageName());
                }
                break;
            case 8:
                new AdReportEvent(adInfo.getAdSpaceId(), 46, 0, 0)
                        .setInstallMode(adInfo.getAd().getInstallMode())
                        .send();
                if (isInstallable(adInfo)) {
                    listener.dispatchCancelled(config.getPackageName());
                }
                break;
            default:
                break;
        }
    }

    // 记录通过安装钩子发起安装的包
    private synchronized void markInstalling(String packageName, AdSlotInfo adInfo) {
        // Synchronized on this instance, like registerRecord. The ad's declared package name is
        // the key when the given name is empty.
        if (adInfo == null) return;

        if (!TextUtils.isEmpty(packageName)) {
            adsByPackage.put(packageName, adInfo);
        } else {
            adsByPackage.put(adInfo.getAd().getAction().packageName, adInfo);
        }
    }

    /**
     * 注册安装记录
     *
     * @param pkg    包名
     * @param adInfo 广告数据
     * @param record 安装记录
     */
    public final synchronized void registerRecord(String pkg, AdSlotInfo adInfo, InstallRecord record) {
        // Null ad data registers nothing.
        if (adInfo == null) return;

        // 更换包名
        if (!TextUtils.isEmpty(pkg)) {
            // When the ad declares no package or a different one, it is rewritten to the given
            // package: in the JSON only if action.app_pkg already exists, and in the parsed action
            // in any case; the record then takes this ad and it is cached again.
            String _packagemd5 = adInfo.getAd().getAction().packageName;
            if (TextUtils.isEmpty(_packagemd5) || !pkg.equals(_packagemd5)) {
                try {
                    if (adInfo.getJson().has("action")
                            && adInfo.getJson().getJSONObject("action").has("app_pkg")) {
                        adInfo.getJson().getJSONObject("action")
                                .put("app_pkg", pkg);
                    }
                } catch (Exception e) {
                    // A JSON error is printed only; the parsed action below is still updated.
                    e.printStackTrace();
                }
                adInfo.getAd().getAction().packageName = pkg;
                record.setAdInfo(adInfo);
                AdCache.cache(adInfo);
            }
        }

        // Records are keyed by the given package; if it is empty, error 13000001 is reported and
        // the ad's declared package is used instead when present, otherwise the record is not
        // stored.
        if (!TextUtils.isEmpty(pkg)) {
            installRecords.put(pkg, record);
        } else {
            new ErrorLogReporter(13000001, "can not be added to install queue: " + pkg)
                    .setAdSpaceId(adInfo.getAd().getSlotId())
                    .setRequestId(adInfo.getAd().getRequestId())
                    .report();
            if (!TextUtils.isEmpty(adInfo.getAd().getAction().packageName)) {
                installRecords.put(adInfo.getAd().getAction().packageName, record);
            }
        }
    }

    /**
     * isInstallable reads this same callback, so what is set here decides whether any listener
     * dispatch happens.
     */
    public final void setDelegate(AdEventParams params) {
        listener.setCallback(params);
    }

    public final AdEventParams getDelegate() {
        return listener.getCallback();
    }

    /**
     * True only for non-null ad data with action type 1 while the listener has a callback.
     */
    private boolean isInstallable(AdSlotInfo adInfo) {
        return adInfo != null && listener.getCallback() != null && adInfo.getAd().getActionType() == 1;
    }

    /**
     * Network changes need no action in this handler.
     */
    @Override
    public final void dispatchNetworkChange(boolean connected, ConcurrentHashMap<Integer, DownloadTask2> map) {
    }
}
