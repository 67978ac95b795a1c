package com.bytedance.bdtracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import com.ak.torch.TorchTestAds;
import com.ak.torch.base.model.AdRequestInfo;
import com.moduyues.stubs.TorchCdnServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The torch APK flow as a download click starts it (AdActionHelper.openPath, method 104001). */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadFlowTest {
    private static final String URL = "http://img.example/reader-game.apk";
    private static final String MD5 = "0e68a80513050f14ba8cf090b15d1203";
    private final List<String> events = new ArrayList<>();
    private Application app;
    private byte[] apk;

    @Before
    public void setUp() throws Exception {
        TorchTestAds.forgetDownloads();
        TorchCdnServer.start();
        app = RuntimeEnvironment.getApplication();
        apk = Files.readAllBytes(Paths.get("stubs/server/torch-cdn/reader-game.apk"));
        AppDownloadManager2.getInstance().setDispatchCallback(new Recorder());
    }

    @After
    public void tearDown() throws Exception {
        ComponentRegistry.getInstance().unregister(AppDownloadManager2.getInstance());
        TorchTestAds.forgetDownloads();
        Constants.notifyHandlerEnabled = false;
        Constants.installedPageEnabled = false;
    }

    private static ApiAdItem ad(String adId, String pkg, String md5) throws Exception {
        JSONObject action = new JSONObject().put("app_pkg", pkg).put("url", URL).put("app_name", "Reader Game").put("app_md5", md5);
        ApiAdItem ad = new ApiAdItem(new JSONObject().put("adid", adId).put("actiontype", 1).put("action", action),
                new AdRequestInfo("app", "req", "space1", "src", 0L, 0, 7, 0));
        AdCache.cache(ad);
        return ad;
    }

    private Intent awaitStarted() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing started; events " + events);
    }

    @Test
    public void clickedAdDownloadsItsApkChecksItAndHandsItToTheInstaller() throws Exception {
        ad("ad21", "com.example.game21", MD5);
        AdActionHelper.openPath("ad21");

        Intent install = awaitStarted();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.moduyues.freereader.torchadsdkprovider", install.getData().getAuthority());
        assertArrayEquals(apk, Files.readAllBytes(Paths.get(StorageDirs.getApkDir() + "reader-game.apk")));
        assertTrue(events.toString(), events.contains("ready [ad21]"));
        assertTrue(events.toString(), events.contains("progress [ad21] 100"));
        assertTrue(events.toString(), events.contains("removed [ad21]"));
    }

    @Test
    public void installedAppOpensTheInstalledPage() throws Exception {
        Constants.installedPageEnabled = true;
        Constants.installedAdSpaceIds = new String[]{"space7", "space8"};
        ad("ad22", "com.example.game22", MD5);
        AdActionHelper.openPath("ad22");
        awaitStarted();

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game22";
        shadowOf(app.getPackageManager()).installPackage(installed);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game22")));

        Intent page = awaitStarted();
        assertEquals("com.ak.torch.shell.landingpage.TorchActivity", page.getComponent().getClassName());
        assertEquals(4, page.getIntExtra("type", 0));
        assertEquals("com.example.game22", page.getStringExtra("extra_package"));
        assertEquals("ad22", page.getStringExtra("key"));
        assertTrue(events.toString(), events.contains("message [ad22] com.example.game22"));
    }

    @Test
    public void downloadNotificationEndsFinishedAndItsTapInstalls() throws Exception {
        Constants.notifyHandlerEnabled = true;
        ad("ad23", "com.example.game23", MD5);
        AdActionHelper.openPath("ad23");
        awaitStarted();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        ShadowNotificationManager notifications = shadowOf(AppContext.getNotificationManager());
        Notification finished = notifications.getAllNotifications().get(0);
        assertEquals("应用Reader Game下载完成", finished.extras.getString(Notification.EXTRA_TITLE));
        finished.contentIntent.send();
        Intent install = awaitStarted();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals(0, notifications.size());
    }

    @Test
    public void pausedDownloadResumesFromItsPartialFile() throws Exception {
        ad("ad26", "com.example.game26", "");
        DownloadTask2 paused = new DownloadTask2().setUrl(URL).setTitle("ad26").setPath(StorageDirs.getApkDir())
                .setFileName("reader-game.apk").setCookie(DownloadConfig.apkDirName).setKey("com.example.game26");
        paused.setTotalLength(apk.length);
        paused.setStatus(2);
        new DownloadTaskDao().insertIfAbsent(paused);
        new File(StorageDirs.getApkDir()).mkdirs();
        Files.write(Paths.get(StorageDirs.getApkDir() + "reader-game.apk.tmp"), new byte[100]);

        AdActionHelper.openPath("ad26");
        awaitStarted();
        byte[] resumed = apk.clone();
        Arrays.fill(resumed, 0, 100, (byte) 0);
        assertArrayEquals(resumed, Files.readAllBytes(Paths.get(StorageDirs.getApkDir() + "reader-game.apk")));
    }

    @Test
    public void apkFailingItsCheckIsDeletedAndNotInstalled() throws Exception {
        ad("ad24", "com.example.game24", "00000000000000000000000000000000");
        AdActionHelper.openPath("ad24");
        for (int i = 0; i < 200 && !events.contains("failed [ad24]"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(events.toString(), events.contains("failed [ad24]"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(StorageDirs.getApkDir() + "reader-game.apk").exists());
    }

    @Test
    public void installedAppIsOpenedInsteadOfDownloaded() throws Exception {
        ComponentName main = new ComponentName("com.example.game25", "com.example.game25.MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        ad("ad25", "com.example.game25", MD5);

        AdActionHelper.openPath("ad25");
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        assertNull(DownloadEventCenter.getInstance().findTaskByKey("com.example.game25"));
    }

    private final class Recorder implements AdEventParams {
        @Override
        public void onReady(Set<String> keys) {
            events.add("ready " + keys);
        }

        @Override
        public void onProgress(Set<String> keys, int progress) {
            events.add("progress " + keys + " " + progress);
        }

        @Override
        public void onRemoved(Set<String> keys) {
            events.add("removed " + keys);
        }

        @Override
        public void onFinished(Set<String> keys) {
            events.add("finished " + keys);
        }

        @Override
        public void onCancelled(Set<String> keys) {
            events.add("cancelled " + keys);
        }

        @Override
        public void onFailed(Set<String> keys) {
            events.add("failed " + keys);
        }

        @Override
        public void onPending(Set<String> keys) {
            events.add("pending " + keys);
        }

        @Override
        public void onMessage(Set<String> keys, String message) {
            events.add("message " + keys + " " + message);
        }
    }
}
