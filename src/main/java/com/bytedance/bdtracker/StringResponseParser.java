/*
 * Reads the whole stream into memory in 1024-byte chunks and decodes it as UTF-8 text, always
 * reported with status 200.
 */
package com.bytedance.bdtracker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringResponseParser implements ResponseParser {
    @Override
    public HttpResponse parse(HttpRequest2 request, InputStream stream) throws IOException {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        byte[] arrayOfByte = new byte[1024];
        while (true) {
            int i = stream.read(arrayOfByte);
            if (i == -1) {
                break;
            }
            localByteArrayOutputStream.write(arrayOfByte, 0, i);
        }
        // The bytes are decoded only once at the end, so a multi-byte UTF-8 character split across
        // two reads stays intact.
        return new StringResponse(200, 1, new String(localByteArrayOutputStream.toByteArray(), "UTF-8"));
    }
}
