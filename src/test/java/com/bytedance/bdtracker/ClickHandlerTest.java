/*
 * Checks that clicking an ad with click mode 0 calls its tracking URL on the stub DSP server and
 * then reports success to the listener.
 */
package com.bytedance.bdtracker;

import static org.junit.Assert.assertTrue;

import com.ak.torch.base.model.AdRequestInfo;
import com.moduyues.stubs.DspServer;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickHandlerTest {
    @Test
    public void plainClickCallsTheClickUrlThenGoesOn() throws Exception {
        DspServer.start();
        ApiAdItem ad = new ApiAdItem(new JSONObject("{\"adid\":\"ad7\",\"clickmode\":0}"),
                new AdRequestInfo("app", "req", "space1", "src", 0L, 0, 7, 0));
        CountDownLatch clicked = new CountDownLatch(1);
        // The handler gets the list of click URLs to call; onLink is left empty because this click
        // is expected to end in onSuccess.
        new ClickHandler(ad, Collections.singletonList("http://track.ads.example/click?ad=ad7"))
                .setListener(new ClickHandler.ClickListener() {
                    @Override
                    public void onSuccess() {
                        clicked.countDown();
                    }

                    @Override
                    public void onLink(String dstLink, String clickId) {
                    }
                }).start();
        assertTrue(clicked.await(10, TimeUnit.SECONDS));
        // The click must have reached the stub, whose reports hold each request's path and query.
        assertTrue(DspServer.reports.contains("/click?ad=ad7"));
    }
}
