package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ak.torch.TorchTestAds;
import com.ak.torch.base.model.AdRequestInfo;
import com.ak.torch.shell.landingpage.TorchActivity;
import com.moduyues.stubs.AppDetailServer;
import com.moduyues.stubs.TorchCdnServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The app-detail page as AdActionHelper.openLandingPage opens it: TorchActivity with type 3. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailActivityTest {
    @Test
    public void appDetailShowsTheAppAndItsDetailsDownloadsOnTapAndClosesOnBack() throws Exception {
        TorchTestAds.forgetDownloads();
        TorchCdnServer.start();
        AppDetailServer.start();
        AdCache.cache(new ApiAdItem(new JSONObject("{\"adid\":\"ad5\",\"pkg\":\"com.example.game\","
                + "\"action\":{\"app_pkg\":\"com.example.game\",\"app_size\":1536,\"url\":\"http://img.example/game.apk\"},"
                + "\"ad_info\":{\"logo\":\"http://img.example/creative.png\",\"title\":\"Game\"}}"),
                new AdRequestInfo("app", "req", "space5", "src", 0L, 0, 7, 0)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TorchActivity.class).putExtra("type", 3)
                .putExtra("packageName", "com.example.game").putExtra("key", "ad5").putExtra("cacheType", 0);
        TorchActivity activity = Robolectric.buildActivity(TorchActivity.class, intent).setup().get();
        AppDetailActivity page = ReflectionHelpers.getField(activity, "page");
        List<String> texts = new ArrayList<>();
        collectTexts(activity.findViewById(android.R.id.content), texts);
        assertTrue(texts.containsAll(Arrays.asList("Game", "1.50KB")));
        assertEquals("下载安装", page.downloadButton.getText().toString());

        for (int i = 0; i < 100 && page.briefView.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("com.example.game: a game for everyone.", page.briefView.getText().toString());
        assertEquals("1234.57万人在用", page.downloadCountView.getText().toString());
        assertEquals(2, page.screenshotContainer.getChildCount());

        page.downloadButton.performClick();
        assertNotNull(DownloadEventCenter.getInstance().findTaskByKey("com.example.game"));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
