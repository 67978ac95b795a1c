/*
 * Encrypts and decrypts bytes with the JCA "DES" cipher, turning raw key bytes into a SecretKey
 * through DESKeySpec and SecretKeyFactory on every call. encryptHex and decryptHex wrap the byte
 * methods for text: encryption takes UTF-8 bytes and returns uppercase hex, and decryption parses
 * that hex back to bytes before decrypting. Checked crypto exceptions are rethrown as
 * RuntimeException.
 */
package com.bytedance.bdtracker;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtils3 {

    private static final String ALGORITHM = "DES";

    public static byte[] encryptDes(byte[] data, byte[] key) {
        try {
            SecureRandom secureRandom = new SecureRandom();//创建一个安全的随机数生成
            // DESKeySpec uses the first 8 bytes of key and throws InvalidKeyException for a
            // shorter array, which surfaces here wrapped in RuntimeException.
            DESKeySpec desKeySpec = new DESKeySpec(key); //创建一个密钥
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(ALGORITHM); //密钥了工厂，将具体密钥转为密钥队形
            SecretKey secretKey = secretKeyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, secureRandom);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] decryptDes(byte[] data, byte[] key) throws RuntimeException {
        try {
            SecureRandom secureRandom = new SecureRandom();
            DESKeySpec desKeySpec = new DESKeySpec(key);
            SecretKey secretKey = SecretKeyFactory.getInstance(ALGORITHM).generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKey, secureRandom);
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static final String decryptHex(String hex, String key) throws Exception {
        // The key string is converted with the platform default charset, as in encryptHex, so both
        // sides must be given the same key string.
        return new String(decryptDes(fromHex(hex.getBytes("UTF-8")), key.getBytes()));
    }

    public static final String encryptHex(String text, String key) {
        // A null text yields null instead of an exception.
        if (text != null) {
            try {
                return toHex(encryptDes(text.getBytes("UTF-8"), key.getBytes()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; bytes != null && i < bytes.length; i++) {
            // Masking with 255 maps the signed byte to 0..255, e.g. -1 becomes 255 and prints as
            // "ff"; one-digit results such as 10 -> "a" get a leading 0 to keep two characters per
            // byte.
            String hexStr = Integer.toHexString(bytes[i] & 255);
            if (hexStr.length() == 1) {
                sb.append('0');
            }
            sb.append(hexStr);
        }
        return sb.toString().toUpperCase();
    }

    private static byte[] fromHex(byte[] hexBytes) {
        // Each byte needs two hex digits, so odd lengths are rejected; a pair like "FF" parses to
        // 255 and casts to -1, and a non-hex pair throws NumberFormatException.
        if (hexBytes.length % 2 == 0) {
            byte[] result = new byte[(hexBytes.length / 2)];
            for (int i = 0; i < hexBytes.length; i += 2) {
                result[i / 2] = (byte) Integer.parseInt(new String(hexBytes, i, 2), 16);
            }
            return result;
        }
        throw new IllegalArgumentException();
    }
}
