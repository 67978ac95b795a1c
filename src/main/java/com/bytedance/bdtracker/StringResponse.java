package com.bytedance.bdtracker;

/** A response whose content is text; type tells how it was read. */
public class StringResponse extends HttpResponse {
    public StringResponse(int statusCode, int type, String content) {
        super(statusCode, content);
    }
}
