/*
 * Downloads ad-promoted APKs through either the Android system DownloadManager or the bundled
 * CustomDownloads engine, then tracks each one as an AdAppInfo row until it is installed or
 * abandoned. startDownload resolves the final URL on a worker thread, enqueues on the main thread
 * and saves a row keyed by the returned download id. The DOWNLOAD_COMPLETE receiver reads the
 * finished record, renames the file, stores package name, path and MD5, and launches the
 * installer. checkDownloadTasks and handleInstallReminder are periodic sweeps over the same table
 * that reconcile download states, re-prompt installs and batch-delete finished or broken rows.
 * Every public entry point goes through ensureInstance, which lazily builds the singleton that
 * registers the receiver.
 */
package com.bytedance.bdtracker;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.android.sdk.ad.dsp.framework.downloads.CustomDownloads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton holding the DownloadManager handle and the registered completion receiver; its static
 * methods reach the instance through ensureInstance.
 */
public class AppDownloadManager3 {

    /**
     * Maps an ad's download URL to the package name parsed from its finished APK; the first value
     * stored for a URL is kept, and later completions for the same URL do not overwrite it.
     */
    public static Map<String, String> downloadedPackageMap = new HashMap();
    /**
     * Volatile so the double-checked locking in ensureInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile AppDownloadManager3 instance;
    private DownloadCompleteReceiver completeReceiver;
    /**
     * Field initializers run before the constructor body, so getContext must already return a
     * usable context when the singleton is first built.
     */
    private DownloadManager downloadManager = (DownloadManager) getContext().getSystemService("download");
    /**
     * In-memory copy of the persisted time of the last install-reminder sweep; zero or less means
     * it has not been loaded from preferences yet.
     */
    private long lastHandleInstallTime;
    /**
     * Stays false if the availability check in the constructor throws, so downloads then fall back
     * to CustomDownloads.
     */
    private boolean systemDownloadEnabled = false;

