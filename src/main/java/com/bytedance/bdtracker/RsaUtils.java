/*
 * RSA helpers: one parses a Base64 public key, and the other encrypts bytes with it using PKCS#1
 * v1.5 padding.
 */
package com.bytedance.bdtracker;

import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class RsaUtils {
    public static PublicKey getPublicKey(String base64) throws NoSuchAlgorithmException, InvalidKeyException {
        try {
            // Expects Base64 of an X.509 SubjectPublicKeyInfo; a bad key spec is rethrown as
            // InvalidKeyException.
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT)));
        } catch (InvalidKeySpecException e) {
            throw new InvalidKeyException(e);
        }
    }

    public static byte[] encrypt(PublicKey key, byte[] data) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        // PKCS#1 v1.5 padding limits the input to the key size in bytes minus 11, for example 245
        // bytes for a 2048-bit key; larger input throws IllegalBlockSizeException.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
