package com.renlania.weiuu.pay.util;

import java.security.MessageDigest;

/**
 * MD5 for the Tenpay sign: the digest of the string's bytes in the given charset (the platform
 * default when charsetname is empty) as 32 lower-case hex digits.
 */
public class MD5Util {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String MD5Encode(String origin, String charsetname) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = (charsetname == null || charsetname.length() == 0) ? origin.getBytes()
					: origin.getBytes(charsetname);
			byte[] digest = md.digest(bytes);
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(HEX[(b >> 4) & 0x0f]).append(HEX[b & 0x0f]);
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
