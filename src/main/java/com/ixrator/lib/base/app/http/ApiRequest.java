package com.ixrator.lib.base.app.http;

/**
 * A request to the book API: its fields are the JSON body posted to {@link #path()}.
 */
public abstract class ApiRequest {
    /** The request's path on the book API, e.g. "book/list". */
    public abstract String path();
}
