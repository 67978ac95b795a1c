/*
 * Checks the API ad request: its JSON payload, the shape of the request it builds, and how a
 * refused request is reported. Each test uses one request of ad type 7 for space1 that asks for
 * three ads, with a tag filter and an extra whose key and value contain characters the payload
 * drops.
 */
package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.RequestParams;
import com.moduyues.stubs.StubServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiAdRequestTest {
    private static AdRequestBuilder splashRequest() {
        RequestParams params = new RequestParams();
        params.setTagFilter(new HashSet<>(Collections.singleton("sport-fan")));
        params.setExtras(new HashMap<>(Collections.singletonMap("age?", "30+")));
        return new AdRequestBuilder(7).withRequestParams(params).withAdSpace(new AdSpace2("space1")).setCount(3);
    }

    @Test
    public void payloadNamesTheSpaceAndFilteredTargeting() throws Exception {
        JSONObject payload = new JSONObject(new String(new ApiAdRequest(splashRequest()).getPayload(), "UTF-8"));
        assertEquals(7, payload.getInt("adtype"));
        // The tag sport-fan arrives as sportfan, and the extra age? with value 30+ arrives as age
        // with value 30, so the hyphen, question mark and plus are dropped.
        assertEquals("sportfan", payload.getString("utag"));
        assertEquals("30", payload.getJSONObject("extra").getString("age"));
        assertEquals(new AdSpace2("space1").getAdSpaceId(),
                payload.getJSONArray("spaces").getJSONObject(0).getString("adspaceid"));
    }

    @Test
    public void requestCarriesItsKeyRsaEncryptedAndAnAesBody() {
        HttpRequest request = new ApiAdRequest(splashRequest()).createRequest();
        String prefix = Constants.URL_TYPE7 + "&skey=";
        assertTrue(request.getUrl().startsWith(prefix));
        // The skey URL parameter is URL-safe Base64 that decodes to 128 bytes.
        assertEquals(128, Base64.decode(request.getUrl().substring(prefix.length()), Base64.URL_SAFE).length);
        // The body is Base64 that decodes to a whole number of 16-byte blocks, the AES block size.
        assertEquals(0, Base64.decode(request.getBody(), Base64.DEFAULT).length % 16);
    }

    @Test
    public void refusedRequestReportsTheHttpStatus() throws Exception {
        StubServer.start();
        CountDownLatch done = new CountDownLatch(1);
        int[] code = new int[1];
        new AdRequestCallback(new ApiAdRequest(splashRequest()), new AdResultListener() {
            @Override
            public void onRawResponse(JSONObject response) {
            }

            @Override
            public void onAdsLoaded(List<AdSlotInfo> list) {
                done.countDown();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                code[0] = errorCode;
                done.countDown();
            }
        }).request();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The stub server refuses the request, and the error code 11041404 is expected; if ads
        // load instead, the latch still opens, the code stays 0 and the assertion fails.
        assertEquals(11041404, code[0]);
    }
}
