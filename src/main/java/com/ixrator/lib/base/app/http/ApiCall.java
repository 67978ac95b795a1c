/*
 * Posts an ApiRequest as JSON and decodes the reply into ApiResponse<T>. A Builder collects the
 * request, the response class and optional schedulers. execute makes the call on the current
 * thread, while subscribe wraps execute in an Observable, applies any schedulers that are set, and
 * subscribes the observer. request and responseType must be set before either method is called.
 */
package com.ixrator.lib.base.app.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

/**
 * Posts an {@link ApiRequest} as JSON to the book API and reads the reply as an {@link ApiResponse}.
 */
public class ApiCall {
    /**
     * Request paths are appended to this base as they are, with no separator added.
     */
    public static final String BASE_URL = "http://bookapi.example/";
    /**
     * Gson instances can be shared across threads, so this one serves every call for both encoding
     * and decoding.
     */
    private static final Gson GSON = new Gson();

    public static class Builder<T> {
        private ApiRequest request;
        private Class<T> responseType;
        private Scheduler subscribeOn;
        private Scheduler observeOn;

        public Builder<T> request(ApiRequest request) {
            this.request = request;
            return this;
        }

        public Builder<T> responseType(Class<T> responseType) {
            this.responseType = responseType;
            return this;
        }

        public Builder<T> subscribeOn(Scheduler scheduler) {
            this.subscribeOn = scheduler;
            return this;
        }

        public Builder<T> observeOn(Scheduler scheduler) {
            this.observeOn = scheduler;
            return this;
        }

        public void subscribe(Observer<? super ApiResponse<T>> observer) {
            // fromCallable defers the request until subscription, and an IOException from execute
            // reaches the observer's onError.
            Observable<ApiResponse<T>> call = Observable.fromCallable(new Callable<ApiResponse<T>>() {
                @Override
                public ApiResponse<T> call() throws IOException {
                    return execute();
                }
            });
            // With no subscribeOn scheduler, the request runs on the thread that calls subscribe.
            if (subscribeOn != null) {
                call = call.subscribeOn(subscribeOn);
            }
            // observeOn moves only the observer's callbacks, not the request itself.
            if (observeOn != null) {
                call = call.observeOn(observeOn);
            }
            call.subscribe(observer);
        }

        /** Runs the call on the calling thread. */
        public ApiResponse<T> execute() throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(BASE_URL + request.path()).openConnection();
            try {
                // Connecting and reading each give up after 10 seconds with a
                // SocketTimeoutException, which is an IOException.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // Closing the stream completes the body before the response code is read.
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(GSON.toJson(request).getBytes(StandardCharsets.UTF_8));
                }
                // Any status other than 200 becomes an IOException naming the code and path, and
                // the body is not decoded.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + conn.getResponseCode() + " for " + request.path());
                }
                try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                    // The Builder's T is erased at runtime, so TypeToken rebuilds ApiResponse<T>
                    // from responseType; with String.class it decodes ApiResponse<String>.
                    return GSON.fromJson(in, TypeToken.getParameterized(ApiResponse.class, responseType).getType());
                }
            } finally {
                // The connection is released on every path, success or exception.
                conn.disconnect();
            }
        }
    }
}
