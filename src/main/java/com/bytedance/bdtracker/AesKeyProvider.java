package com.bytedance.bdtracker;

import java.security.SecureRandom;

/**
 * A fresh AES-128 key for one ad request; it travels RSA-encrypted with the request.
 */
public final class AesKeyProvider {
    public static byte[] getKey() {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return key;
    }
}
