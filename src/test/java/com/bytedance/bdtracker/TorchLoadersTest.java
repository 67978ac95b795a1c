package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ak.torch.TorchTestAds;
import com.ak.torch.core.ad.AdData;
import com.ak.torch.core.ad.AdItem;
import com.moduyues.stubs.StubServer;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The torch loaders through AdApi against the stand-in server, which knows no torch ad request (the
 * reply is unreadable anyway): the request ends in its error, and a space's offline ad of the day
 * stands in.
 */
@RunWith(RobolectricTestRunner.class)
public class TorchLoadersTest {

    static final class Results<T> implements ResultCallback<T> {
        T ads;
        String msg;

        @Override
        public void onSuccess(T response) {
            ads = response;
        }

        @Override
        public void onError(int code, String msg) {
            this.msg = msg;
        }

        Results<T> await() throws InterruptedException {
            for (int i = 0; i < 200 && ads == null && msg == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @Test
    public void failedFeedRequestFallsBackToTheSpacesOfflineAd() throws Exception {
        TorchTestAds.offlineAd("feed2", "{\"adid\":\"off2\",\"persistent\":1}");
        // the ad request goes out as a POST with its encrypted body and the device's user agent; the server refuses it
        AtomicReference<String> sent = new AtomicReference<>();
        StubServer.register("show-m.ads.example", exchange -> {
            sent.set(exchange.getRequestMethod() + " " + exchange.getRequestBody().readAllBytes().length + " " + exchange.getRequestHeaders().getFirst("User-Agent"));
            StubServer.send(exchange, 404, "");
        });
        Results<List<AdItem>> results = new Results<>();
        AdApi.createFeedLoader(RuntimeEnvironment.getApplication(), results, new AdSpace2("feed2")).load(AdLoaderBuilder.MODE_SINGLE);
        AdItem ad = results.await().ads.get(0);
        StubServer.unregister("show-m.ads.example");
        assertTrue(String.valueOf(sent.get()), String.valueOf(sent.get()).matches("POST [1-9][0-9]* .*"));
        assertTrue(String.valueOf(sent.get()), sent.get().endsWith(" " + DeviceInfo3.getUserAgent()));
        assertEquals("off2", ad.getKey());
        assertTrue(ad.getAdConfig().getSlotInfo().getAd().isFromCache());

        // once its only ad is disliked, the next load reaches the caller's error
        DislikeManager.getInstance().recordDislike(1, "off2", 3, ad.getAdInfo().getItemInfo().getCreativeId());
        Results<List<AdItem>> disliked = new Results<>();
        AdApi.createFeedLoader(RuntimeEnvironment.getApplication(), disliked, new AdSpace2("feed2")).load(AdLoaderBuilder.MODE_SINGLE);
        assertTrue(String.valueOf(disliked.await().msg).contains("all ads are disliked."));
    }

    @Test
    public void offlineSplashIsUsedOnceUnlessPersistent() throws Exception {
        TorchTestAds.offlineAd("splash1", "{\"adid\":\"off1\",\"persistent\":0}");
        Results<AdData> results = new Results<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdApi.createSplashBuilderView(activity, new AdSpace2("splash1"), results).cancel();
        AdData splash = results.await().ads;
        assertEquals("off1", splash.getAdConfig().getKey());
        File today = new File(StorageDirs.getOfflineDir("agsplash1") + Clock.formatDate("yyyy-MM-dd", 0));
        assertTrue(today.exists());
        splash.getAdConfig().reportShow(new View(RuntimeEnvironment.getApplication()), true, 0);
        assertFalse(today.exists());
    }

    @Test
    public void bannerViewShowsTheSpacesAdInItsContainer() throws Exception {
        TorchTestAds.offlineAd("banner1", "{\"adid\":\"off3\",\"persistent\":1}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        AdApi.createBannerView(activity, new AdSpace2("banner1"), container, null).cancel();
        for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof ImageView);
    }
}
