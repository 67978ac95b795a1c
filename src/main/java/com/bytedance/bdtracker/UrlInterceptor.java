/*
 * Lets the implementer decide whether a URL, together with the link it came from, should be
 * intercepted.
 */
package com.bytedance.bdtracker;

public interface UrlInterceptor {
    boolean shouldIntercept(String url, String srcLink);
}
