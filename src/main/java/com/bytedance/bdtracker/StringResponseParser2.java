/*
 * Reads the entire stream into memory in 1024-byte chunks and decodes it as UTF-8. It always
 * reports status 200, whatever status the server actually returned.
 */
package com.bytedance.bdtracker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 请求响应解析, 解析response为字符串Response
 */

public class StringResponseParser2 implements ResponseParser2 {

    @Override
    public NetResponse parse(NetRequest request, InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int len = -1;
        while ((len = inputStream.read(buff)) != -1) {
            baos.write(buff, 0, len);
        }
        return new TextNetResponse(200, 1, new String(baos.toByteArray(), "UTF-8"));
    }
}