    /**
     * Handles completions from both engines: looks up the file, matches it to the saved AdAppInfo
     * row, and either records success and starts the install or discards the row and file.
     */
    private class DownloadCompleteReceiver extends BroadcastReceiver {
        private DownloadCompleteReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("android.intent.action.DOWNLOAD_COMPLETE".equals(action)) {
                // A missing extra yields -1; only positive ids are processed.
                long downloadId = intent.getLongExtra("extra_download_id", -1);
                if (downloadId > 0) {
                    // The flag marks broadcasts from the custom engine; when it is absent the
                    // record is read from DownloadManager and the row is matched with method 1
                    // (system) instead of 2 (custom), the same codes startDownload stores.
                    boolean useCustomDownload = intent.getBooleanExtra("extra_app_download_flag", false);
                    DownloadRecord record = AppDownloadManager3.this.queryDownloadRecord(downloadId, !useCustomDownload);
                    AdAppInfo condition = new AdAppInfo();
                    condition.setDownloadId(downloadId);
                    condition.setDownloadMethod(useCustomDownload ? 2 : 1);
                    // Filtering on both id and method keeps a row saved for one engine from being
                    // matched by the other engine's broadcast with the same numeric id.
                    List<AdAppInfo> adAppInfos = AdAppInfoDao2.getInstance().queryByCondition(condition);
                    AdAppInfo appInfo = (adAppInfos == null || adAppInfos.isEmpty()) ? null : adAppInfos.get(0);
                    if (appInfo != null) {
                        // The package name comes from parsing the downloaded file itself; an empty
                        // result is treated below as a failed or incomplete download.
                        String packageName = PackageUtils2.getApkPackageName(context, record != null ? record.localPath : null);
                        if (!AppDownloadManager3.downloadedPackageMap.containsKey(appInfo.getDownloadUrl())) {
                            AppDownloadManager3.downloadedPackageMap.put(appInfo.getDownloadUrl(), packageName);
                        }
                        // Failure path: report, drop the row and file, then cancel the task so the
                        // engine forgets it as well.
                        if (TextUtils.isEmpty(packageName)) {
                            StatisticsReporter.reportDownloadFail(context, appInfo.getAdEntity());
                            AdAppInfoDao2.getInstance().deleteById(appInfo.getId());
                            if (record != null) {
                                FileUtils2.deleteFile(record.localPath);
                                DspLog.logError("DSP", "<DSP下载>下载Apk文件失败, " + (useCustomDownload ? "自带下载" : "系统下载") + ", 下载的应用包名::->" + packageName + ", 下载状态:" + (record.status == 8 ? "成功" : "失败[" + record.status + "]") + ", 下载链接:" + record.url + ", 本地路径:" + record.localPath);
                            } else {
                                DspLog.logError("DSP", "<DSP下载>下载Apk文件失败, " + (useCustomDownload ? "自带下载" : "系统下载") + ", 通过下载Id[" + downloadId + "]获取下载任务对象为空.");
                            }
                            AppDownloadManager3.cancelDownload(downloadId, !useCustomDownload);
                            return;
                        }
                        appInfo.setPackageName(packageName);
                        // Files are first saved under the decimal hashCode of the URL (see
                        // enqueueSystemDownload) and renamed to the hashCode of
                        // "dspId_packageName". For example, if the URL hashes to 12345 and
                        // "7_com.x" hashes to 678, ".../apk/12345" becomes ".../apk/678"; replace
                        // swaps every occurrence of that digit string in the path.
                        String apkFileDir = record.localPath.replace(String.valueOf(record.url.hashCode()), String.valueOf((appInfo.getDspId() + "_" + appInfo.getPackageName()).hashCode()));
                        if (!record.localPath.equals(apkFileDir)) {
                            // Any existing file at the target name is removed first so the rename
                            // cannot collide with an earlier download of the same app.
                            FileUtils2.deleteFile(apkFileDir);
                            FileUtils2.renameFile(record.localPath, apkFileDir);
                        }
                        // A fresh object carries only the id and the changed fields. The show
                        // count is reset to 0 and the last remind time set to the completion time,
                        // so the 4-hour reminder interval in handleInstallAd counts from this
                        // moment.
                        AdAppInfo updateInfo = new AdAppInfo();
                        updateInfo.setId(appInfo.getId());
                        updateInfo.setDownloadId(downloadId);
                        updateInfo.setPackageName(packageName);
                        updateInfo.setApkFileDir(apkFileDir);
                        // The MD5 is what handleInstallAd later compares with the installed
                        // package's hash to decide that this APK was installed.
                        updateInfo.setApkFileMd5(FileUtils2.fileMd5(apkFileDir));
                        updateInfo.setDownloadCompTime(System.currentTimeMillis());
                        updateInfo.setShowInstallCount(0);
                        updateInfo.setLastRemindTime(updateInfo.getDownloadCompTime());
                        AdAppInfoDao2.getInstance().updateAdAppInfo(updateInfo);
                        // Runs after the update, so the row for this download already carries its
                        // package name when older rows are pruned by dsp id, package and download
                        // id.
                        AdAppInfoDao2.getInstance().deleteOldAdAppInfo(appInfo.getDspId(), packageName, downloadId);
                        StatisticsReporter.reportDownloadSuccess(context, appInfo.getAdEntity());
                        // Passing true marks this as the prompt made right after download; the
                        // reminder sweeps pass false.
                        StatisticsReporter.reportInstall(context, appInfo.getAdEntity(), true);
                        // If the installer cannot be launched only a failure is reported; the row
                        // stays so the reminder sweeps can prompt again.
                        if (!PackageUtils2.installApk(context, apkFileDir)) {
                            StatisticsReporter.reportInstallFail(AppDownloadManager3.getContext(), appInfo.getAdEntity());
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            "android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED".equals(action);
        }
    }

    /**
     * One download task from either engine in a common shape. The sweep reads status 8 as success
     * and 16 as failure, the DownloadManager STATUS_SUCCESSFUL and STATUS_FAILED values.
     */
    public class DownloadRecord {
        public String downloadId;
        public String localPath;
        public int status;
        public String url;
    }

    private AppDownloadManager3() {
        try {
            // Values 2, 3 and 4 are PackageManager's COMPONENT_ENABLED_STATE_DISABLED,
            // DISABLED_USER and DISABLED_UNTIL_USED; default or enabled counts as usable. If the
            // providers package is absent the call throws, which leaves the system path off.
            int applicationEnabledSetting = getContext().getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (applicationEnabledSetting == 2 || applicationEnabledSetting == 3 || applicationEnabledSetting == 4) {
                DspLog.error("DSP_DOWNLOAD", "<DSP下载>系统下载模块不可用::->" + applicationEnabledSetting);
            } else {
                this.systemDownloadEnabled = true;
            }
        } catch (Throwable th) {
            DspLog.errorWithThrowable("DSP_DOWNLOAD", "<DSP下载>判断系统是否包含下载模块异常, 系统下载模块不可用.", th);
        }
        this.completeReceiver = new DownloadCompleteReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.DOWNLOAD_COMPLETE");
        filter.addAction("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
        // The receiver is registered once per instance and unregistered only by release.
        getContext().registerReceiver(this.completeReceiver, filter);
        // The custom engine is initialised with the 3-day retention from getRetentionMillis.
        CustomDownloads.init(getContext(), getRetentionMillis());
    }

    /**
     * Double-checked locking: the unsynchronized test keeps later calls lock-free, and the second
     * test inside the lock stops two racing threads from building two instances and registering
     * two receivers.
     */
    private static void ensureInstance() {
        if (instance == null) {
            synchronized (AppDownloadManager3.class) {
                if (instance == null) {
                    instance = new AppDownloadManager3();
                }
            }
        }
    }

    public static void init() {
        ensureInstance();
    }

    private boolean isSystemDownloadEnabled() {
        return this.systemDownloadEnabled;
    }

    /**
     * Callable from any thread. The URL is resolved on a background executor, and the toast,
     * enqueue and database save then run on the main thread.
     */
    public static void startDownload(final Context context, final String downloadUrl, final ZZAdEntity adEntity) {
        ensureInstance();
        TaskExecutor4.execute(new Runnable() {
            public void run() {
                // Resolution runs off the main thread; when it comes back empty the original URL
                // is used for the download.
                final String realUrl = DspHttpClient.resolveFinalUrl(context, downloadUrl);
                TaskExecutor4.executeOnMainThread(new Runnable() {
                    public void run() {
                        try {
                            ToastUtils2.showToast(context, "开始下载, 请稍后...");
                            boolean isSystemDownload = AppDownloadManager3.instance.isSystemDownloadEnabled();
                            long downloadId = AppDownloadManager3.instance.downloadApk(context, isSystemDownload, adEntity != null ? adEntity.getTitle() : "", TextUtils.isEmpty(realUrl) ? downloadUrl : realUrl, true);
                            DspLog.info("DSP", "<DSP下载>点击的广告成功, 将下载链接[原始:" + downloadUrl + ", 真实:" + realUrl + "]添加到" + (isSystemDownload ? "系统" : "自带") + "下载任务中, 下载任务Id::->" + downloadId + ".");
                            // Without an entity the download still runs, but no row is saved, so
                            // the completion receiver finds nothing and stops.
                            if (adEntity == null) {
                                return;
                            }
                            // A positive id means the task was accepted; -1 comes from the
                            // empty-URL or empty-directory checks.
                            if (downloadId > 0) {
                                StatisticsReporter.reportDownload(context, adEntity);
                                AdAppInfo appInfo = AdAppInfo.fromEntity(adEntity);
                                if (appInfo != null) {
                                    // The method code saved here decides which engine the receiver
                                    // and the sweeps later query and cancel.
                                    appInfo.setDownloadMethod(isSystemDownload ? 1 : 2);
                                }
                                AdAppInfoDao2.getInstance().saveAdAppInfo(downloadId, appInfo);
                                return;
                            }
                            DspLog.logError("DSP", "<DSP下载>添加下载到下载任务列表失败, 下载ID:" + downloadId + ", 下载链接:" + adEntity.getDownloadUrl());
                            StatisticsReporter.reportDownloadFail(context, adEntity);
                        } catch (Throwable th) {
                            DspLog.logErrorWithThrowable("DSP", "<DSP下载>点击下载广告应用异常, 下载链接[" + downloadUrl + "].", th);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the engine's download id, or -1 when the URL is empty.
     */
    private long downloadApk(Context context, boolean isSystemDownload, String title, String downloadUrl, boolean showNotification) {
        if (TextUtils.isEmpty(downloadUrl)) {
            DspLog.error("DSP_DOWNLOAD", "<DSP下载>下载Apk文件失败, 下载链接为空.");
            return -1;
        }
        // The directory is created only when a path is known; an empty path is rejected by
        // enqueueSystemDownload but passed unchanged to the custom engine.
        String apkDownloadSaveDir = FileUtils2.getApkDir(getContext());
        if (!TextUtils.isEmpty(apkDownloadSaveDir)) {
            FileUtils2.createDir(apkDownloadSaveDir);
        }
        if (isSystemDownload) {
            return enqueueSystemDownload(title, downloadUrl, "application/vnd.android.package-archive", apkDownloadSaveDir, showNotification);
        }
        // The custom engine always gets false as its last argument, whatever showNotification
        // says.
        return CustomDownloads.enqueue(context, title, downloadUrl, "application/vnd.android.package-archive", apkDownloadSaveDir, false);
    }

    private long enqueueSystemDownload(String title, String downloadUrl, String mimeType, String dirName, boolean showNotification) {
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(dirName)) {
            DspLog.error("DSP_DOWNLOAD", "<DSP下载>添加下载任务失败, 系统下载, 下载链接[" + downloadUrl + "]或文件缓存目录[" + dirName + "]为空.");
            return -1;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        if (!TextUtils.isEmpty(mimeType)) {
            request.setMimeType(mimeType);
        }
        // 0 is Request.VISIBILITY_VISIBLE and 2 is VISIBILITY_HIDDEN.
        request.setNotificationVisibility(showNotification ? 0 : 2);
        request.setTitle(!TextUtils.isEmpty(title) ? title : "下载");
        CharSequence charSequence = TextUtils.isEmpty(title) ? "文件" : title;
        request.setDescription(charSequence + "正在下载中...");
        request.setAllowedOverRoaming(false);
        // setDestinationInExternalPublicDir expects a path relative to external storage, so the
        // storage root is stripped, e.g. "/storage/emulated/0/app/apk" becomes "/app/apk". The
        // file name is the URL's decimal hashCode, which the receiver and checkDownloadTasks look
        // for when renaming.
        request.setDestinationInExternalPublicDir(dirName.replace(StorageUtils3.getExternalStoragePath(), ""), String.valueOf(downloadUrl.hashCode()));
        return this.downloadManager.enqueue(request);
    }

    /**
     * Any failure is only logged. For a system download, a null DownloadManager means nothing is
     * removed.
     */
    public static void cancelDownload(long downloadId, boolean isSystemDownload) {
        try {
            ensureInstance();
            if (isSystemDownload) {
                if (instance.downloadManager != null) {
                    instance.downloadManager.remove(downloadId);
                    return;
                }
                return;
            }
            CustomDownloads.remove(getContext(), downloadId);
        } catch (Throwable th) {
            DspLog.printStackTrace(th);
        }
    }

    /**
     * Reads only the first matching row. Returns null when there is no cursor or no row; if
     * reading a column throws, a partly filled record is returned. The cursor is closed on every
     * path.
     */
    private DownloadRecord queryDownloadRecord(long downloadId, boolean isSystemDownload) {
        Cursor cursor = null;
        if (isSystemDownload) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(new long[]{downloadId});
            cursor = this.downloadManager.query(query);
        } else {
            cursor = CustomDownloads.query(getContext(), new String[]{"_id", "uri", "down_cache_path", "status"}, " _id = ?", new String[]{String.valueOf(downloadId)});
        }
        DownloadRecord record = null;
        if (cursor != null && cursor.moveToNext()) {
            try {
                record = new DownloadRecord();
                record.downloadId = cursor.getString(cursor.getColumnIndex("_id"));
                record.url = cursor.getString(cursor.getColumnIndex("uri"));
                // DownloadManager exposes the file as the local_uri column, whereas the custom
                // provider stores a plain path in down_cache_path.
                record.localPath = cursor.getString(cursor.getColumnIndex(isSystemDownload ? "local_uri" : "down_cache_path"));
                if (!(TextUtils.isEmpty(record.localPath) || record.localPath.indexOf("file://") < 0)) {
                    record.localPath = record.localPath.replace("file://", "");
                }
                record.status = cursor.getInt(cursor.getColumnIndex("status"));
            } catch (Exception e) {
                DspLog.printStackTrace(e);
            } finally {
                cursor.close();
            }
        } else if (cursor != null) {
            cursor.close();
        }
        return record;
    }

    /**
     * Unregisters the receiver and clears the singleton, so the next ensureInstance call builds a
     * new instance and registers a fresh receiver.
     */
    public void release() {
        getContext().unregisterReceiver(this.completeReceiver);
        this.completeReceiver = null;
        instance = null;
        this.downloadManager = null;
    }

    /**
     * Runs only when a network is available. The whole table is checked on a background thread,
     * and the ids of rows to drop are collected and deleted in one batch at the end.
     */
    public static void checkDownloadTasks() {
        ensureInstance();
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            TaskExecutor4.executeInBackground(new Runnable() {
                public void run() {
                    List<AdAppInfo> adAppInfos = AdAppInfoDao2.getInstance().queryByCondition(null);
                    if (adAppInfos != null && !adAppInfos.isEmpty()) {
                        try {
                            long currentTime = System.currentTimeMillis();
                            List<Integer> deleteRecordIds = new ArrayList<>();
                            for (AdAppInfo item : adAppInfos) {
                                if (item == null) {
                                    continue;
                                }
                                // Without a URL or a positive id a row can never be matched to a
                                // download, so it is dropped.
                                if (TextUtils.isEmpty(item.getDownloadUrl()) || item.getDownloadId() <= 0) {
                                    deleteRecordIds.add(Integer.valueOf(item.getId()));
                                    DspLog.logError("DSP", "<DSP下载>广告应用信息DB中的应用下载链接[" + item.getDownloadUrl() + "]或下载ID[" + item.getDownloadId() + "]为空.");
                                    continue;
                                }
                                // Set once the download is first recorded as complete in this pass
                                boolean justDownloaded = false;
                                // Already installed: the task is cancelled (any method other than
                                // 2 is cancelled as a system download) and the APK deleted. The
                                // row is kept while the app stays installed and dropped once it is
                                // gone.
                                if (item.getInstallTime() > 0) {
                                    AppDownloadManager3.cancelDownload(item.getDownloadId(), item.getDownloadMethod() != 2);
                                    FileUtils2.deleteFile(item.getApkFileDir());
                                    if (!PackageUtils2.isAppInstalled(AppDownloadManager3.getContext(), item.getPackageName())) {
                                        deleteRecordIds.add(Integer.valueOf(item.getId()));
                                    }
                                    continue;
                                }
                                DownloadRecord downloadRecord = AppDownloadManager3.instance.queryDownloadRecord(item.getDownloadId(), item.getDownloadMethod() == 1);
                                // Back-fills a missing package name by parsing the APK, taking the
                                // path from the engine record when the row has none.
                                if (TextUtils.isEmpty(item.getPackageName())) {
                                    if (TextUtils.isEmpty(item.getApkFileDir())) {
                                        item.setApkFileDir(downloadRecord != null ? downloadRecord.localPath : null);
                                    }
                                    item.setPackageName(PackageUtils2.getApkPackageName(AppDownloadManager3.getContext(), item.getApkFileDir()));
                                }
                                if (downloadRecord != null && downloadRecord.status == 8) {
                                    // Renames only while the path still ends with the URL hash,
                                    // i.e. when the receiver has not already renamed the file.
                                    if (!(TextUtils.isEmpty(downloadRecord.localPath) || TextUtils.isEmpty(downloadRecord.url) || !downloadRecord.localPath.endsWith(String.valueOf(downloadRecord.url.hashCode())))) {
                                        String newFilePath = downloadRecord.localPath.replace(String.valueOf(downloadRecord.url.hashCode()), String.valueOf((item.getDspId() + "_" + item.getPackageName()).hashCode()));
                                        if (!downloadRecord.localPath.equals(newFilePath)) {
                                            FileUtils2.deleteFile(newFilePath);
                                            FileUtils2.renameFile(downloadRecord.localPath, newFilePath);
                                            item.setApkFileDir(newFilePath);
                                        }
                                    }
                                    // A completion time of zero means the receiver never handled
                                    // this download, for example because the broadcast was missed,
                                    // so success is recorded and reported here once.
                                    if (item.getDownloadCompTime() <= 0) {
                                        AdAppInfo appInfo = new AdAppInfo();
                                        appInfo.setId(item.getId());
                                        appInfo.setPackageName(item.getPackageName());
                                        appInfo.setDownloadUrl(item.getDownloadUrl());
                                        appInfo.setDownloadCompTime(currentTime);
                                        if (!TextUtils.isEmpty(item.getApkFileDir())) {
                                            appInfo.setApkFileDir(item.getApkFileDir());
                                        }
                                        AdAppInfoDao2.getInstance().updateAdAppInfo(appInfo);
                                        item.setDownloadCompTime(currentTime);
                                        StatisticsReporter.reportDownloadSuccess(AppDownloadManager3.getContext(), item.getAdEntity());
                                        justDownloaded = true;
                                    }
                                } else if (downloadRecord != null && downloadRecord.status == 16) {
                                    deleteRecordIds.add(Integer.valueOf(item.getId()));
                                    AppDownloadManager3.cancelDownload(item.getDownloadId(), item.getDownloadMethod() != 2);
                                    FileUtils2.deleteFile(item.getApkFileDir());
                                    StatisticsReporter.reportDownloadFail(AppDownloadManager3.getContext(), item.getAdEntity());
                                    continue;
                                }
                                // Pending or running downloads still have no completion time and
                                // are skipped. handleInstallAd returning true means the row should
                                // be dropped.
                                if (item.getDownloadCompTime() > 0 && AppDownloadManager3.handleInstallAd(AppDownloadManager3.getContext(), item, justDownloaded)) {
                                    deleteRecordIds.add(Integer.valueOf(item.getId()));
                                }
                            }
                            if (!deleteRecordIds.isEmpty()) {
                                AdAppInfoDao2.getInstance().deleteByIds(deleteRecordIds);
                            }
                        } catch (Throwable th) {
                            DspLog.logErrorWithThrowable("DSP", "<DSP下载>检查应用状态异常.", th);
                        }
                    }
                }
            });
        }
    }

    /**
     * Throttled to one sweep per 10 minutes (600000 ms). The last sweep time is persisted, so the
     * throttle also holds across restarts; it is loaded lazily when the in-memory value is unset.
     */
    public static void handleInstallReminder() {
        try {
            ensureInstance();
            if (instance.lastHandleInstallTime <= 0) {
                instance.lastHandleInstallTime = DspPreferences.getInstance().getLong("last_load_handle_install_time", 0);
            }
            DspLog.debug("DSP_DOWNLOAD", "<DSP轮询>处理安装提醒流程, 当前时间:" + TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "-------上次处理时间[" + instance.lastHandleInstallTime + "]:" + TimeUtil.formatTime(instance.lastHandleInstallTime, "yyyy-MM-dd HH:mm:ss"));
            if (TimeUtil.isIntervalElapsed(instance.lastHandleInstallTime, 600000)) {
                TaskExecutor4.executeInBackground(new Runnable() {
                    public void run() {
                        // The new time is recorded at the start of the run, before the query.
                        AppDownloadManager3.instance.lastHandleInstallTime = System.currentTimeMillis();
                        DspPreferences.getInstance().putLong("last_load_handle_install_time", AppDownloadManager3.instance.lastHandleInstallTime);
                        DspLog.debug("DSP_DOWNLOAD", "<DSP轮询>处理安装提醒流程, 开始处理, 当前时间:" + TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "-----记录处理时间[" + AppDownloadManager3.instance.lastHandleInstallTime + "]:" + TimeUtil.formatTime(AppDownloadManager3.instance.lastHandleInstallTime, "yyyy-MM-dd HH:mm:ss"));
                        List<AdAppInfo> adAppInfos = AdAppInfoDao2.getInstance().queryInstallable();
                        DspLog.debug("DSP_DOWNLOAD", "<DSP轮询>显示安装引导页, 从数据库中查询出的可安装应用数量::->" + (adAppInfos != null ? adAppInfos.size() : -1));
                        if (adAppInfos != null && !adAppInfos.isEmpty()) {
                            List<Integer> deleteRecordIds = new ArrayList<>();
                            for (AdAppInfo item : adAppInfos) {
                                // justDownloaded is false here, so these prompts are reported as
                                // reminders.
                                if (AppDownloadManager3.handleInstallAd(AppDownloadManager3.getContext(), item, false)) {
                                    deleteRecordIds.add(Integer.valueOf(item.getId()));
                                }
                            }
                            if (!deleteRecordIds.isEmpty()) {
                                AdAppInfoDao2.getInstance().deleteByIds(deleteRecordIds);
                            }
                        }
                    }
                });
            } else {
                DspLog.debug("DSP_DOWNLOAD", "<DSP轮询>处理安装提醒流程, 未达到处理间隔时长.");
            }
        } catch (Throwable th) {
            DspLog.errorWithThrowable("DSP", "<DSP轮询>处理安装提醒业务异常.", th);
        }
    }

    /**
     * Returns true when the row should be deleted. Prompts at most once every 4 hours (14400000
     * ms) per row; inside that window it only logs and keeps the row.
     */
    private static boolean handleInstallAd(Context context, AdAppInfo adAppInfo, boolean justDownloaded) {
        String str = null;
        ZZAdEntity adEntity = adAppInfo != null ? adAppInfo.getAdEntity() : null;
        // A row without an entity or APK path can never be installed, so the caller drops it.
        if (adEntity == null || TextUtils.isEmpty(adAppInfo.getApkFileDir())) {
            StringBuilder append = new StringBuilder().append("<DSP轮询>安装广告应用流程, 广告信息[").append(adAppInfo).append("]对象或Apk目录[");
            if (adAppInfo != null) {
                str = adAppInfo.getApkFileDir();
            }
            DspLog.error("DSP", append.append(str).append("]为空.").toString());
            return true;
        } else if (TimeUtil.isIntervalElapsed(adAppInfo.getLastRemindTime(), 14400000)) {
            try {
                // A non-empty hash of the installed package that matches the stored MD5 means this
                // APK is installed. The install time is recorded only once, the APK is deleted,
                // and the row is kept so checkDownloadTasks can drop it after an uninstall.
                String apkHash = PackageUtils2.getApkFileHash(context, adAppInfo.getPackageName());
                if (!TextUtils.isEmpty(apkHash) && apkHash.equals(adAppInfo.getApkFileMd5())) {
                    if (adAppInfo.getInstallTime() <= 0) {
                        AdAppInfo appInfo = new AdAppInfo();
                        appInfo.setId(adAppInfo.getId());
                        appInfo.setInstallTime(System.currentTimeMillis());
                        AdAppInfoDao2.getInstance().updateAdAppInfo(appInfo);
                        StatisticsReporter.reportInstallSuccess(context, adEntity);
                    }
                    FileUtils2.deleteFile(adAppInfo.getApkFileDir());
                    DspLog.debug("DSP", "<DSP轮询>安装广告应用流程, 应用已经安装, Apk文件MD5值[" + apkHash + "], 广告信息::->" + adEntity.toString());
                    return false;
                } else if (adAppInfo.getShowInstallCount() >= 5) {
                    FileUtils2.deleteFile(adAppInfo.getApkFileDir());
                    StatisticsReporter.reportFail(context, adEntity);
                    DspLog.warn("DSP", "<DSP轮询>安装广告应用流程, 安装提醒次数[" + adAppInfo.getShowInstallCount() + "]已经超过指定次数[5], 广告信息::->" + adEntity.toString());
                    return true;
                } else {
                    // The APK is parsed again before prompting; an empty package name means the
                    // file is incomplete, so it is deleted and the row dropped.
                    String packageName = PackageUtils2.getApkPackageName(context, adAppInfo.getApkFileDir());
                    if (TextUtils.isEmpty(packageName)) {
                        FileUtils2.deleteFile(adAppInfo.getApkFileDir());
                        DspLog.error("DSP", "<DSP轮询>安装广告应用流程, Apk包不完整[" + adAppInfo.getApkFileDir() + "], 广告信息::->" + adEntity.toString());
                        return true;
                    }
                    if (TextUtils.isEmpty(adEntity.getPackageName())) {
                        adEntity.setPackageName(packageName);
                    }
                    // The count is raised and the remind time reset whether or not the installer
                    // launched, so a failing install still uses up one of the five tries; for
                    // example, a count of 2 becomes 3 and the next prompt waits 4 hours.
                    boolean installFailed = !PackageUtils2.installApk(context, adAppInfo.getApkFileDir());
                    AdAppInfo appInfo = new AdAppInfo();
                    appInfo.setId(adAppInfo.getId());
                    appInfo.setShowInstallCount(adAppInfo.getShowInstallCount() + 1);
                    appInfo.setLastRemindTime(System.currentTimeMillis());
                    AdAppInfoDao2.getInstance().updateAdAppInfo(appInfo);
                    StatisticsReporter.reportInstall(context, adEntity, justDownloaded);
                    if (installFailed) {
                        StatisticsReporter.reportInstallFail(context, adEntity);
                    }
                    return false;
                }
            } catch (Throwable th) {
                DspLog.errorWithThrowable("DSP", "<DSP轮询>安装广告应用异常.", th);
                return false;
            }
        } else {
            DspLog.debug("DSP_DOWNLOAD", "<DSP轮询>安装广告应用流程, 未达到安装提醒时间间隔, 当前时间:" + TimeUtil.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "-----上次安装提醒时间[" + adAppInfo.getLastRemindTime() + "]:" + TimeUtil.formatTime(adAppInfo.getLastRemindTime(), "yyyy-MM-dd HH:mm:ss"));
            return false;
        }
    }

    /**
     * Every receiver, file and download call depends on this context from DspAdManager3.
     */
    private static Context getContext() {
        return DspAdManager3.getInstance().getContext();
    }

    /**
     * 259200000 ms is 3 days; it is passed to CustomDownloads.init as the retention period.
     */
    public static long getRetentionMillis() {
        return 259200000;
    }
}
