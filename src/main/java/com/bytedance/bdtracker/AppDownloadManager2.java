/*
 * Runs ad-driven APK downloads through a single shared instance. It takes package-added,
 * connectivity and notification-action broadcasts from ComponentRegistry, and task status events
 * from DownloadEventCenter, and passes each one to two listeners: the notifyHandler
 * DownloadTaskManager and the ApkInstaller dispatcher. The entry points handleDownloadRequest and
 * syncDownloadState read an app status code and then start, adopt, install or launch the app,
 * binding the ad slot to the task title in appInfoCache. A finished download is MD5-checked on a
 * background thread before its result is dispatched on the UI thread. packageTracker and
 * taskTracker map a package name to the keys that asked for it, and CallbackDispatcher reads them
 * to address its callbacks.
 */
package com.bytedance.bdtracker;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;

import com.lucan.ajtools.annotations.AJDebug;
import com.lucan.ajtools.tag.AJTag;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import bolts.Task;
import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.TrackConfig;

import org.json.JSONObject;

public class AppDownloadManager2 implements EventListener {
    // Singleton pattern with double-checked locking
    private static volatile AppDownloadManager2 instance;

    /**
     * The volatile field means a thread that sees a non-null instance also sees its fully built
     * fields, so the unlocked first check needs no lock.
     */
    public static AppDownloadManager2 getInstance() {
        if (instance == null) {
            synchronized (AppDownloadManager2.class) {
                if (instance == null) {
                    instance = new AppDownloadManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Base unit of the record-age limit in resumePendingNotifications, which multiplies it by the
     * remote notification_time setting.
     */
    @AJDebug(type = AJTag.INT, value = "60000")
    private static long expireIntervalMs = 3600000L;
    /**
     * Tasks seen in download events or notification broadcasts, keyed by task id, with the latest
     * task object winning. The whole map is handed to listeners on package installs and network
     * changes.
     */
    private ConcurrentHashMap<Integer, DownloadTask2> downloadTasks = new ConcurrentHashMap<>();

    /**
     * Ad slot for each download task, keyed by task title. onEvent forwards a status other than 6
     * only when the task's title is present here.
     */
    ConcurrentHashMap<String, AdSlotInfo> appInfoCache = new ConcurrentHashMap<>();
    /**
     * Ad slots registered by syncDownloadState and resumePendingNotifications, stored under the
     * package name; the first entry for a key is kept. Lookups by task title use it as the last
     * fallback.
     */
    ConcurrentHashMap<String, AdSlotInfo> pendingAppInfos = new ConcurrentHashMap<>();

    /**
     * Fan-out targets, called in insertion order: notifyHandler first, then dispatcher. The list
     * is filled only in the constructor and never changes afterwards.
     */
    private ArrayList<DownloadEventHandler2> listeners = new ArrayList<>();

    /**
     * Maps a package name to the keys that requested it: ad keys from handleDownloadRequest and ad
     * ids from enqueueDownload. CallbackDispatcher reads it to address status callbacks.
     */
    private final StringSetMap packageTracker = new StringSetMap();
    /**
     * Holds the key set of each finished package, saved by dispatchFinished and exposed through
     * getPackageTags.
     */
    private final Map<String, Set<String>> packageTags = new ConcurrentHashMap<>();
    /**
     * Maps a package name to the ad keys that asked for it from handleDownloadRequest.
     * dispatchMessage drains it, and finish or cancel clears it.
     */
    private final StringSetMap taskTracker = new StringSetMap();

    /**
     * Receives fanned-out events only while Constants.notifyHandlerEnabled is set, with one
     * exception in dispatchNotifyEvent. It is also driven directly to pause, stop, remove or
     * restart notification entries.
     */
    private final DownloadTaskManager notifyHandler = new DownloadTaskManager(this);


    /**
     * All field initializers run before this body, including dispatcher, which is declared further
     * down, so both listeners are non-null when added. Registering with DownloadEventCenter under
     * apkDirName matches the DownloadEventCenter branch of onEvent.
     */
    private AppDownloadManager2() {
        listeners.add(notifyHandler);
        listeners.add(dispatcher);

        ComponentRegistry.getInstance().register(this);
        ComponentRegistry.getInstance().registerAction("android.intent.action.PACKAGE_ADDED");
        ComponentRegistry.getInstance().registerAction("android.net.conn.CONNECTIVITY_CHANGE");
        DownloadConfig.retryCount = 5; // 初始化重试次数为5次
        DownloadEventCenter.getInstance().register(this, DownloadConfig.apkDirName);
    }


    /**
     * Wraps a CallbackDispatcher bound to this instance. Unlike notifyHandler, it gets every
     * fanned-out event whatever the flag says.
     */
    final ApkInstaller dispatcher = new ApkInstaller(new CallbackDispatcher());


    /**
     * Hands the callback to the dispatcher's delegate; getDispatchCallback reads back whatever was
     * last set there.
     */
    public final void setDispatchCallback(AdEventParams callback) {
        dispatcher.setDelegate(callback);
    }

    public final AdEventParams getDispatchCallback() {
        return dispatcher.getDelegate();
    }


    /**
     * Tells events apart by their source. A ComponentRegistry source carries an Intent, a
     * DownloadEventCenter source carries a DownloadEvent, and any other source is ignored.
     */
    @Override
    public final void onEvent(Event event, EventData eventData) {
        if (event instanceof ComponentRegistry) {
            Intent intent = (Intent) eventData.data;
            // The package name is the scheme-specific part of the data URI, so package:<name>
            // yields <name>.
            if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                String pkgName = intent.getData().getSchemeSpecificPart();
                for (DownloadEventHandler2 listener : listeners) {
                    if (listener != null) {
                        // DownloadTaskManager listeners are skipped unless notifyHandlerEnabled is
                        // set, while every other non-null listener is called.
                        // dispatchDownloadEvent and dispatchNetworkChange use the same test.
                        if (Constants.notifyHandlerEnabled || !(listener instanceof DownloadTaskManager)) {
                            listener.onPackageInstalled(pkgName, downloadTasks);
                        }
                    }
                }
            } else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                NetworkInfo networkInfo = AppContext.getConnectivityManager().getActiveNetworkInfo();
                // With no active network, or one that is unavailable, nothing is dispatched.
                // Network types other than Wi-Fi and mobile are also dropped.
                if (networkInfo == null || !networkInfo.isAvailable()) {
                    return;
                }

                if (networkInfo.getType() ==  ConnectivityManager.TYPE_WIFI) {
                    dispatchNetworkChange(true);
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    dispatchNetworkChange(false);
                }
            } else if (intent.getAction().equals(DownloadNotification.ACTION_ERROR)) {
                // All five notification actions share one handler, which passes the action string
                // through to the listeners.
                handleBroadcastIntent(intent);
            } else if (intent.getAction().equals(DownloadNotification.ACTION_FINISH)) {
                handleBroadcastIntent(intent);
            } else if (intent.getAction().equals(DownloadNotification.ACTION_RUNNING)) {
                handleBroadcastIntent(intent);
            } else if (intent.getAction().equals(DownloadNotification.ACTION_PAUSE)) {
                handleBroadcastIntent(intent);
            } else if (intent.getAction().equals(DownloadNotification.ACTION_NOT_INSTALL)) {
                handleBroadcastIntent(intent);
            }
        } else {
            if (event instanceof DownloadEventCenter) {
                DownloadEvent dlEvent = (DownloadEvent) eventData.data;
                DownloadTask2 evtTask = dlEvent.task;
                if (evtTask == null) {
                    return;
                }

                // The task is cached before any other check, so later notification broadcasts for
                // this id find it without asking DownloadEventCenter.
                downloadTasks.put(evtTask.getId(), evtTask);
                // Status 6 is held back: the APK's MD5 is first checked on a background thread,
                // then DownloadResultCallback dispatches or rewrites the event on the UI thread.
                if (dlEvent.status == 6) {
                    // The path and file name are joined as-is, so the task path must already end
                    // with a separator.
                    File apkFile = new File(evtTask.getPath() + evtTask.getFileName());
                    // This may be null; DownloadResultCallback then skips the dispatch and falls
                    // back to pendingAppInfos for reporting.
                    AdSlotInfo adSlotInfo = appInfoCache.get(evtTask.getTitle());

                    Task.callInBackground(new FileVerifyTask("download_finish_1", apkFile, evtTask))
                            .continueWith(new DownloadResultCallback(this, dlEvent, adSlotInfo, evtTask, apkFile, eventData, event), Task.UI_THREAD_EXECUTOR);
                } else {
                    // Other statuses reach the listeners only when appInfoCache holds the task
                    // title; there is no AdCache fallback on this path.
                    AdSlotInfo adSlotInfo = appInfoCache.get(evtTask.getTitle());
                    if (adSlotInfo != null) {
                        dispatchDownloadEvent(dlEvent, adSlotInfo);
                    }
                }
            }
        }
    }


    /**
     * Also called by DownloadResultCallback once verification succeeds.
     */
    void dispatchDownloadEvent(DownloadEvent dlEvent, AdSlotInfo adSlotInfo) {
        for (DownloadEventHandler2 listener : listeners) {
            if (listener != null) {
                if (Constants.notifyHandlerEnabled || !(listener instanceof DownloadTaskManager)) {
                    listener.dispatchDownloadEvent(dlEvent, adSlotInfo);
                }
            }
        }
    }


    /**
     * Finds the task from downloadTasks, or on a miss from DownloadEventCenter and caches it
     * there. It then finds an ad slot and forwards the intent action together with the
     * notification id and title.
     */
    private void handleBroadcastIntent(Intent intent) {
        // 只处理发给本应用的广播
        if (AppContext.getContext().getPackageName().equals(intent.getPackage())) {
            String title = "";
            // A missing id reads as 0, and a missing name leaves the title empty.
            int notificationId = intent.getIntExtra("notificationId", 0);
            if (intent.hasExtra("name")) {
                title = intent.getStringExtra("name");
            }
            DownloadTask2 evtTask = downloadTasks.get(notificationId);
            if (evtTask == null) {
                evtTask = DownloadEventCenter.getInstance().findTaskById(notificationId);
                if (evtTask != null) {
                    downloadTasks.put(notificationId, evtTask);
                }
            }

            if (evtTask != null) {
                // Ad slots are looked up in appInfoCache, then AdCache (both through loadAppInfo),
                // then pendingAppInfos. If all three miss, nothing is dispatched.
                AdSlotInfo info = loadAppInfo(evtTask.getTitle());
                if (info != null) {
                    dispatchNotifyEvent(intent.getAction(), notificationId, title, evtTask, info);
                } else {
                    if (pendingAppInfos != null && pendingAppInfos.size() > 0) {
                        AdSlotInfo info2 = pendingAppInfos.get(evtTask.getTitle());
                        if (info2 != null) {
                            dispatchNotifyEvent(intent.getAction(), notificationId, title, evtTask, info2);
                        }
                    }
                }
            }
        }
    }


    /**
     * Two-level lookup: an AdCache hit is copied into appInfoCache so later lookups of the key
     * stop at the first map. It returns null when both miss.
     */
    final AdSlotInfo loadAppInfo(String key) {
        AdSlotInfo info = appInfoCache.get(key);
        if (info == null) {
            info = AdCache.get(key);
            if (info != null) {
                appInfoCache.put(key, info);
            }
        }

        return info;
    }

    private void dispatchNotifyEvent(String intentAction, int notificationId, String title, DownloadTask2 evtTask, AdSlotInfo info) {
        for (DownloadEventHandler2 listener : listeners) {
            if (listener != null) {
                // Unlike the other loops, ACTION_NOT_INSTALL reaches the DownloadTaskManager even
                // while notifyHandlerEnabled is off.
                if (Constants.notifyHandlerEnabled || !(listener instanceof DownloadTaskManager) || DownloadNotification.ACTION_NOT_INSTALL.equals(intentAction)) {
                    listener.dispatchNotifyEvent(intentAction, notificationId, title, evtTask, info);
                }
            }
        }
    }

    /**
     * Passes the shared downloadTasks map so each listener can act on every known task.
     */
    private void dispatchNetworkChange(boolean isWifiConnected) {
        for (DownloadEventHandler2 listener : listeners) {
            if (listener != null) {
                if (Constants.notifyHandlerEnabled || !(listener instanceof DownloadTaskManager)) {
                    listener.dispatchNetworkChange(isWifiConnected, downloadTasks);
                }
            }
        }
    }



    /**
     * If a task exists for the ad's package, it is cancelled and event 44 with type 2 is sent;
     * with no task nothing happens. Synchronized on the instance, like onAppRemoved and
     * handleDownloadRequest.
     */
    public final synchronized void onAppInstalled(AdSlotInfo adSlotInfo) {
        DownloadTask2 task = DownloadEventCenter.getInstance().findTaskByKey(adSlotInfo.getAd().getPackageName());
        if (task != null) {
            DownloadEventCenter.getInstance().cancelTask(task);
            new AdReportEvent(adSlotInfo.getAdSpaceId(), 44, 0, 0).setAdId(adSlotInfo.getAd().getAdId()).setType(2).send();
        }
    }

    /**
     * Pauses the package's task rather than cancelling it, and sends no report.
     */
    public final synchronized void onAppRemoved(AdSlotInfo adSlotInfo) {
        DownloadTask2 task = DownloadEventCenter.getInstance().findTaskByKey(adSlotInfo.getAd().getPackageName());
        if (task != null) {
            DownloadEventCenter.getInstance().pauseTask(task);
        }
    }




    /**
     * Handles a request for the ad cached under adKey; if AdCache has no ad for that key, nothing
     * happens. The URL is the argument, or the ad action's URL when the argument is empty. Codes
     * 0, 2, 4 and 5 leave the switch and start a download; codes 1, 3, 6 and unknown codes return
     * inside it.
     */
    public final synchronized void handleDownloadRequest(String adKey, String downloadUrl, int windowState) {
        AdSlotInfo appInfo = AdCache.get(adKey);
        if (appInfo == null) return;

        TrackConfig appInfoObj = appInfo.getAd();
        String downloadUrlToUse;
        if (TextUtils.isEmpty(downloadUrl)) {
            downloadUrlToUse = appInfoObj.getAction().url;
        } else {
            downloadUrlToUse = downloadUrl;
        }

        // channelId holds the action's packageName and channelDesc its md5. Both are passed to the
        // status check and to every download start.
        String channelId = appInfoObj.getAction().packageName;
        String channelName = appInfoObj.getAction().name;
        String channelDesc = appInfoObj.getAction().md5;
        String pkgName = appInfoObj.getPackageName();
        
        switch (AppStatusChecker.getStatus(pkgName, channelId)) {
            case 0:
            case 4:
            case 5:
                break;
            // A task already exists, so no new download is started. Its bookkeeping is updated and
            // adKey is added to both trackers.
            case 1: {
                DownloadTask2 task = DownloadEventCenter.getInstance().findTaskByKey(pkgName);
                // Only adopts a task with a non-empty other value whose title is not yet bound to
                // an ad slot. syncDownloadState sets other to "true", and enqueueDownload passes
                // null.
                if (task != null && !TextUtils.isEmpty(task.getOther()) && !appInfoCache.containsKey(task.getTitle())) {
                    // The PrefsBoolStore flag per package limits events 41 and 42 to once per
                    // package, and the flag persists in SharedPreferences.
                    if (!PrefsBoolStore.getBoolean(AppContext.getContext(), appInfoObj.getPackageName())) {
                        new AdReportEvent(appInfo.getAdSpaceId(), 41, 0, 0).setAdId(appInfo.getAd().getAdId()).send();
                        new AdReportEvent(appInfo.getAdSpaceId(), 42, 0, 0).setAdId(appInfo.getAd().getAdId()).send();
                        PrefsBoolStore.putBoolean(AppContext.getContext(), appInfoObj.getPackageName());
                    }
                    appInfoCache.put(task.getTitle(), appInfo);

                    // An id of -1 is skipped here, as in the other pause, stop and remove calls on
                    // notifyHandler.
                    if (task.getId() != -1 && Constants.notifyHandlerEnabled) {
                        notifyHandler.pauseTask(task.getId(), task.getReferer());
                    }
                }
                AppContext.showToast("" + (TextUtils.isEmpty(channelName) ? "" : (":" + channelName)));

                packageTracker.addValue(pkgName, adKey);
                taskTracker.addValue(pkgName, adKey);
                return;
            }
            // Sends event 45 with type 4, then leaves the switch to start a fresh download.
            case 2:
                new AdReportEvent(appInfo.getAdSpaceId(), 45, 0, 0).setType(4).setAdId(appInfo.getAd().getAdId()).send();
                break;
            // If the task's file matches its group MD5, it is installed; on a mismatch an error is
            // reported and the APK is downloaded again. With no task, nothing happens, and any
            // exception is logged and ends the call.
            case 3: {
                try {
                    DownloadTask2 task = DownloadEventCenter.getInstance().findTaskByKey(pkgName);
                    if (task != null) {
                        // Keeps the cached ad's action package name in line with the package the
                        // task carries.
                        updateChannel(channelId, task.getPackageName(), appInfo);
                        File apkFile = new File(task.getPath() + task.getFileName());

                        // The key is recorded before verification, so it stays tracked whether the
                        // file is installed or downloaded again.
                        taskTracker.addValue(pkgName, adKey);

                        if (FileUtils.verifyMd5(apkFile, task.getGroup())) {
                            if (!TextUtils.isEmpty(task.getOther())) {
                                // Events 41 and 42, and the deferred install, apply only when the
                                // flag is unset and the ad level is 0. Otherwise the APK is
                                // installed straight away.
                                if (!PrefsBoolStore.getBoolean(AppContext.getContext(), appInfoObj.getPackageName()) && appInfo.getAd().getLevel() == 0) {
                                    new AdReportEvent(appInfo.getAdSpaceId(), 41, 0, 0).setAdId(appInfo.getAd().getAdId()).send();
                                    new AdReportEvent(appInfo.getAdSpaceId(), 42, 0, 0).setAdId(appInfo.getAd().getAdId()).send();
                                    PrefsBoolStore.putBoolean(AppContext.getContext(), appInfoObj.getPackageName());

                                    // With notifications on, the install waits behind a
                                    // notification when the network is up and ConfigChecker allows
                                    // it. Otherwise InstallReadyCallback runs at once, which
                                    // installs, reports 43 and binds the ad slot.
                                    if (Constants.notifyHandlerEnabled) {
                                        int id = task.getId();
                                        Callback callback = new InstallReadyCallback(this, appInfo, task, apkFile);
                                        if (NetworkUtil.isNetworkAvailable() && ConfigChecker.isEnabled()) {
                                            NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                            DownloadNotification notification = new DownloadNotification(id, channelName);
                                            manager.notify(notification.getNotificationId(), notification.getBuilder().build());

                                            // On this branch the install depends on the thread
                                            // invoking callback, since nothing else here runs it.
                                            DownloadProgressThread progressThread = new DownloadProgressThread(this, 50 * 21, 100, notification, manager, callback);
                                            progressThread.start();
                                        } else {
                                            callback.run();
                                        }
                                    } else {
                                        // Without notifications, the install and event 43 happen
                                        // immediately. Unlike InstallReadyCallback, this path
                                        // leaves appInfoCache as it is.
                                        dispatcher.installApk(appInfo, task, apkFile, 1);
                                        new AdReportEvent(appInfo.getAdSpaceId(), 43, 0, 0).setAdId(appInfo.getAd().getAdId()).send();
                                    }
                                } else {
                                    dispatcher.installApk(appInfo, task, apkFile, 1);
                                }
                                // Logs the attempt to UninstallApkList with the current time;
                                // resumePendingNotifications later scans these records by age.
                                UninstallApkList.add(new DownloadRecord(task.getPackageName(), appInfoObj.getAdId(), task.getKey(), task.getId(), System.currentTimeMillis()));
                            } else {
                                dispatcher.installApk(appInfo, task, apkFile, 1);
                            }
                        } else {
                            // MD5 mismatch: reports code 13060012, the same code
                            // DownloadResultCallback sets, then restarts the download.
                            new ErrorLogReporter(13060012, "").setAdId(appInfoObj.getAdId()).setAdSpaceId(appInfo.getAd().getSlotId()).report();
                            startDownloadFlow(appInfo, downloadUrlToUse, channelId, channelName, channelDesc, windowState);
                        }
                    }

                } catch (Exception ex) {
                    AdLogger.logThrowable(ex);
                }
                return;
            }
            // Tries to launch the installed app by the task's package, then by channelId. If
            // neither launches and either one is disabled, a toast is shown; otherwise the APK is
            // downloaded. This case never updates taskTracker.
            case 6:
                // The braces around cases 1 and 3 keep their own task variables from clashing with
                // this switch-scope declaration.
                DownloadTask2 task = DownloadEventCenter.getInstance().findTaskByKey(pkgName);
                if (task != null && ConfigChecker.launchApp(task.getPackageName())) {
                    updateChannel(channelId, task.getPackageName(), appInfo);
                    // The stored package name is refreshed before launchOrPrompt reports and
                    // clicks.
                    launchOrPrompt(adKey, appInfo, windowState);
                    LeaveAppManager.getInstance().notifyLeaveApp();
                    return;
                } else {
                    if (ConfigChecker.launchApp(channelId)) {
                        launchOrPrompt(adKey, appInfo, windowState);
                        LeaveAppManager.getInstance().notifyLeaveApp();
                        return;
                    }

                    if ((task != null && ConfigChecker.isDisabled(task.getPackageName())) || ConfigChecker.isDisabled(channelId)) {
                        AppContext.showToast("" + "应用已被禁止启动");
                        return;
                    }
                }
                startDownloadFlow(appInfo, downloadUrlToUse, channelId, channelName, channelDesc, windowState);
                return;
            default:
                return;
        }

        // Reached for codes 0, 2, 4 and 5.
        startDownloadFlow(appInfo, downloadUrlToUse, channelId, channelName, channelDesc, windowState);
        taskTracker.addValue(pkgName, adKey);
    }

    /**
     * 更新应用包名
     *
     * @param channelId 渠道id
     * @param pkg       apk包名
     * @param appInfo   广告实体类
     */
    private static void updateChannel(String channelId, String pkg, AdSlotInfo appInfo) {
        // An empty pkg or a null appInfo changes nothing. Otherwise the package name is replaced
        // and re-cached only when channelId is empty or differs; for example, channelId "a.b" with
        // pkg "a.c" stores "a.c".
        if (TextUtils.isEmpty(pkg) || appInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(channelId) || !pkg.equals(channelId)) {
            appInfo.getAd().getAction().packageName = pkg;
            AdCache.cache(appInfo);
        }
    }

    /**
     * 根据缓存状态上报启动事件
     *
     * @param key         广告key
     * @param appInfo     广告实体类
     * @param windowState 窗口状态
     */
    private static void launchOrPrompt(String key, AdSlotInfo appInfo, int windowState) {
        // The first call after the ad is cached under key takes this branch and removes the key.
        // Every later call for that key takes the secondary branch and event 65, until the ad is
        // cached again.
        if (AdCache.contains(key)) {
            AdLogger.debug("" + appInfo.getAd().getSlotId() + "" + appInfo.getAd().getAdId());
            new AdReportEvent(appInfo.getAdSpaceId(), 61, 0, windowState).setAdId(appInfo.getAd().getAdId()).setLevel(appInfo.getAd().getLevel()).send();

            appInfo.getAd().onPrimaryClick();
            AdCache.remove(key);
        } else {
            appInfo.getAd().onSecondaryClick();
            new AdReportEvent(appInfo.getAdSpaceId(), 65, 0, windowState).setAdId(appInfo.getAd().getAdId()).setLevel(appInfo.getAd().getLevel()).send();
        }
    }

    /**
     * 开始下载的流程
     *
     * @param appInfo     广告实体类
     * @param appUrl      下载地址
     * @param channelId   渠道id
     * @param channelName 渠道名字
     * @param channelDesc 渠道描述
     * @param windowState 窗口状态
     */
    private void startDownloadFlow(AdSlotInfo appInfo, String appUrl, String channelId, String channelName, String channelDesc, int windowState) {
        // A null appInfo does nothing. Event 41 and the status reset to 0 happen before the
        // network check, so both occur even offline, when no download starts.
        if (appInfo != null) {
            new AdReportEvent(appInfo.getAdSpaceId(), 41, 0, windowState).setAdId(appInfo.getAd().getAdId()).send();
            appInfo.getAd().setStatus(0);
            if (NetworkUtil.isNetworkAvailable()) {
                AppContext.showToast("" + "应用开始下载");

                String url = appInfo.getAd().resolveUrl(appUrl);
                // The download key is the ad's package name, which findTaskByKey uses throughout
                // this class.
                String key = appInfo.getAd().getPackageName();
                enqueueDownload(appInfo, url, channelId, channelName, key, channelDesc);
            } else {
                AppContext.showToast("");
            }
        }
    }

    /**
     * An empty URL is reported and nothing is queued. Otherwise the task starts with the ad id and
     * a null other value, and the ad slot is cached under the new task's title, which is how
     * onEvent finds it later.
     */
    private synchronized void enqueueDownload(AdSlotInfo appInfo, String appUrl, String channelId, String channelName, String key, String channelDesc) {
        if (TextUtils.isEmpty(appUrl)) {
            new ErrorLogReporter(13060008, "download url empty")
                    .setAdSpaceId(appInfo.getAd().getSlotId()).setAdId(appInfo.getAd().getAdId()).report();
            return;
        }

        DownloadTask2 newTask = DownloadEventCenter.getInstance().startTask(
                appUrl, appInfo.getAd().getAdId(),
                StorageDirs.getApkDir(), "", channelId, channelName, DownloadConfig.apkDirName, key, channelDesc, null);
        appInfoCache.put(newTask.getTitle(), appInfo);
        packageTracker.addValue(key, appInfo.getAd().getAdId());

        if (newTask.getId() != -1 && Constants.notifyHandlerEnabled) {
            // With notifications on, notifyHandler's entry for the new id is stopped right after
            // the task starts.
            notifyHandler.stopTask(newTask.getId(), newTask.getReferer());
        }
    }



    /**
     * Marks the package's download with other "true". With no task, it starts one under the
     * package name. With a task not in status 3, it marks, saves and retries it and drops any
     * earlier ad-slot binding and tracker entries. Status 3 tasks are left alone; in the other two
     * cases pendingAppInfos keeps the first ad slot seen for the package.
     */
    public final void syncDownloadState(AdSlotInfo appInfo) {
        String appUrl = appInfo.getAd().getAction().url;
        String channelId = appInfo.getAd().getAction().packageName;
        String channelName = appInfo.getAd().getAction().name;
        String channelDesc = appInfo.getAd().getAction().md5;
        String key = appInfo.getAd().getPackageName();
        DownloadTask2 task = DownloadEventCenter.getInstance().findTaskByKey(key);
        if (task == null) {
            DownloadEventCenter.getInstance().startTask(appUrl, key,
                    StorageDirs.getApkDir(), "", channelId, channelName, DownloadConfig.apkDirName, key, channelDesc, "true");
            if (!pendingAppInfos.containsKey(key)) {
                pendingAppInfos.put(key, appInfo);
            }
        } else if (task.getStatus() != 3) {
            task.setOther("true");
            // updateTask stores the new other value before retryTask is called.
            DownloadEventCenter.getInstance().updateTask(task);
            DownloadEventCenter.getInstance().retryTask(task);
            // Removing the title from appInfoCache lets handleDownloadRequest case 1 adopt the
            // task again on the next request.
            if (appInfoCache.containsKey(task.getTitle())) {
                appInfoCache.remove(task.getTitle());

                packageTracker.removeKey(appInfo.getAd().getPackageName());
                taskTracker.removeKey(appInfo.getAd().getPackageName());

                if (task.getId() != -1 && Constants.notifyHandlerEnabled) {
                    notifyHandler.removeTask(task.getId());
                }
            }

            if (!pendingAppInfos.containsKey(key)) {
                pendingAppInfos.put(key, appInfo);
            }
        }

    }


    /**
     * 恢复未执行的安装
     */
    public final void resumePendingNotifications() {
        // Re-raises install notifications for downloads that were logged but are still not
        // installed. A record qualifies when it is old enough, its task file exists and the file
        // passes the MD5 check. Any Throwable abandons the scan before removal, so every record
        // stays listed for the next call.
        try {
            HashSet<String> removeKeySet = new HashSet<>();
            Map<String, JSONObject> apkList = UninstallApkList.getUninstallApps();
            for (JSONObject json : apkList.values()) {
                DownloadRecord record = DownloadRecord.fromJson(json);
                new StringBuilder("time:").append(RemoteConfig.getInt("notification_time", 6));
                // Compares record age in milliseconds. With the default multiplier of 6 and the
                // declared base, a record qualifies once it is more than 3,600,000 × 6 =
                // 21,600,000 ms old.
                if (System.currentTimeMillis() - record.time > expireIntervalMs * RemoteConfig.getInt("notification_time", 6)) {

                    DownloadTask2 task = DownloadEventCenter.getInstance().findTaskByKey(record.downloadKey);
                    if (task != null) {
                        File file = new File(task.getPath() + task.getFileName());
                        if (file.exists() && FileUtils.verifyMd5(file, task.getGroup())) {
                            downloadTasks.put(task.getId(), task);

                            String md5;
                            try {
                                // If hashing throws, an empty MD5 is recorded rather than skipping
                                // the record.
                                md5 = Md5Utils.getFileMd5(file);
                            } catch (Throwable ignored) {
                                md5 = "";
                            }

                            // This may be null when AdCache no longer holds record.key; only the
                            // pendingAppInfos step tests for that.
                            AdSlotInfo info = AdCache.get(record.key);

                            InstallRecord record1 = InstallRecord.create(3, info, md5);
                            dispatcher.registerRecord(record.pkg, info, record1);

                            if (!TextUtils.isEmpty(task.getOther()) && info != null
                                    && !pendingAppInfos.containsKey(info.getAd().getPackageName())) {
                                pendingAppInfos.put(info.getAd().getPackageName(), info);
                            }

                            // The notification text is the task's referer, or nothing if it is
                            // empty, followed by a fixed message.
                            String desc = ((TextUtils.isEmpty(task.getReferer())) ? "" : task.getReferer())
                                    + "\u672a\u5b89\u88c5\uff0c\u5df2\u4e0b\u8f7d\u5b8c\u6210\uff0c\u70b9\u51fb\u5b89\u88c5";
                            // Restarts by the notification id saved in the record, not by the task
                            // id, and without the -1 check used elsewhere.
                            notifyHandler.restartTask(record.notificationId, desc);
                            removeKeySet.add(record.pkg);
                        }
                    }
                }
            }

            // Removes processed records by record.pkg, and only after the whole scan succeeds.
            UninstallApkList.removeAll(removeKeySet);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The getters return the live structures themselves, so callers that change them change this
     * manager's state.
     */
    public final StringSetMap getPackageCache() {
        return packageTracker;
    }

    public final StringSetMap getTaskCache() {
        return taskTracker;
    }

    public final Map<String, Set<String>> getPackageTags() {
        return packageTags;
    }


    /**
     * Always returns false.
     */
    public final boolean isEnabled() {
        return false;
    }

    /**
     * Turns package-level status into callbacks addressed to key sets. Each method does nothing
     * without a callback, otherwise reads the package's keys and posts a matching runnable to the
     * UI thread. Removed, finished, cancelled and message clear tracker entries only after the
     * keys are read, so the runnable still receives them.
     */
    final class CallbackDispatcher {
        private AppDownloadManager2 owner = AppDownloadManager2.this;

        /**
         * The posted runnables read this field when they run, not when they are posted.
         */
        AdEventParams callback;

        public final void setCallback(AdEventParams callback) {
            this.callback = callback;
        }

        public final AdEventParams getCallback() {
            return callback;
        }

        public final void dispatchReady(String key) {
            if (callback != null) {
                Set<String> keys = owner.packageTracker.getValues(key);
                AppContext.runOnUiThread(new ReadyRunnable(this, keys));
            }
        }

        public final void dispatchProgress(String key, int progress) {
            if (callback != null) {
                Set<String> keys = owner.packageTracker.getValues(key);
                // Progress is delivered at once on the main thread and posted from other threads;
                // the other methods always post.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    callback.onProgress(keys, progress);
                } else {
                    AppContext.runOnUiThread(new ProgressRunnable(this, keys, progress));
                }
            }
        }

        public final void dispatchRemoved(String key) {
            if (callback != null) {
                Set<String> keys = owner.packageTracker.getValues(key);
                owner.packageTracker.removeKey(key);
                AppContext.runOnUiThread(new RemovedRunnable(this, keys));
            }
        }

        public final void dispatchFinished(String key) {
            if (callback != null) {
                Set<String> keys = owner.packageTracker.getValues(key);
                owner.packageTracker.removeKey(key);
                owner.taskTracker.removeKey(key);
                // The finished package's keys move into packageTags, replacing any earlier set for
                // that package.
                owner.packageTags.put(key, keys);
                AppContext.runOnUiThread(new FinishedRunnable(this, keys));
            }
        }

        public final void dispatchCancelled(String key) {
            if (callback != null) {
                Set<String> keys = owner.packageTracker.getValues(key);
                owner.packageTracker.removeKey(key);
                owner.taskTracker.removeKey(key);
                AppContext.runOnUiThread(new CancelledRunnable(this, keys));
            }
        }

        public final void dispatchFailed(String key) {
            if (callback != null) {
                Set<String> keys = owner.packageTracker.getValues(key);
                AppContext.runOnUiThread(new FailedRunnable(this, keys));
            }
        }

        public final void dispatchPending(String key) {
            if (callback != null) {
                Set<String> keys = owner.packageTracker.getValues(key);
                AppContext.runOnUiThread(new PendingRunnable(this, keys));
            }
        }

        public final void dispatchMessage(String key, String message) {
            if (callback != null) {
                // Messages are addressed through taskTracker rather than packageTracker, and they
                // drain it for the package.
                Set<String> keys = owner.taskTracker.getValues(key);
                owner.taskTracker.removeKey(key);
                AppContext.runOnUiThread(new MessageRunnable(this, keys, message));
            }
        }
    }
}
