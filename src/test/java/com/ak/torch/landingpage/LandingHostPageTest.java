package com.ak.torch.landingpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ak.torch.base.model.AdRequestInfo;
import com.ak.torch.shell.landingpage.TorchActivity;
import com.bytedance.bdtracker.AdCache;
import com.bytedance.bdtracker.ApiAdItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LandingHostPageTest {

    private static void pressBack(TorchActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void landingPageLoadsTheUrlGoesBackAndClosesWithABroadcast() throws Exception {
        AdCache.cache(new ApiAdItem(new JSONObject("{\"adid\":\"ad1\"}"),
                new AdRequestInfo("app", "req", "space1", "src", 0L, 0, 7, 0)));
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, TorchActivity.class).putExtra("key", "ad1")
                .putExtra("url", "http://landing.ads.example/ad1");
        TorchActivity activity = Robolectric.buildActivity(TorchActivity.class, intent).setup().get();

        LandingPageView page = (LandingPageView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowWebView web = shadowOf(page.webView);
        assertEquals("http://landing.ads.example/ad1", web.getLastLoadedUrl());
        web.getWebChromeClient().onProgressChanged(page.webView, 40);
        assertEquals(40, page.progressBar.getProgress());
        web.getWebChromeClient().onProgressChanged(page.webView, 100);
        assertEquals(View.GONE, page.progressBar.getVisibility());

        web.setCanGoBack(true);
        pressBack(activity);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        web.setCanGoBack(false);
        pressBack(activity);
        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent closed = sent.get(sent.size() - 1);
        assertEquals("torch.intent.action.INNER_CLOSED", closed.getAction());
        assertEquals("ad1", closed.getStringExtra("key_adbean"));
    }
}
