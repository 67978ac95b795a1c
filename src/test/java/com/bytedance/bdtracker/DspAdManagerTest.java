package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.ixrator.app.ui.activity.SplashScreenActivity;
import com.ixrator.mod.ad.api.AdTimerTask;
import com.moduyues.stubs.AdConfigServer;
import com.moduyues.stubs.DspServer;
import com.moduyues.stubs.StubServer;
import com.zz.sdk.core.banner.BannerController;
import com.zz.sdk.core.common.receiver.AppBroadcastReceiver;
import com.zz.sdk.core.common.dsp.ZZAdEntity;
import com.zz.sdk.core.common.receiver.DspBroadcastReceiver;
import com.zz.sdk.core.common.view.DetailWebView;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DspAdManagerTest {
    private Bundle shown, closed;

    @BeforeClass
    public static void startServer() throws Exception {
        DspServer.start();
    }

    private final AdFacade.AdEventListener listener = new AdFacade.AdEventListener() {
        @Override
        public void onAdShown(String slotId, Bundle param) {
            shown = param;
        }

        @Override
        public void onAdClosed(String slotId, Bundle param) {
            closed = param;
        }
    };

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void initRegistersInstallAndHomeReceivers() {
        Application app = RuntimeEnvironment.getApplication();
        AdFacade.init(app);
        boolean install = false, home = false;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            install |= w.broadcastReceiver instanceof AppBroadcastReceiver && w.intentFilter.hasAction(Intent.ACTION_PACKAGE_ADDED);
            home |= w.broadcastReceiver instanceof DspBroadcastReceiver && w.intentFilter.hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        }
        assertTrue(install);
        assertTrue(home);
    }

    @Test
    public void bannerFromTheGroupsDspIsShownAndReported() throws Exception {
        RelativeLayout root = showBanner();
        assertEquals(1, root.getChildCount());
        assertTrue(DspServer.reports.contains("/show?id=1"));

        // a show URL with a delay waits off the main thread
        ZZAdEntity entity = (ZZAdEntity) shown.getSerializable("zzAdEntity");
        entity.setEventShowUrlMap(java.util.Collections.singletonMap(1500L, java.util.Collections.singletonList("http://track.ads.example/show?id=late")));
        long start = System.currentTimeMillis();
        DspStatReporter.reportShow(RuntimeEnvironment.getApplication(), entity);
        assertTrue(System.currentTimeMillis() - start < 1000);
        waitFor(() -> DspServer.reports.contains("/show?id=late"));
        assertTrue(DspServer.reports.contains("/show?id=late"));
    }

    private RelativeLayout showBanner() throws Exception {
        return show(101, 1);
    }

    /** Shows the ad of a group (101 banner, 102 interstitial, 103 splash, 105 feed) with its sequence. */
    private RelativeLayout show(long groupId, int sequence) throws Exception {
        AdFacade.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout root = new RelativeLayout(activity);
        activity.setContentView(root);
        AdFacade.showAd(root, 1, groupId, sequence, listener);
        waitFor(() -> shown != null && root.getChildCount() > 0 && DspServer.reports.contains("/show?id=1"));
        return root;
    }

    @Test
    public void homeKeyHidesTheAd() throws Exception {
        RelativeLayout root = showBanner();
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.GONE, root.getVisibility());
    }

    @Test
    public void bannerReleasedWhileItsImageLoadsDoesNotCrash() throws Exception {
        showBanner();
        BannerController controller = new BannerController(new RelativeLayout(RuntimeEnvironment.getApplication()));
        controller.showAd((ZZAdEntity) shown.getSerializable("zzAdEntity"));
        controller.releaseAd();
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void interstitialIsShownInTheLayout() throws Exception {
        RelativeLayout root = show(102, 2);
        assertEquals(41, ((ZZAdEntity) shown.getSerializable("zzAdEntity")).getViewType());
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void feedAdIsANativeItemOfTheFeed() throws Exception {
        RelativeLayout root = show(105, 4);
        assertEquals(4, ((ZZAdEntity) shown.getSerializable("zzAdEntity")).getDspType());
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void splashIsShownInTheLayout() throws Exception {
        RelativeLayout root = show(103, 3);
        assertEquals(61, ((ZZAdEntity) shown.getSerializable("zzAdEntity")).getViewType());
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void installOfTheAdvertisedAppIsReportedAndTold() throws Exception {
        showBanner();
        ZZAdEntity entity = (ZZAdEntity) shown.getSerializable("zzAdEntity");
        entity.setPackageName("com.example.adapp");
        AdAppInfoDao.getInstance().saveEntity(7, DspAdRecord.fromAdEntity(entity));
        new AppBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.adapp")));
        waitFor(() -> DspServer.reports.contains("/install?id=1") && !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertTrue(DspServer.reports.contains("/install?id=1"));
        Intent told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("com.example.adapp", told.getStringExtra("package"));
    }

    @Test
    public void downloadThatIsNoApkWaitsToRetry() throws Exception {
        ZZAdEntity entity = clickToDownload("http://360.ads.example/apk/1.apk");
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> {
            DownloadTaskInfo task = DownloadDatabase.queryByOriginalUri(app, entity.getDownloadUrl());
            return task != null && task.status == 194;
        });
        DownloadTaskInfo task = DownloadDatabase.queryByOriginalUri(app, entity.getDownloadUrl());
        assertEquals(194, task.status);
        assertEquals(1, task.failedCount);
    }

    @Test
    public void downloadedApkIsOfferedForInstallAndAgainWhenTheReminderIsDue() throws Exception {
        com.ak.torch.TorchTestAds.forgetDownloads();
        clickToDownload("http://360.ads.example/apk/2.apk");
        awaitInstall();

        DspAdRecord due = new DspAdRecord();
        due.setType(AdAppInfoDao.getInstance().queryInstallable().get(0).getType());
        due.setLastModifiedTime(System.currentTimeMillis() - 5 * 60 * 60 * 1000);
        AdAppInfoDao.getInstance().updateByEntity(due);
        // an earlier test's timer may have passed the reminder's 10-minute gate
        PrefsStore.getInstance().putLong("last_load_handle_install_time", 0);
        new AdTimerTask().run();
        awaitInstall();
    }

    @Test
    public void aQuickDownloadStoresItsOwnTimeNotTheEpoch() throws Exception {
        com.ak.torch.TorchTestAds.forgetDownloads();
        clickToDownload("http://360.ads.example/apk/2.apk");
        awaitInstall();
        DownloadTaskInfo task = DownloadDatabase.queryByOriginalUri(RuntimeEnvironment.getApplication(), "http://360.ads.example/apk/2.apk");
        // the record outlives the test (its DAO is a singleton): drop it so a later click downloads again
        AdAppInfoDao.getInstance().queryInstallable().forEach(record -> AdAppInfoDao.getInstance().deleteById(record.getType()));
        assertTrue(String.valueOf(task.lastUpdateTime), task.lastUpdateTime < 60_000);
    }

    /** Shows the banner and clicks its ad as an APK download from url. */
    private ZZAdEntity clickToDownload(String url) throws Exception {
        showBanner();
        ZZAdEntity entity = (ZZAdEntity) shown.getSerializable("zzAdEntity");
        entity.setActionType(3);
        entity.setDownloadUrl(url);
        DspAdManager.lastClickTime = 0;
        DspAdManager.handleAdClick(entity, null);
        return entity;
    }

    private void awaitInstall() throws InterruptedException {
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("com.moduyues.freereader.fileprovider", install[0].getData().getAuthority());
    }

    @Test
    public void clickOpensTheLandingPageAndIsReported() throws Exception {
        showBanner();
        DspAdManager.lastClickTime = 0;
        DspAdManager.handleAdClick((ZZAdEntity) shown.getSerializable("zzAdEntity"), null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DetailWebView.class.getName(), started.getComponent().getClassName());
        assertEquals("http://landing.ads.example/1", started.getStringExtra("url"));
        waitFor(() -> DspServer.reports.contains("/click?id=1"));
        assertTrue(DspServer.reports.contains("/click?id=1"));
    }

    @Test
    public void pollUploadsTheShowStatistics() throws Exception {
        // an earlier init (DspAdManager2's) may have uploaded within the 5-minute throttle: use a fresh uploader
        java.lang.reflect.Field uploader = DspStatisticsUploader.class.getDeclaredField("instance");
        uploader.setAccessible(true);
        uploader.set(null, null);
        showBanner();
        new AdTimerTask().run();
        waitFor(() -> DspServer.reports.stream().anyMatch(r -> r.startsWith("/ps/offlineStatConfirm.do")));
        assertTrue(DspServer.reports.stream().anyMatch(r -> r.startsWith("/ps/dspofferlineStatNew.do?")));
        assertTrue(DspServer.reports.stream().anyMatch(r -> r.startsWith("/ps/offlineStatConfirm.do")));
    }

    @Test
    public void adManagerInitSetsThePublicIpFromTheDomainConfig() throws Exception {
        AdConfigServer.start();
        SplashScreenActivity.publicIp = null;
        AdManager.getInstance(RuntimeEnvironment.getApplication()).init();
        waitFor(() -> SplashScreenActivity.publicIp != null);
        assertEquals("127.0.0.1", SplashScreenActivity.publicIp);
    }

    @Test
    public void deviceIdIsMadeAndKeptThoughItsStoresCannotLoad() {
        AdFacade.init(RuntimeEnvironment.getApplication());
        String mid = DeviceInfoUtils.getMid(RuntimeEnvironment.getApplication());
        assertTrue(mid.startsWith("ssid"));
        assertEquals(mid, DeviceInfoUtils.getMid(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void storedConfigsServeWhileTheConfigServerIsDown() throws Exception {
        showBanner();
        StubServer.unregister("test-server.example");
        try {
            List<DspConfig> configs = new ArrayList<>();
            DspConfigLoader.getInstance().loadConfig(101, new DspConfigLoader.LoadCallback() {
                @Override
                public void onSuccess(List<DspConfig> list) {
                    configs.addAll(list);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                }
            });
            waitFor(() -> !configs.isEmpty());
            assertEquals("dsp_21343060", configs.get(0).getDspId());
        } finally {
            DspServer.start();
        }
    }

    @Test
    public void dspThatFailsClosesAfterTheMinuteTimeout() throws Exception {
        AdFacade.init(RuntimeEnvironment.getApplication());
        AdFacade.showAd(new RelativeLayout(RuntimeEnvironment.getApplication()), 1, 104, 1, listener);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(59));
        assertEquals(null, closed);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertNotNull(closed);
        assertEquals(null, shown);
    }

    @Test
    public void groupWithoutDspClosesWithAMessage() throws Exception {
        AdFacade.init(RuntimeEnvironment.getApplication());
        AdFacade.showAd(new RelativeLayout(RuntimeEnvironment.getApplication()), 1, 999, 1, listener);
        waitFor(() -> closed != null);
        assertNotNull(closed.getString(AdFacade.AdEventListener.KEY_MSG));
    }

    @Test
    public void cacheCleanWithoutMountedStorageKeepsTheAppsOwnFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        long fourDaysAgo = System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000;
        File prefs = new File(app.getCacheDir().getParentFile(), "shared_prefs/old.xml");
        prefs.getParentFile().mkdirs();
        prefs.createNewFile();
        prefs.setLastModified(fourDaysAgo);
        File oldImage = new File(DspFileUtils.getImageDir(app), "old");
        oldImage.createNewFile();
        oldImage.setLastModified(fourDaysAgo);
        DspFileUtils.cleanAppCache(app);
        assertTrue(prefs.exists());
        assertFalse(oldImage.exists());
    }

    @Test
    public void dspRequestsSendTheDeviceIdsTheSimAndTheScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdFacade.init(app);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf(DeviceUtils.getTelephonyManager(app)).setDeviceId("860000000000001");
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf(DeviceUtils.getTelephonyManager(app)).setSubscriberId("460011234567890");
        shadowOf(DeviceUtils.getTelephonyManager(app)).setSimOperator("46001");
        int dpi = app.getResources().getDisplayMetrics().densityDpi;

        String adView = request(new AdViewDsp(), "dsp_25919584", "http://track.ads.example/adview");
        assertTrue(adView, adView.contains("&nop=46001&imsi=460011234567890&"));
        String ssp = request(new DspAdRequest(), "dsp_23332323", "http://test-server.example/ssp");
        String data = ChecksumUtils.decode(java.net.URLDecoder.decode(ssp.substring(ssp.indexOf("data=") + 5).split("&")[0], "UTF-8"));
        assertTrue(data, data.contains("\"imsi\":\"460011234567890\"") && data.contains("\"simOp\":\"46001\"") && data.contains("\"dpi\":" + dpi));
        String iflytek = request(new IflytekDspAdapter(), "dsp_27040896", "http://test-server.example/iflytek");
        assertTrue(iflytek, iflytek.contains("\"operator\":\"46001\"") && iflytek.contains("\"density\":\"" + dpi + "\""));
        assertTrue(iflytek, iflytek.contains("\"adid\":\"a1b2c3\"") && iflytek.contains("\"imei\":\"860000000000001\"")
                && iflytek.contains("\"orientation\":\"0\""));
    }

    /** Has the DSP ask its config's URL for an ad and answers the request the DSP server got. */
    private String request(com.zz.sdk.core.common.dsp.DspAdLoader dsp, String dspId, String url) throws Exception {
        String path = url.substring(url.indexOf('/', 7)) + "?";
        dsp.loadAd(0, 0, DspConfig.fromJson(new JSONObject().put("dspId", dspId).put("url", url)), new DspAdManager.LoadCallback() {
            public void onAdLoaded(ZZAdEntity entity) {}
            public void onResourceLoaded(ZZAdEntity entity) {}
            public void onError(int errorCode) {}
        });
        waitFor(() -> DspServer.reports.stream().anyMatch(r -> r.startsWith(path)));
        return DspServer.reports.stream().filter(r -> r.startsWith(path)).findFirst().get();
    }

    @Test
    public void urlEncodedAdDataIsParsed() throws Exception {
        DspAdResponse response = new DspAdResponse();
        response.parseResponse(new JSONObject().put("code", 0)
                .put("data", URLEncoder.encode("{\"requestId\":\"r1\",\"adList\":[]}", "UTF-8")));
        assertEquals("r1", response.getRequestId());
    }
}
