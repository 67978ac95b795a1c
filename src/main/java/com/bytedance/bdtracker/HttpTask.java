/*
 * Runs one HTTP exchange on the calling thread, with retries, and reports the outcome through an
 * HttpCallback. A subclass supplies the raw connection from openConnection. run passes it through
 * configureConnection to copy settings and headers from the HttpRequest, then buffers a 2xx body
 * with readResponseBody. Redirects rewrite the request's URL in place and loop again. The listener
 * is set through setListener and gets onSuccess, onFailure or onHttpError, plus onStart before
 * each retry.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

public abstract class HttpTask implements Runnable {
    private static final int MAX_REDIRECTS = 20;
    protected HttpCallback listener;
    protected HttpRequest request;
    /**
     * Holds the connection from the latest attempt; each attempt replaces it.
     */
    private HttpURLConnection connection = null;

    public HttpTask(HttpRequest request) {
        this.request = request;
    }

    public final HttpRequest getRequest() {
        return this.request;
    }

    public final HttpTask setListener(HttpCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Called once per attempt, including after a redirect, so it should build the connection from
     * the request's current URL.
     */
    protected abstract HttpURLConnection openConnection() throws IOException;

    protected HttpURLConnection configureConnection(HttpURLConnection connection) throws IOException {
        connection.setDoInput(this.request.isFollowRedirects());
        connection.setReadTimeout(this.request.getTimeoutRead());
        connection.setConnectTimeout(this.request.getTimeoutConnect());
        connection.setInstanceFollowRedirects(this.request.isCacheEnabled());
        String host = this.request.getHost();
        if (!TextUtils.isEmpty(host)) {
            connection.setRequestProperty("Host", host);
        }
        String userAgent = this.request.getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        String connectionType = this.request.getConnection();
        if (!TextUtils.isEmpty(connectionType)) {
            connection.setRequestProperty("Connection", connectionType);
        }
        String encoding = this.request.getEncoding();
        if (!TextUtils.isEmpty(encoding)) {
            connection.setRequestProperty("Accept-Encoding", encoding);
        }
        String cookie = this.request.getCookie();
        if (!TextUtils.isEmpty(cookie)) {
            connection.setRequestProperty("Cookie", cookie);
        }
        // Runs after the fixed headers, so a map entry with the same name such as Host replaces
        // the value set above.
        HashMap<String, String> headers = this.request.getHeaders();
        for (String key : headers.keySet()) {
            connection.setRequestProperty(key, headers.get(key));
        }
        return connection;
    }

    /**
     * Reads the whole body into memory in 1024-byte chunks. It hands the bytes to the listener
     * before returning them. A null stream still yields an empty array and an onSuccess call.
     */
    protected byte[] readResponseBody(HttpURLConnection connection, int responseCode) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        InputStream in = openResponseStream(connection);
        if (in != null) {
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
            CloseUtils.close(in, out);
        }
        byte[] data = out.toByteArray();
        HttpCallback httpCallback = this.listener;
        if (httpCallback != null) {
            httpCallback.onSuccess(responseCode, data);
        }
        return data;
    }

    /**
     * Wraps the stream in GZIPInputStream only when Content-Encoding equals gzip, ignoring case;
     * any other or absent encoding returns the raw stream.
     */
    protected static InputStream openResponseStream(HttpURLConnection connection) throws IOException {
        InputStream inputStream = connection.getInputStream();
        String contentEncoding = connection.getHeaderField("Content-Encoding");
        if (TextUtils.isEmpty(contentEncoding) || !contentEncoding.equalsIgnoreCase("gzip")) {
            return inputStream;
        }
        return new GZIPInputStream(inputStream);
    }

    @Override
    public void run() {
        // A non-empty referer is used as the worker thread's name; otherwise it falls back to
        // ak_http.
        if (TextUtils.isEmpty(this.request.getReferer())) {
            Thread.currentThread().setName("ak_http");
        } else {
            Thread.currentThread().setName(this.request.getReferer());
        }
        int attempt = 0;
        int redirects = 0;
        // Stays -1 if no attempt ever got a response code, which is what onHttpError would then
        // receive.
        int responseCode = -1;
        Throwable error;
        do {
            // The first attempt starts at once; each later one waits getTimeout() milliseconds and
            // notifies onStart first.
            if (attempt > 0) {
                try {
                    Thread.sleep(this.request.getTimeout());
                } catch (InterruptedException e) {
                }
                if (this.listener != null) {
                    this.listener.onStart(this);
                }
            }
            // Reset each pass, so after the loop it reflects only the last attempt: an exception,
            // or else the last non-2xx code.
            error = null;
            boolean success = false;
            try {
                this.connection = configureConnection(openConnection());
                responseCode = this.connection.getResponseCode();
                if (responseCode >= 200 && responseCode < 300) {
                    readResponseBody(this.connection, responseCode);
                    success = true;
                } else {
                    success = false;
                }
                // Follow the redirect without counting it as a retry, up to MAX_REDIRECTS times; a
                // redirect without a Location, or past the limit, counts as a failed attempt
                String location = this.connection.getHeaderField("Location");
                if ((responseCode == 302 || responseCode == 301 || responseCode == 303)
                        && !TextUtils.isEmpty(location) && redirects++ < MAX_REDIRECTS) {
                    this.request.setUrl(location);
                    this.request.setBody((byte[]) null);
                    // In a do-while, continue jumps to the loop condition, so the attempt count
                    // stays the same.
                    continue;
                }
            } catch (Throwable e2) {
                error = e2;
            }
            if (success) {
                return;
            }
            attempt++;
        } while (this.request.getMethod() >= attempt);
        // Reached only when no attempt got a 2xx response.
        if (error != null) {
            if (this.listener != null) {
                this.listener.onFailure(this, error, error.toString());
            }
        } else if (this.listener != null) {
            this.listener.onHttpError(this, responseCode);
        }
    }
}
