package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import com.ak.torch.base.model.AdRequestInfo;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Pull-live: the app leaving the foreground wakes a whitelisted app its ad installed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PullLiveTest.Settings.class)
public class PullLiveTest {
    private static final String TARGET = "com.netease.newsreader.activity";

    /** The torch's settings have no source in the tree: this stands in for an update turning pull-live on. */
    @Implements(RemoteConfig.class)
    public static class Settings {
        static boolean pullLive;

        @Implementation
        protected static boolean getBoolean(String key, boolean defaultValue) {
            return key.startsWith("pull_live_") ? pullLive : defaultValue;
        }
    }

    private static List<String> reports() {
        return ShadowLog.getLogsForTag("TorchAd").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("report ")).collect(Collectors.toList());
    }

    private static void assertReported(String... parts) {
        assertTrue(reports().toString(), reports().stream().anyMatch(report -> {
            for (String part : parts) {
                if (!report.contains(part)) {
                    return false;
                }
            }
            return true;
        }));
    }

    @Test
    public void leavingTheForegroundWakesTheTargetAndItsNotificationOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo target = new PackageInfo();
        target.packageName = TARGET;
        target.applicationInfo = new ApplicationInfo();
        target.applicationInfo.packageName = TARGET;
        shadowOf(app.getPackageManager()).installPackage(target);
        shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon(TARGET,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        ComponentName article = new ComponentName(TARGET, TARGET + ".ArticleActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(article);
        IntentFilter link = new IntentFilter(Intent.ACTION_VIEW);
        link.addDataScheme("newsapp");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(article, link);

        // Its ad installed it (ApkInstaller's call) before a settings update turned pull-live on.
        ApiAdItem ad = new ApiAdItem(new JSONObject().put("adid", "ad31").put("title", "News").put("desc", "Today")
                .put("deeplink", "newsapp://article/1"), new AdRequestInfo("app", "req", "space3", "src", 0L, 0, 7, 0));
        PullLiveController.getInstance().onForeground(TARGET, ad);
        Settings.pullLive = true;

        BaseApplication.instance.setOnForeground(true);
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 100 && reports().size() < 2; i++) {
            Thread.sleep(50);
        }
        assertReported("\"space\":\"space3\"", "\"type\":110", "\"adid\":\"ad31\"", "\"done\":true");
        assertReported("\"type\":112", "\"done\":true");
        Intent wake = shadowOf(app).getAllStartedServices().stream()
                .filter(started -> TARGET.equals(started.getComponent().getPackageName())).findFirst().get();
        assertEquals("com.netease.nr.biz.awake.service.MutualWakeUpService", wake.getComponent().getClassName());
        assertEquals(app.getPackageName(), wake.getStringExtra("source"));

        ShadowNotificationManager notifications = shadowOf(AppContext.getNotificationManager());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("News", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Today", shown.extras.getString(Notification.EXTRA_TEXT));
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("newsapp://article/1"), opened.getData());
        assertEquals(TARGET, opened.getPackage());
        assertReported("\"type\":111", "\"done\":true", "\"open\":1");
    }
}
