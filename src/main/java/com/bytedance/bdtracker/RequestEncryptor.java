/*
 * Encrypts an HttpRequest in place. The AES key, RSA-encrypted with an embedded public key and
 * Base64-encoded, is appended to the URL as an skey parameter; the body is compressed,
 * AES-CBC-encrypted and replaced with its Base64 form. The parameter is appended with '&', so the
 * URL is expected to already carry a query string.
 */
package com.bytedance.bdtracker;

import android.util.Base64;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class RequestEncryptor {
    public static HttpRequest encrypt(HttpRequest httpRequest, byte[] key) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
        String url = httpRequest.getUrl();
        // Base64 flag 10 is URL_SAFE (8) plus NO_WRAP (2), so the skey value has no '+', '/' or
        // line breaks.
        httpRequest.setUrl(url + "&skey=" + Base64.encodeToString(RsaUtils.encrypt(RsaUtils.getPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJql9RDKI6l3SjNoaUE+kSSk3coPtctLovJXjzBehFicHbJgLqiT25HTl7HLJE6ZjcEOxlcDLhrGIuJwjRAGkJr++yc6Xc1VQxuJDKq1T6mr9ptUq2HnegffXLZLYi/mh1/1f+KR5deNVkMnji5apqs/PmWYav09HEkVPZCpmpqwIDAQAB"), key), 10));
        byte[] body = httpRequest.getBody();
        byte[] compressed = CompressUtils.compress(body);
        if (key == null || key.length == 0) {
            throw new NullPointerException("encrypt key is null!");
        }
        Cipher instance = Cipher.getInstance("AES/CBC/NoPadding");
        int blockSize = instance.getBlockSize();
        int length = compressed.length;
        // NoPadding needs input that is a whole number of blocks, so the length is rounded up and
        // the tail stays zero bytes: 37 bytes with a 16-byte block becomes 48.
        int i = length % blockSize;
        if (i != 0) {
            length += blockSize - i;
        }
        body = new byte[length];
        System.arraycopy(compressed, 0, body, 0, compressed.length);
        // Mode 1 is Cipher.ENCRYPT_MODE; an AES key must be 16, 24 or 32 bytes long, or init
        // throws InvalidKeyException.
        instance.init(1, new SecretKeySpec(key, "AES"), new IvParameterSpec("7876348472611109".getBytes()));
        // Flag 2 is NO_WRAP, so the encoded body is a single line.
        httpRequest.setBody(Base64.encode(instance.doFinal(body), 2));
        return httpRequest;
    }
}
