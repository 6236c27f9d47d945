package com.pay.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Stand-in for the payment library's digest helper: the MD5 of the text's UTF-8 bytes as
 * lowercase hex, two digits per byte.
 */
public class DigestUtil {
	public static String digest(String text) {
		byte[] bb;
		try {
			bb = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		StringBuffer sb = new StringBuffer();
		for (int offset = 0; offset < bb.length; offset++) {
			// Masking maps a signed byte, e.g. -1, to 0..255 ("ff"); values below 16 get a leading 0.
			sb.append(Integer.toHexString((bb[offset] & 0xff) | 0x100).substring(1));
		}
		return sb.toString();
	}
}
