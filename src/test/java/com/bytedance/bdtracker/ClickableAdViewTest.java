package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;

import com.ak.torch.TorchTestAds;
import com.ak.torch.core.ad.AdItem;
import com.moduyues.stubs.DspServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClickableAdViewTest {
    private static final String TRACK = "http://track.ads.example";
    private Activity activity;
    private View view;

    @Before
    public void setUp() throws Exception {
        DspServer.start();
        DspServer.reports.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new View(activity);
        view.layout(0, 0, 300, 200);
    }

    /** The ad unit of the app's feed ad, as AdApi's feed loader hands it out (its space's offline ad). */
    private AdConfig unit(String json) throws Exception {
        String space = new JSONObject(json).getString("adid");
        TorchTestAds.offlineAd(space, json);
        TorchLoadersTest.Results<List<AdItem>> ads = new TorchLoadersTest.Results<>();
        AdApi.createFeedLoader(activity, ads, new AdSpace2(space)).load(AdLoaderBuilder.MODE_SINGLE);
        return ads.await().ads.get(0).getAdConfig();
    }

    /** Waits for the tracker hits the SDK sends in the background. */
    private static void awaitReport(String report) throws InterruptedException {
        for (int i = 0; i < 100 && !DspServer.reports.contains(report); i++) {
            Thread.sleep(50);
        }
        assertTrue(DspServer.reports + " lacks " + report, DspServer.reports.contains(report));
    }

    private static Intent nextPage() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shownAdClickFiresItsTrackersAndOpensItsPage() throws Exception {
        AdConfig unit = unit("{\"adid\":\"t1\",\"customaction\":\"0\",\"trackers\":{"
                + "\"10\":[\"" + TRACK + "/show?ad=__AD_ID__\"],\"21\":[\"" + TRACK + "/click?x=__CLICK_X__\"]}}");
        unit.reportShow(view, true, 0);
        unit.reportClick(activity, view, 0, null, new Point(1, 2), new Point(30, 40));
        awaitReport("/show?ad=t1");
        awaitReport("/click?x=30");
        Intent page = nextPage();
        assertEquals("com.ak.torch.shell.landingpage.TorchActivity", page.getComponent().getClassName());
        assertEquals("t1", page.getStringExtra("key"));
        assertEquals(unit.getSlotInfo(), AdCache.get("t1"));
    }

    @Test
    public void serverClickCallsTheClickUrlBeforeItsAction() throws Exception {
        AdConfig unit = unit("{\"adid\":\"t2\",\"customaction\":\"203\",\"clickmode\":0,"
                + "\"action\":{\"url\":\"" + TRACK + "/go?w=__WIDTH__\"}}");
        unit.reportClick(activity, view, 0, null, null, new Point(3, 4));
        awaitReport("/go?w=300");
        Intent page = null;
        for (int i = 0; i < 100 && (page = nextPage()) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("t2", page.getStringExtra("key"));
    }

    @Test
    public void videoPlayMarksFireOnceEach() throws Exception {
        AdConfig unit = unit("{\"adid\":\"t3\",\"video\":\"v.mp4\",\"progress_trackers\":["
                + "{\"seconds\":1,\"urls\":[\"" + TRACK + "/p1\"]},{\"seconds\":3,\"urls\":[\"" + TRACK + "/p3\"]}]}");
        unit.reportVideoProgress(1500);
        unit.reportVideoProgress(1600);
        unit.reportVideoProgress(3000);
        awaitReport("/p1");
        awaitReport("/p3");
        Thread.sleep(200);
        assertEquals(1, DspServer.reports.stream().filter("/p1"::equals).count());
    }
}
