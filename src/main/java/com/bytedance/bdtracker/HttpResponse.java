/*
 * Immutable result pair: the HTTP status code and a content object whose type depends on the
 * parser that produced it.
 */
package com.bytedance.bdtracker;

/** A finished HTTP exchange: status and parsed content. */
public class HttpResponse {
    private final int statusCode;
    private final Object content;

    public HttpResponse(int statusCode, Object content) {
        this.statusCode = statusCode;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Object getContent() {
        return content;
    }
}
