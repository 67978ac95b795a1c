/*
 * Restores plain text from DES-encrypted, Base64-encoded segments embedded in a string.
 * decryptContent finds each segment with a pattern and passes its first capture group to
 * decryptSegment. decryptSegment drops one leading character and calls decryptDes. decryptDes
 * decodes and decrypts the rest with a key that buildDesKey derives from a fixed string.
 */
package com.bytedance.bdtracker;

import android.util.Base64;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class DesDecryptor {
    private static final String DEFAULT_KEY = "123456";


    /**
     * For each match, appendReplacement copies the text since the previous match into buf and then
     * adds the decrypted segment. appendTail adds whatever follows the last match, so input with
     * no matches comes back unchanged. appendReplacement reads $ and \ in its replacement as group
     * references and escapes.
     */
    public static String decryptContent(String data) {
        String regex = "";

        data = data.replaceAll("", "");
        data = data.replaceAll("", "");

        StringBuffer buf = new StringBuffer();

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(data);

        while (m.find()) {
            String encrypted = m.group(1);
            String decrypted = decryptSegment(encrypted);
            m.appendReplacement(buf, decrypted);
        }

        m.appendTail(buf);

        return buf.toString();
    }

    private static String decryptSegment(String data) {
        data = data.substring(1, data.length());
        return decryptDes(DEFAULT_KEY, data);
    }

    /**
     * Base64-decodes without line wrapping and then runs DES decryption. Any failure, such as bad
     * Base64, wrong padding or an unusable key, is logged and turned into an empty result instead
     * of an exception. The bytes become text through the platform default charset.
     */
    public static String decryptDes(String key, String str) {
        try {
            SecretKeySpec secretKey = buildDesKey(key);

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] result = cipher.doFinal(Base64.decode(str, Base64.NO_WRAP));

            return new String(result);

        } catch (Throwable e) {
            DspLog.errorWithThrowable("", "", e);
            return "";
        }
    }

    /**
     * The key text becomes bytes through the default charset, and DESKeySpec takes its first 8
     * bytes. The factory-generated secret's encoded form is rewrapped as a SecretKeySpec, which
     * Cipher.init accepts.
     */
    private static SecretKeySpec buildDesKey(String keyStr) throws Exception {
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

        DESKeySpec desKey = new DESKeySpec(keyStr.getBytes());
        keyFactory.generateSecret(desKey);

        SecretKey seckey = keyFactory.generateSecret(desKey);
        byte[] secretBytes = seckey.getEncoded();

        return new SecretKeySpec(secretBytes, "DES");
    }
}
