package com.bytedance.bdtracker;

public interface AdRequestSource {
    HttpRequest buildRequest();

    ResponseParseResult parseResponse(byte[] response);

    String getUrl();

    int getTimeout();
}
