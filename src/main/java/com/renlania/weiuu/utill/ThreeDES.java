package com.renlania.weiuu.utill;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple-DES for request parameters: DESede/ECB/PKCS5Padding over the UTF-8 text, key = the key
 * text's UTF-8 bytes cut or zero-padded to 24 bytes, result Base64 without line breaks.
 */
public class ThreeDES {

	public String desedeEncoder(String data, String key) throws Exception {
		byte[] keyBytes = new byte[24];
		byte[] raw = key.getBytes("UTF-8");
		System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, keyBytes.length));
		SecretKey secretKey = SecretKeyFactory.getInstance("DESede")
				.generateSecret(new DESedeKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		byte[] encrypted = cipher.doFinal(data.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}
