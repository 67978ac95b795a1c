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

public class CryptoUtils {

    public static final String EMPTY = "";

    private static SecretKeySpec getDesSecretKey(String key) throws Exception {
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("DES");
        DESKeySpec desKeySpec = new DESKeySpec(key.getBytes());
        secretKeyFactory.generateSecret(desKeySpec);
        return new SecretKeySpec(secretKeyFactory.generateSecret(desKeySpec).getEncoded(), "DES");
    }

    public static String desEncrypt(String key, String plainText) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(plainText)) {
            try {
                SecretKeySpec secretKey = getDesSecretKey(key);
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(1, secretKey);
                return Base64.encodeToString(cipher.doFinal(plainText.getBytes()), 2);
            } catch (Throwable th) {
                TrackLogger.errorWithThrowable(TrackLogger.TAG_UTILS, "DES ENCRYPT FAILED", th);
            }
        }
        return EMPTY;
    }

    public static String desDecrypt(String key, String cipherText) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(cipherText)) {
            try {
                SecretKeySpec secretKey = getDesSecretKey(key);
                Cipher cipher = Cipher.getInstance("DES");
                cipher.init(2, secretKey);
                byte[] plainBytes = cipher.doFinal(Base64.decode(cipherText, 2));
                return new String(plainBytes);
            } catch (Throwable th) {
                TrackLogger.errorWithThrowable(TrackLogger.TAG_UTILS, "DES DECRYPT FAILED", th);
            }
        }
        return EMPTY;
    }

    private static PublicKey parsePublicKey(String key) throws Exception {
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Base64.decode(key, Base64.NO_WRAP));
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(x509EncodedKeySpec);
    }

    public static String rsaEncrypt(String key, String plainText) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(plainText)) {
            try {
                PublicKey publicKey = parsePublicKey(key);
                Cipher cipher = Cipher.getInstance("RSA");
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                return Base64.encodeToString(cipher.doFinal(plainText.getBytes()), 2);
            } catch (Throwable th) {
                TrackLogger.errorWithThrowable(TrackLogger.TAG_UTILS, "RSA ENCRYPT FAILED", th);
            }
        }
        return EMPTY;
    }

    // 解码后的内容须以 \u0002 开头、\u0003 结尾，返回两者之间的部分
    public static String decodeFramed(String s) {
        char[] framedStr = null;
        if (!TextUtils.isEmpty(s)) {
            String txt = swapAdjacentChars(s);
            s = new String(Base64.decode(txt, Base64.NO_WRAP));
            int len = s.length();
            if (len > 2 && s.charAt(0) == '\u0002' && s.charAt(len - 1) == '\u0003') {
                framedStr = new char[(len - 2)];
                s.getChars(1, len - 1, framedStr, 0);
            }
        }
        return framedStr != null ? new String(framedStr) : EMPTY;
    }

    public static String swapAdjacentChars(String s) {
        if (TextUtils.isEmpty(s)) {
            return EMPTY;
        }

        int len = s.length();
        StringBuilder sb = new StringBuilder();
        int i;
        for (i = 1; i < len; i += 2) {
            sb.append(s.charAt(i)).append(s.charAt(i - 1));
        }
        if (i - 1 < len) {
            sb.append(s.charAt(len - 1));
        }
        return sb.toString();
    }
}
