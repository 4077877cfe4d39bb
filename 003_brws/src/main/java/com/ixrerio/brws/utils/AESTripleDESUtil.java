package com.ixrerio.brws.utils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具: the key text's bytes are the key, AES for a 16 or 32 byte key (the 16 hex character
 * session keys), Triple DES for a 24 byte one; ECB with PKCS5 padding, cipher text in Base64.
 * A null key (unsigned test mode) leaves the data as it is.
 */
public class AESTripleDESUtil {

	public static String Encrypt(String data, String key) throws GeneralSecurityException {
		if (key == null) {
			return data;
		}
		byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(out);
	}

	public static String Decrypt(String data, String key) throws GeneralSecurityException {
		if (key == null) {
			return data;
		}
		byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(data));
		return new String(out, StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
		byte[] k = key.getBytes(StandardCharsets.UTF_8);
		String alg = k.length == 24 ? "DESede" : "AES";
		Cipher c = Cipher.getInstance(alg + "/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(k, alg));
		return c;
	}
}
