/*
 * Turns a chapter's stored content back into text. It Base64-decodes the content without wrapping,
 * decrypts it with DES in ECB mode and PKCS5 padding, and reads the result as UTF-8.
 */
package com.ixrator.mianfei.xiaoshuo.read.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** A chapter's content is Base64 of its text DES-encrypted with the chapter's secret. */
public class ChapterCipher {
    public static String decrypt(String secret, String content) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // DESKeySpec uses the first 8 bytes of the secret's UTF-8 encoding, and a secret shorter
        // than 8 bytes throws InvalidKeyException.
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(secret.getBytes(StandardCharsets.UTF_8))));
        return new String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
