package com.bytedance.bdtracker;

import java.io.InputStream;

/**
 * Turns a successful response body into an HttpResponse.
 */
public abstract interface ResponseParser {
    HttpResponse parse(HttpRequest2 paramHttpRequest, InputStream paramInputStream) throws Exception;
}
