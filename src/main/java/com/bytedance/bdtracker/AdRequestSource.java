/*
 * Contract for an ad request source: builds the HTTP request and parses raw response bytes.
 */
package com.bytedance.bdtracker;

public interface AdRequestSource {
    HttpRequest createRequest();

    ResponseParseResult parseResponse(byte[] response);

    String getUrl();

    int getRequestType();
}
