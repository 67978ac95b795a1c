/*
 * Turns a successful response body stream into a NetResponse.
 */
package com.bytedance.bdtracker;

import java.io.InputStream;

/**
 * 请求响应解析, 解析response为NetResponse
 */

public interface ResponseParser2 {
    NetResponse parse(NetRequest request, InputStream inputStream) throws Exception;
}
