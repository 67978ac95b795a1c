/*
 * Forwards encryption and decryption to DesUtils2, with decryptSafely returning null on an empty
 * key or any Exception.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

public class SafeStringCipher {

	public static String encrypt(String clearText, String tpl) {
		return DesUtils2.encrypt(clearText, tpl);
	}

	public static String decryptSafely(String tripleDesKey, String cipherText) {
		try {
			if(!TextUtils.isEmpty(tripleDesKey))
				return DesUtils2.decrypt(tripleDesKey, cipherText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
