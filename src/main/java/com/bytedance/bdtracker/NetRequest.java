/*
 * Sends a form-encoded POST with StatsReporter's timeout on the calling thread. It reports success
 * only through the callback.
 */
package com.bytedance.bdtracker;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a form body to a URL on the calling thread; the callback hears only of a 200 answer.
 */
public class NetRequest {

    public interface Callback {
        void onComplete();
    }

    /**
     * Any status other than 200 ends silently; connection and write errors reach the caller as an
     * IOException.
     */
    public static void post(String url, byte[] body, Callback callback) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(StatsReporter.TIMEOUT_MS);
            connection.setReadTimeout(StatsReporter.TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setDoOutput(true);
            // Try-with-resources closes the output stream before the response code is read.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && callback != null) {
                callback.onComplete();
            }
        } finally {
            // The connection is disconnected in the finally block, so it is released even when an
            // exception is thrown.
            connection.disconnect();
        }
    }
}
