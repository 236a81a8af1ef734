package com.quasavan.shop.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加密 of request parameters (ShowServiceImpl.getEncUrl, which no request uses: the server reads
 * them in plain text, so no key is shared with it).
 */
public class DESEncrypt {
	private static final byte[] KEY = "shop.des".getBytes();

	/** DES/ECB/PKCS5 of the UTF-8 text, as URL-safe Base64. */
	public static String encrypt(String text) {
		try {
			// The mode, padding and key must match whatever decrypts these parameters.
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "DES"));
			// URL_SAFE avoids '+' and '/' in a query string; NO_WRAP keeps line breaks out of the
			// value.
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			// Callers get null, not an exception, on any failure.
			return null;
		}
	}
}
