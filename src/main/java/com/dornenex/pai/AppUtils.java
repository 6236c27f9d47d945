/*
 * Holds storage paths under external storage, a log-level gate for the log helpers and helpers for
 * int values in a named SharedPreferences file.
 */
package com.dornenex.pai;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

/**
 * 应用的自带的工具类
 */
public class AppUtils {
	public static boolean enabled = false;
	/**
	 * baseDir and rootDir resolve to the same folder, so paths built from either share one tree.
	 */
	public static final String baseDir = Environment
			.getExternalStorageDirectory() + "/lefu-pai";
	public static final String spcdDir = baseDir + "/spcd/";
	public static final String epsDir = baseDir + "/eps/";
	public static final String rootDir = Environment
			.getExternalStorageDirectory() + "/lefu-pai";
	public static final String smrzPicDir = rootDir + "/smrzPic/";
	public static final String cacheDir = rootDir + "/cache/";
	public static final String appUpdateDir = rootDir + "/appUpdate/";
	public static final String apkFile = appUpdateDir + "lefupai.apk";
	public static final String tpsDir = rootDir + "/tps/";
	public static String pageUrl = "file:///android_asset/page.html";
	/**
	 * With logLevel 6 every gate below passes: errors log when logLevel > 1 and info when logLevel
	 * > 3. Setting it to 3 silences only logInfo; setting it to 1 silences all three helpers.
	 */
	public static int logLevel = 6;
	public static int levelError = 1;
	public static int levelWarn = 2;
	public static int levelInfo = 3;
	public static int levelDebug = 4;
	public static int levelVerbose = 5;

	public static void logException(String msg, Throwable e) {
		if (AppUtils.logLevel > AppUtils.levelError) {
			Log.e("yaogd", msg, e);
		}
	}

	/**
	 * 获取保存在首选项中的int型数据
	 */
	public static int getPrefInt(Context ctx, String prefsName, String key) {
		// Returns 0 both for a stored zero and for a missing key.
		return ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
				.getInt(key, 0);
	}

	/**
	 * 保存int型数据到首选项
	 */
	public static void setPrefInt(Context ctx, String prefsName, String key,
			int val) {
		SharedPreferences.Editor editor = ctx.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE).edit();
		editor.putInt(key, val);
		editor.commit();
	}

	public static void logError(String msg) {
		if (AppUtils.logLevel > AppUtils.levelError) {
			Log.e("yaogd", msg);
		}
	}

	public static void logInfo(String msg) {
		if (AppUtils.logLevel > AppUtils.levelInfo) {
			Log.i("yaogd", msg);
		}
	}

}
