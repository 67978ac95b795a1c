package com.bytedance.bdtracker;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Requests the URL with GET; the body is not sent.
 */
public final class HttpGetRequest extends HttpTask {
    public HttpGetRequest(HttpRequest request) {
        super(request);
    }

    @Override
    protected HttpURLConnection openConnection() throws IOException {
        return (HttpURLConnection) new URL(this.request.getUrl()).openConnection();
    }
}
