/*
 * The POST variant of HttpTask. openConnection switches the connection to POST with output
 * enabled, and configureConnection writes the request body after the base configuration.
 */
package com.bytedance.bdtracker;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the request's body with POST.
 */
public class HttpPostRequest extends HttpTask {
    public HttpPostRequest(HttpRequest request) {
        super(request);
    }

    @Override
    protected HttpURLConnection openConnection() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(this.request.getUrl()).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        return connection;
    }

    @Override
    protected HttpURLConnection configureConnection(HttpURLConnection connection) throws IOException {
        // The base setup runs first because getOutputStream connects, and request properties
        // cannot be changed after connecting.
        super.configureConnection(connection);
        OutputStream out = connection.getOutputStream();
        // A null body makes write throw a NullPointerException.
        out.write(this.request.getBody());
        out.close();
        return connection;
    }
}
