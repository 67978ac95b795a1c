/*
 * Encrypts and decrypts with DES through the JCE, using the bytes of a password string as key
 * material; the string methods wrap the byte methods with hex encoding. encrypt turns UTF-8 text
 * into ciphertext and then into upper-case hex, and decrypt parses hex pairs back into bytes
 * before decrypting. The byte methods rethrow any exception wrapped in a RuntimeException.
 */
package com.bytedance.bdtracker;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密算法实现工具类
 */
public class DesUtils2 {
    private static final String algorithm = "DES";

    /**
     * 对数据进行DES加密
     */
    public static byte[] desEncrypt(byte[] datasource, byte[] key) {
        try {
            SecureRandom random = new SecureRandom();
            // DESKeySpec uses the first 8 key bytes and throws for a shorter array, which reaches
            // the caller as a RuntimeException.
            DESKeySpec desKey = new DESKeySpec(key);
            // 创建一个秘钥对象工厂, 并将提供的DES密钥转换为DES密钥对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
            SecretKey securekey = keyFactory.generateSecret(desKey);
            // Cipher对象实际完成加密操作
            Cipher cipher = Cipher.getInstance(algorithm);
            // 用密钥初始化Cipher对象
            cipher.init(Cipher.ENCRYPT_MODE, securekey, random);
            // 现在, 获取数据并加密
            // 正式执行加密操作
            return cipher.doFinal(datasource);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 使用DES算法对数据源进行解密
     */
    public static byte[] desDecrypt(byte[] src, byte[] password) throws RuntimeException {
        try {
            // DES算法要求有一个可信任的随机数源
            SecureRandom random = new SecureRandom();
            DESKeySpec desKey = new DESKeySpec(password);
            // 创建一个秘钥对象工厂, 并将提供的DES密钥转换为DES密钥对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(algorithm);
            SecretKey securekey = keyFactory.generateSecret(desKey);
            // Cipher对象实际完成解密操作
            Cipher cipher = Cipher.getInstance(algorithm);
            // 用密钥初始化Cipher对象
            cipher.init(Cipher.DECRYPT_MODE, securekey, random);
            // 现在, 获取数据并解密
            // 正式执行解密操作
            return cipher.doFinal(src);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 对DES加密的数据进行解密
     */
    public static final String decrypt(String data, String password) throws Exception {
        // Expects the hex text produced by encrypt; parsing with radix 16 accepts both upper- and
        // lower-case digits.
        return new String(desDecrypt(hexToBytes(data.getBytes("UTF-8")), password.getBytes()));
    }

    /**
     * 对字符串进行DES加密
     */
    public static final String encrypt(String data, String password) {
        if (data != null) {
            try {
                /**
                 * 1. 加密数据先转换成字节 2. 进行DES加密 3. 将加密后的数据字节数据转换成字符进行返回
                 */
                return DesUtils2.bytesToHex(desEncrypt(data.getBytes("UTF-8"), password.getBytes()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /**
     * 将字节数组转换成十六进制字符串
     */
    private static String bytesToHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        // Masking with 0xFF makes negative bytes positive, e.g. -1 becomes ff, and single-digit
        // values get a leading zero so each byte is exactly two characters; a null array gives an
        // empty string.
        for (int i = 0; b != null && i < b.length; i++) {
            String s = Integer.toHexString(b[i] & 0xFF);
            if (s.length() == 1) {
                sb.append('0');
            }
            sb.append(s);
        }
        return sb.toString().toUpperCase();
    }

    /**
     * 将十六进制字符串转换成字节数组
     */
    private static byte[] hexToBytes(byte[] b) {
        // An odd length cannot hold whole hex pairs, so it is rejected before the half-size output
        // is allocated; e.g. the four characters 0AFF become the two bytes 0x0A and 0xFF.
        if (b.length % 2 != 0) {
            throw new IllegalArgumentException();
        }
        byte[] b2 = new byte[b.length / 2];
        for (int n = 0; n < b.length; n += 2) {
            String item = new String(b, n, 2);
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }
}
