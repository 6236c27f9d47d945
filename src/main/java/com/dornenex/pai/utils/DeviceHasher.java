/*
 * Builds a device fingerprint. deviceId joins many android.os.Build fields with the telephony
 * device id and returns their MD5 as lowercase hex, using md5Hex to format the bytes from
 * md5Bytes.
 */
package com.dornenex.pai.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceHasher {
	public static String md5Hex(String text) {
		byte digest[] = md5Bytes(text);
		StringBuffer sb = new StringBuffer("");
		int value;
		// Each signed byte becomes two hex digits: -1 becomes 255 and then ff, and 10 becomes 0a,
		// so 16 digest bytes give 32 characters.
		for (int offset = 0; offset < digest.length; offset++) {
			value = digest[offset];
			if (value < 0) {
				value = 256 + value;
			}
			if (value < 16) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(value));
		}
		return sb.toString();
	}

	public static byte[] md5Bytes(String text) {
		MessageDigest digester = null;
		byte[] input = null;
		try {
			digester = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the same text can hash differently
			// where that charset differs.
			input = text.getBytes();
			digester.update(input);
			input = digester.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// This is null if MD5 is unavailable, because getInstance throws before input is set.
		return input;
	}

	public String deviceId(Context ctx) {
		String deviceIdStr = "";
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null) {
			// Without a telephony service the id part stays empty; a null id is appended as the
			// text null.
			deviceIdStr = tm.getDeviceId();
		}
		String phoneInfo = Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY + Build.FINGERPRINT
				+ Build.HOST + Build.ID + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.TAGS + Build.TIME
				+ Build.TYPE + Build.USER + Build.TYPE + Build.BOOTLOADER + Build.CPU_ABI2 + Build.HARDWARE + Build.VERSION.CODENAME
				+ Build.VERSION.INCREMENTAL + Build.VERSION.RELEASE + Build.VERSION.SDK_INT + deviceIdStr;
		return md5Hex(phoneInfo);
	}
}
