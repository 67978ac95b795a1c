package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.RequestParams;
import com.moduyues.stubs.StubServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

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
        assertEquals(128, Base64.decode(request.getUrl().substring(prefix.length()), Base64.URL_SAFE).length);
        assertEquals(0, Base64.decode(request.getBody(), Base64.DEFAULT).length % 16);
    }

    @Test
    public void refusedRequestReportsTheHttpStatus() throws Exception {
        StubServer.start();
        assertEquals(11041404, failedCode());
    }

    @Test
    public void redirectWithNoLocationOrBackAndForthReportsItsHttpStatus() throws Exception {
        StubServer.start();
        StubServer.register(Constants.HOST_DEFAULT, exchange -> StubServer.send(exchange, 302, ""));
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        try {
            assertEquals(11041302, failedCode());
            // The JDK follows no redirect that changes the protocol, so the task follows these.
            https.setHttpsConfigurator(new HttpsConfigurator(localhostTls()));
            https.createContext("/", exchange -> redirect(exchange, Constants.URL_DEFAULT));
            https.start();
            HttpsURLConnection.setDefaultSSLSocketFactory(localhostTls().getSocketFactory());
            StubServer.register(Constants.HOST_DEFAULT,
                    exchange -> redirect(exchange, "https://localhost:" + https.getAddress().getPort() + "/adsdk"));
            assertEquals(11041302, failedCode());
        } finally {
            https.stop(0);
            HttpsURLConnection.setDefaultSSLSocketFactory(factory);
            StubServer.unregister(Constants.HOST_DEFAULT);
        }
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        StubServer.send(exchange, 302, "");
        exchange.close();
    }

    /** Serves and trusts the self-signed certificate for localhost kept with the tests. */
    private static SSLContext localhostTls() throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = ApiAdRequestTest.class.getResourceAsStream("/localhost.p12")) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return tls;
    }

    /** Sends the splash request through the program's callback and answers the code it failed with. */
    private static int failedCode() throws InterruptedException {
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
        return code[0];
    }
}
