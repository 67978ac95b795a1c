/*
 * Converts strings to and from Base64 ciphertext, using DES keys derived from a key string and RSA
 * public keys given as Base64 X.509 bytes, and unwraps payloads that were character-pair swapped
 * and Base64 encoded. Each public method first checks its inputs for emptiness. The cipher methods
 * catch any Throwable, log it under the DSP_UTILS tag and return DEFAULT_VALUE, so callers cannot
 * tell empty input from a failure. unwrapPayload relies on swapAdjacentChars to undo the swap
 * before decoding.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils
{
    /**
     * Returned on empty input, on a caught failure and on a payload without markers.
     */
    public static final String DEFAULT_VALUE = "";

    /**
     * DESKeySpec uses only the first 8 bytes of the key's default-charset bytes and throws if
     * there are fewer than 8, which the callers turn into DEFAULT_VALUE.
     */
    private static SecretKeySpec buildDesKey(String key) throws Exception {
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        DESKeySpec keySpec = new DESKeySpec(key.getBytes());
        keyFactory.generateSecret(keySpec);
        return new SecretKeySpec(keyFactory.generateSecret(keySpec).getEncoded(), "DES");
    }

    public static String encryptDes(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
            try {
                SecretKeySpec desKey = buildDesKey(key);
                // The bare "DES" transformation takes the provider's default mode and padding, so
                // decryptDes must use the same string to read this output.
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.ENCRYPT_MODE, desKey);
                // NO_WRAP keeps the Base64 output on one line with no newline characters.
                return Base64.encodeToString(cipher.doFinal(value.getBytes()),
                        Base64.NO_WRAP);
            }
            catch (Throwable localThrowable) {
                DspLogger.error("DSP_UTILS", "DES ENCRYPT FAILED", localThrowable);
            }
        return DEFAULT_VALUE;
    }

    public static String decryptDes(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
            try {
                SecretKeySpec desKey = buildDesKey(key);
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(Cipher.DECRYPT_MODE, desKey);
                // Reverses encryptDes by Base64-decoding before decrypting; bad Base64, a wrong
                // key or bad padding ends in the catch.
                byte[] arrayOfByte = cipher.doFinal(Base64.decode(value, Base64.NO_WRAP));
                // Decodes with the platform default charset, matching getBytes in encryptDes.
                return new String(arrayOfByte);
            }
            catch (Throwable localThrowable) {
                DspLogger.error("DSP_UTILS", "DES DECRYPT FAILED", localThrowable);
            }
        return DEFAULT_VALUE;
    }


    /**
     * The key must be Base64 of an X.509 public key encoding; anything else throws into the
     * caller's catch.
     */
    private static PublicKey parsePublicKey(String key) throws Exception {
        byte[] arrayOfByte = Base64.decode(key, Base64.NO_WRAP);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(arrayOfByte));
    }

    public static String encryptRsa(String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
            try {
                PublicKey publicKey = parsePublicKey(key);
                // The whole value is encrypted as a single RSA block, so its bytes must fit within
                // the key size or doFinal throws and DEFAULT_VALUE is returned.
                Cipher cipher = Cipher.getInstance("RSA");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                return Base64.encodeToString(cipher.doFinal(value.getBytes()),
                        Base64.NO_WRAP);
            }
            catch (Throwable localThrowable) {
                DspLogger.error("DSP_UTILS", "RSA ENCRYPT FAILED", localThrowable);
            }
        return DEFAULT_VALUE;
    }

    /** Swaps character pairs, Base64-decodes and strips the leading STX and trailing ETX markers. */
    public static String unwrapPayload(String encryptedValue) {
        if (!TextUtils.isEmpty(encryptedValue)) {
            String str = new String(Base64.decode(swapAdjacentChars(encryptedValue),
                    Base64.NO_WRAP));
            if (str.length() > 2 && str.charAt(0) == 2 && str.charAt(str.length() - 1) == 3)
                return str.substring(1, str.length() - 1);
        }
        return DEFAULT_VALUE;
    }

    public static String swapAdjacentChars(String value)
    {
        if (!TextUtils.isEmpty(value)) {
            int len = value.length();
            StringBuilder localStringBuilder = new StringBuilder();

            // Each pair is appended in reverse. For "abcde", i=1 appends b,a and i=3 appends d,c;
            // the loop ends at i=5, and since 4 < 5 the last 'e' is appended, giving "badce". For
            // "abcd" the loop ends at i=5 and nothing is added. Swapping twice restores the input.
            int i = 1;
            for(i = 1; i < len; i+=2) {
                localStringBuilder.append(value.charAt(i));
                localStringBuilder.append(value.charAt(i - 1));
            }
            if (i - 1 < len) {
                localStringBuilder.append(value.charAt(len - 1));
            }
            return localStringBuilder.toString();
        }
        return DEFAULT_VALUE;
    }
}
