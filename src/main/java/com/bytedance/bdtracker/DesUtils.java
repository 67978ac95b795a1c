package com.bytedance.bdtracker;

import android.util.Base64;

import java.security.Key;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class DesUtils {

    private final static String DES_KEY = "123456";

    public static String decryptTemplate(String network) {
        String value = network.replaceAll("", "").replaceAll("", "");
        StringBuffer sb = new StringBuffer();
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(value);
        while (matcher.find()) {
            String tmp = DesUtils.desDecrypt(DES_KEY,matcher.group(1).substring(1,matcher.group(1).length()));
            matcher.appendReplacement(sb, tmp);
        }
        matcher.appendTail(sb);
        return sb.toString();
    }


    public static String desDecrypt(String key, String data) {
        try {
            SecretKeySpec keySpec = generateDESKeySpec(key);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            byte[] raw = Base64.decode(data, Base64.NO_WRAP);
            byte[] des = cipher.doFinal(raw);
            return new String(des);
        } catch (Throwable e) {
            DspLogger.error("", "", e);
        }
        return "";
    }

    private static SecretKeySpec generateDESKeySpec(String key) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
        DESKeySpec spec = new DESKeySpec(key.getBytes());
        factory.generateSecret(spec);
        Key sk = factory.generateSecret(spec);
        return new SecretKeySpec(sk.getEncoded(), "DES");
    }

}
