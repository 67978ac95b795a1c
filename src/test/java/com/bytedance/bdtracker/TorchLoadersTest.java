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

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.AdRequestInfo;
import com.ak.torch.core.ad.AdData;
import com.ak.torch.core.ad.AdItem;
import com.moduyues.stubs.StubServer;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The torch loaders against the stand-in server, which knows no torch ad request (the reply is
 * unreadable anyway): the request ends in its error, and a space's offline ad of the day stands in.
 */
@RunWith(RobolectricTestRunner.class)
public class TorchLoadersTest {

    static final class Results<T> implements AdLoadCallback<T> {
        final CountDownLatch done = new CountDownLatch(1);
        AdResponse<T> backup;
        int code;

        @Override
        public void onAdLoaded(AdResponse<T> response) {
            done.countDown();
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
            done.countDown();
        }

        @Override
        public void onAdBackup(AdResponse<T> response) {
            backup = response;
            done.countDown();
        }

        @Override
        public void reportFailure(int platformId, boolean reported, int errCode, String errMsg) {
            code = errCode;
            done.countDown();
        }

        Results<T> await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    /** Saves a splash ad of today as the offline poll does. */
    private static void saveOfflineAd(String space, String adId, int persistent) throws Exception {
        new OfflineAdDownloader(new ApiAdItem(new JSONObject("{\"adid\":\"" + adId + "\",\"validdate\":\""
                + Clock.formatDate("yyyy-MM-dd", 0) + "\",\"persistent\":" + persistent + "}"),
                new AdRequestInfo("app", "req", space, space, 0L, 0, 7, 0)));
    }

    @Test
    public void failedListRequestReportsItsError() throws Exception {
        Results<List<AdItem>> results = new Results<>();
        new AdItemLoader(new AdRequestBuilder(3).withAdSpace(new AdSpace2("feed1")), results).load();
        assertEquals(11041404, results.await().code);
    }

    @Test
    public void failedListRequestFallsBackToTheSpacesOfflineAd() throws Exception {
        saveOfflineAd("agfeed2", "off2", 1);
        Results<List<AdItem>> results = new Results<>();
        new AdItemLoader(new AdRequestBuilder(3).withAdSpace(new AdSpace2("feed2")), results).load();
        AdItem ad = results.await().backup.data.get(0);
        assertEquals(-2, results.backup.priority);
        assertEquals("off2", ad.getKey());
        assertTrue(ad.getAdConfig().getSlotInfo().getAd().isFromCache());
    }

    @Test
    public void offlineSplashIsUsedOnceUnlessPersistent() throws Exception {
        saveOfflineAd("agsplash1", "off1", 0);
        Results<AdData> results = new Results<>();
        new SplashAdLoader(new AdRequestBuilder(7).withAdSpace(new AdSpace2("splash1")), 0, results).start();
        AdData splash = results.await().backup.data;
        assertEquals("off1", splash.getAdConfig().getKey());
        File today = new File(StorageDirs.getOfflineDir("agsplash1") + Clock.formatDate("yyyy-MM-dd", 0));
        assertTrue(today.exists());
        splash.getAdConfig().reportShow(new View(RuntimeEnvironment.getApplication()), true, 0);
        assertFalse(today.exists());
    }

    @Test
    public void bannerViewShowsTheSpacesAdInItsContainer() throws Exception {
        saveOfflineAd("agbanner1", "off3", 1);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        new BannerAdImpl(activity, new AdSpace2("banner1"), null, container).cancel();
        for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof ImageView);
    }
}
