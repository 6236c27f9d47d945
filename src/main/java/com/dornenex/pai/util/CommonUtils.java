/*
 * Shared helpers for dialogs, toasts, handler messages, stream reading, serialization, signing and
 * input checks. Progress and loading dialogs live in static fields. ShowProgressRunnable and
 * ShowLoadingRunnable fill those fields on the UI thread, and the synchronized dismiss methods
 * clear them. A screen therefore pairs showProgressDialog or showLoadingDialog with the matching
 * dismiss call. One toast is reused across calls.
 */
package com.dornenex.pai.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dornenex.pai.AP;
import com.dornenex.pai.R;
import com.dornenex.pai.dialog.CustomAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
	/**
	 * Volatile so that a dialog stored by the posted runnable on the UI thread is seen by
	 * whichever thread later calls dismiss.
	 */
	static volatile ProgressDialog progressDialog;
	static volatile CustomAlertDialog loadingDialog;
	private static AlertDialog alertDialog;
	private static Toast toast;
	/**
	 * loadErrorPage treats these WebView codes as network failures and any other code as a server
	 * error.
	 */
	private static int[] errorCodes = { WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_HOST_LOOKUP,
			WebViewClient.ERROR_TIMEOUT, WebViewClient.ERROR_UNKNOWN, WebViewClient.ERROR_UNSUPPORTED_SCHEME };

	/**
	 * Each call replaces the shared reference with a new ConfirmDialog. Back can cancel it, but a
	 * touch outside cannot.
	 */
	public static AlertDialog createMessageDialog(Context context, Handler mHandler, String text) {

		if (alertDialog != null) {
			alertDialog = null;
		}
		alertDialog = new ConfirmDialog(context, R.style.MessageTheme, mHandler, text);
		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(false);
		return alertDialog;
	}

	public static String readStream(InputStream is, String encoding) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count = -1;
		// Reads in 1 KB chunks to end of stream, closes both streams and decodes with the given
		// charset. Any IOException, including an unknown charset name, returns null.
		try {
			while ((count = is.read(buffer)) != -1)
				byteArrayOutputStream.write(buffer, 0, count);
			byte[] data = byteArrayOutputStream.toByteArray();
			byteArrayOutputStream.close();
			is.close();
			return new String(data, encoding);
		} catch (IOException e) {
			return null;
		}
	}

	/** 用加密种子对待签名数据计算散列值；种子为空时抛出异常。 */
	public static String sign(final String sigSource, final String keySeed) {
		try {
			if ((keySeed == null) || "".equals(keySeed))
				throw new Exception("所需加密散列源为空");
			// The seed is appended to the source text, and the digest covers the joined string.
			return com.pay.common.util.DigestUtil.digest(sigSource + keySeed);
		} catch (Throwable t) {
			// sneakyThrow rethrows the original exception, including the checked one for an empty
			// seed, without sign having to declare it.
			throw CommonUtils.<RuntimeException> sneakyThrow(t);
		}
	}

	/**
	 * Serialize the list and return it as a Base64 string.
	 * 
	 * @param list the list to serialize.
	 * 
	 * @return Base64 string, or an empty string on failure
	 * */
	@SuppressWarnings("unchecked")
	public static String serializeToBase64(List list) {
		String serObj = "";
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ObjectOutputStream so = new ObjectOutputStream(bo);
			so.writeObject(list);
			serObj = new String(Base64.encode(bo.toByteArray(),Base64.DEFAULT));
			so.close();
		} catch (Exception e) {
		}
		return serObj;
	}

	public static void initScreenSize(Activity activity) {
		// Measures only while a stored dimension is still 0, so the first activity that calls this
		// fixes the values.
		if (AP.getDisplayWidth() == 0 || AP.getDisplayHeight() == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			AP.setDisplayWidth(activity, dm.widthPixels);
			AP.setDisplayHeight(activity, dm.heightPixels);
		}
	}

	public static void showMessage(Activity activity, int resId) {
		String msg = activity.getResources().getString(resId);
		showAlert(activity, msg);
	}

	public static void loadErrorPage(Activity activity, WebView webview, int errorCode) {

		String errorPage = null;

		try {
			errorPage = CommonUtils.readStream(activity.getAssets().open("error.html"), "UTF-8");
		} catch (IOException e) {

		}
		boolean netError = isErrorCode(errorCode);
		// The #Error-Pic# marker in the asset page becomes net_error.png for listed codes and
		// server_error.png otherwise. The asset base URL lets the page load that image.
		errorPage = (netError) ? errorPage.replace("#Error-Pic#", "net_error.png") : errorPage.replace("#Error-Pic#",
				"server_error.png");
		webview.loadDataWithBaseURL("file:///android_asset/", errorPage, "text/html", "utf-8", null);
	}

	public static void showAlert(Activity activity, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(msg);
		builder.setPositiveButton(android.R.string.ok, new DismissListener());
		// Not cancelable, so only the OK button, through DismissListener, closes it.
		builder.setCancelable(false);
		builder.create();
		builder.show();
	}

	public static void showToast(Context context, int resId, int duration) {
		// Reusing one toast lets a new message replace the one on screen instead of queueing. The
		// toast stays bound to the first caller's context.
		if (toast == null) {
			toast = Toast.makeText(context, resId, duration);
		} else {
			toast.setText(resId);
			toast.setDuration(duration);
		}
		toast.show();
	}

	public static void showToastText(Context context, String msg, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context, msg, duration);
		} else {
			toast.setText(msg);
			toast.setDuration(duration);
		}
		toast.show();
	}

	public static void postEmptyMessage(Handler handler, int what) {
		// A null handler makes this and the other post helpers silent no-ops.
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	public static void postMessageWithArg(Handler handler, int what, int arg, Object object) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.arg1 = arg;
			msg.obj = object;
			handler.sendMessage(msg);
		}
	}

	public static void postMessageWithObject(Handler handler, int what, Object object) {
		if (handler != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = object;
			handler.sendMessage(msg);
		}
	}

	public static boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
		    return false;
	}

	private static boolean isErrorCode(int errorCode) {
		boolean isError = false;
		for (int i = 0; i < errorCodes.length; i++) {
			if (errorCodes[i] == errorCode) {
				isError = true;
				break;
			}
		}
		return isError;
	}

	/** 判断网络是否可用 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null)
			return false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
		if (networkinfo != null)
			return networkinfo.isAvailable();
		else
			return false;
	}

	public static boolean checkAuthStatus(Context context, Handler handler) {
		boolean authenticated = false;
		// Only "SUCCESS" returns true. INIT and REJECT open a confirm dialog whose OK sends
		// message 1 to the handler. AUDITING and any other value, including null, show a toast.
		if ("INIT".equals(AP.realNameStatus)) {
			createMessageDialog(context, handler, "请认证接收奖金的账户信息").show();
		} else if ("AUDITING".equals(AP.realNameStatus)) {
			CommonUtils.showToastText(context, "认证审核中，请您耐心等待", Toast.LENGTH_SHORT);
		} else if ("SUCCESS".equals(AP.realNameStatus)) {
			authenticated = true;
		} else if ("REJECT".equals(AP.realNameStatus)) {
			createMessageDialog(context, handler, AP.auditRejectReason).show();
		} else {
			CommonUtils.showToastText(context, "查询未成功，请在主页下拉刷新", Toast.LENGTH_SHORT);
		}
		return authenticated;
	}

	public static boolean isValidPhone(String mobile) {
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		if (TextUtils.isEmpty(mobile)) {
			return b;
		} else {
			// Allows an optional prefix of "+", two digits and "-", then eleven digits starting
			// with 1. Both "12345678901" and "+12-12345678901" match.
			p = Pattern.compile("^(\\+?\\d{2}-?)?(1[0-9])\\d{9}$");
			m = p.matcher(mobile);
			b = m.matches();
		}
		return b;
	}

	public static byte[] readAllBytes(InputStream is) {
		byte[] buf = null;
		try {

			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

			buf = new byte[1024];
			int count = -1;
			while ((count = is.read(buf)) != -1) {

				byteArrayOutputStream.write(buf, 0, count);
			}
			is.close();
			return byteArrayOutputStream.toByteArray();

		} catch (Exception e) {
			return null;

		}

	}

	/**
	 * Returns the digit that, appended to the number, makes it pass the Luhn check.
	 */
	public static char luhnCheckDigit(String cardNoWithoutCheckDigit) {

		// Check for NULL string
		if (cardNoWithoutCheckDigit == null || cardNoWithoutCheckDigit.trim().length() == 0) {
			// NULL string - not valid
			return 'N';
		}

		if (!cardNoWithoutCheckDigit.matches("\\d+")) {
			// Non-numeric characters encountered - not valid
			return 'N';
		}

		int length = cardNoWithoutCheckDigit.trim().length(), i, temp, sum = 0;
		char[] digits = cardNoWithoutCheckDigit.trim().toCharArray();

		for (i = (length - 1); i >= 0; i--) {

			// Get each digit as an integer and store it in a temporary integer
			// variable
			temp = digits[i] - '0';

			// Doubling starts at the rightmost given digit because the appended check digit takes
			// the undoubled last place. For "7992739871" the sum is 67, so '3' is returned.
			if (((length - 1 - i) % 2) == 0) {
				// Take every second digit, starting from the rightmost, and multiply by two
				temp = temp * 2;

				// If the previous operation is greater than 9 then
				// subtract 9 from the value
				temp = (temp / 10) + (temp % 10);
			}

			// Calculate the sum of the digits
			sum += temp;
		}

		if ((sum % 10) == 0) {
			// Return '0' if the sum is evenly divisible by ten
			return '0';
		} else {
			// Return the digit required to evenly divide by ten
			return (char) ((10 - sum % 10) + '0');
		}
	}

	public static long getAvailableSpaceMb() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Multiplied as long before dividing: 1,000,000 free blocks of 4096 bytes give 3906 MB.
		return availableBlocks * blockSize / 1024 / 1024;
	}

	public static void showProgressDialog(Activity activity) {
		// Posted to the UI thread so a worker thread can request the dialog. The field is set only
		// once the runnable runs.
		activity.runOnUiThread(new ShowProgressRunnable(activity));
	}

	/**
	 * Read the list from Base64 string.
	 * 
	 * @param serObj Base64 string of a serialized list.
	 * 
	 * @return the list
	 * 
	 * @throws ClassNotFoundException
	 * @throws IOException
	 * */
	@SuppressWarnings("unchecked")
	public static List deserializeFromBase64(String serObj) throws IOException, ClassNotFoundException {
		// Reverses serializeToBase64. Malformed input raises an exception instead of returning an
		// empty result.
		byte[] so = Base64.decode(serObj.getBytes(), Base64.DEFAULT);
		ByteArrayInputStream bi = new ByteArrayInputStream(so);
		ObjectInputStream si = new ObjectInputStream(bi);
		List obj = (List) si.readObject();
		si.close();
		return obj;
	}

	/**
	 * Cancels the dialog only if it is showing, but always clears the field, so a repeated call
	 * does nothing. LoginHandler calls this on every login reply.
	 */
	public static synchronized void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			progressDialog = null;
		}
	}

	public static void showLoadingDialog(Activity activity) {
		if (loadingDialog != null) {
			loadingDialog = null;
		}
		// The field stays null until the posted runnable creates the dialog, so a dismiss issued
		// before then closes nothing.
		activity.runOnUiThread(new ShowLoadingRunnable(activity));
	}

	public static String getAppVersion(Activity activity) {
		String version = "1.0.0";
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (Exception e) {
		}
		return version;
	}

	public static synchronized void dismissLoadingDialog() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.cancel();
			}
			loadingDialog = null;
		}
	}

	static ProgressDialog createProgressDialog(Activity activity) {
		if (progressDialog != null) {
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(activity);
		progressDialog.setMessage(activity.getString(R.string.loading_tip));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		return progressDialog;
	}

	/** Rethrows any throwable, checked or not, without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
