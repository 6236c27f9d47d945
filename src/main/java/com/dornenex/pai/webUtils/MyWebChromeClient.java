/*
 * Connects a WebView page to native code. Page alerts show a native dialog or an error page,
 * confirm messages act as a command channel, prompts show an input dialog, and load progress and
 * titles update the progress bar and the activity. Confirm commands are recognized by markers such
 * as open_camera@, checked in a fixed order and split on @. They are sent as Bundle-carrying
 * messages to the handler given at construction, whose what codes the receiver must match. Each
 * path either confirms the JsResult at once or hands it to a dialog listener, since the page's
 * script waits until the result is resolved.
 */
package com.dornenex.pai.webUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.ConsoleMessage.MessageLevel;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornenex.pai.AP;
import com.dornenex.pai.AppUtils;
import com.dornenex.pai.R;
import com.dornenex.pai.util.CommonUtils;

public class MyWebChromeClient extends WebChromeClient {
	ProgressBar progressBar;
	private Handler mHandler;
	private Activity act;

	public MyWebChromeClient(Activity act, Handler mHandler, ProgressBar progressBar) {
		this.act = act;
		this.mHandler = mHandler;
		this.progressBar = progressBar;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage cm) {
		MessageLevel mLevelError = ConsoleMessage.MessageLevel.ERROR;
		MessageLevel mLevelReal = cm.messageLevel();
		mLevelError.compareTo(mLevelReal);
		return super.onConsoleMessage(cm);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
		// An empty message is confirmed at once with no dialog. Returning true at the end tells
		// the WebView that this client handles the alert itself.
		if (!TextUtils.isEmpty(message)) {
			AppUtils.logInfo("message++++++" + message);
			// The exact text error_undefined loads error page -2; any other text containing html
			// loads -7.
			if ("error_undefined".equals(message)) {// 加载错误
				CommonUtils.loadErrorPage(act, view, -2);
				result.confirm();
			} else if (message.contains("html")) {// 加载内容为html文件，无法打开，显示错误页面。
				CommonUtils.loadErrorPage(act, view, -7);
				result.confirm();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(act);
				builder.setTitle("提示您：");
				builder.setMessage(message);
				builder.setPositiveButton(R.string.ok, new JsConfirmClickListener(this, result));
				// The dialog cannot be dismissed with back, so the result is resolved only through
				// the OK listener.
				builder.setCancelable(false);
				builder.create();
				builder.show();
			}
		} else {
			result.confirm();
		}
		return true;
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
		if (!TextUtils.isEmpty(message)) {
			if (message.contains("open_camera@")) {
				String payload = message.replace("open_camera@", "");
				Message msg = new Message();
				msg.what = 772;
				Bundle bundle = new Bundle();
				bundle.putString("dataFromPage", payload);
				// The full message, marker included, goes out as imaID next to the stripped
				// payload.
				bundle.putString("imaID", message);
				msg.setData(bundle);
				mHandler.sendMessage(msg);
				result.confirm(); // 关闭图层
			} else if (message.contains("refresh@main")) {
				AppUtils.logInfo("AP.refreshMain-----");
				// This only sets a flag on AP; no message is sent.
				AP.refreshMain = true;
				result.confirm();
			} else if (message.contains("identifyImg@")) {// 拍照或者选择本地图片带掩模处理
				// identifyImg@a@b@c splits into four parts, sent as page data, recognition URL
				// suffix and upload file name. Any other count sends nothing but still confirms.
				String[] photoData = message.split("@");
				if (photoData.length == 4) {
					AppUtils.logInfo(" take photo with  mask ... ");
					Message msg = new Message();
					msg.what = 773;
					Bundle bundle = new Bundle();
					bundle.putString("dataFromPage", photoData[1]);
					bundle.putString("recognizeUrlSuffex", photoData[2]);// 识别请求地址尾缀
					bundle.putString("uploadFileName", photoData[3]);// 上传的图片文件名
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
				result.confirm(); // 关闭图层
			} else if (message.contains("sign_contract@")) {// "调用android;;启动android手电子签名;多个参数；"
				String[] photoData = message.split("@");
				// The same four-part rule applies here: picture path, customer number and contract
				// number.
				if (photoData.length == 4) {
					AppUtils.logInfo("call electric protocol");
					Message msg = new Message();
					msg.what = 775;
					Bundle bundle = new Bundle();
					bundle.putString("picPath", photoData[1]);
					bundle.putString("customerNo", photoData[2]);
					bundle.putString("contractNo", photoData[3]);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
				result.confirm(); // 关闭图层
			} else if (message.contains("show_sign_pic@")) {// 预览电子签名图片
				String[] photoData = message.split("@");
				// Exactly two parts are needed, so a path containing @ is dropped.
				if (photoData.length == 2) {
					AppUtils.logInfo("call electric protocol preview");
					Message msg = new Message();
					msg.what = 12401;
					Bundle bundle = new Bundle();
					bundle.putString("picPath", photoData[1]);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
				result.confirm(); // 关闭图层
			} else if (message.contains("check_version@")) {
			
				String payload = message.replace("check_version@", "");
				// An empty payload sends nothing; the result is confirmed either way.
				if (!TextUtils.isEmpty(payload)) {
					Message msg = new Message();
					msg.what = 776;
					Bundle bundle = new Bundle();
					bundle.putString("dataFromPage", payload);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
				result.confirm(); // 关闭图层
			}else if (message.contains("show_img@")) {
				String payload = message.replace("show_img@", "");
				if (!TextUtils.isEmpty(payload)) {
					AppUtils.logInfo("//预览本地图片");
					Message msg = new Message();
					msg.what = 777;
					Bundle bundle = new Bundle();
					bundle.putString("dataFromPage", payload);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
				result.confirm(); // 关闭图层
			}else if (message.contains("open_page@")) {
				String payload = message.replace("open_page@", "");
				if (!TextUtils.isEmpty(payload)) {
					Message msg = new Message();
					msg.what = 784;
					Bundle bundle = new Bundle();
					bundle.putString("dataFromPage", payload);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				}
				result.confirm(); // 关闭图层
			
				}else if (message.contains("html")) {// 加载内容为html文件，无法打开，显示错误页面。
				CommonUtils.loadErrorPage(act, view, -7);
				result.confirm();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(act);
				builder.setTitle("提示您：");
				// Other messages get an OK and Cancel dialog. The exact text logout shows the
				// logout string resource instead, and the OK listener receives the original
				// message and the WebView.
				if ("logout".equals(message)) {
					builder.setMessage(R.string.logout);
				} else {
					builder.setMessage(message);
				}
				builder.setPositiveButton(R.string.ok, new LogoutClickListener(this, message, view, result));
				builder.setNegativeButton(R.string.cancel, new JsCancelConfirmListener(this, result));
				builder.setCancelable(false);
				builder.create();
				builder.show();
			}
		} else {
			result.confirm();
		}
		return true;
	}

	@SuppressWarnings("unused")
	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
		// The prompt dialog stays cancelable, so besides OK and Cancel a third listener resolves
		// the result when the dialog is cancelled without a button.
		LayoutInflater inflater = LayoutInflater.from(act);
		final View promptView = inflater.inflate(R.layout.dialog_prompt, null);
		((TextView) promptView.findViewById(R.id.promptmsg)).setText(message);
		((EditText) promptView.findViewById(R.id.promptinput)).setText(defaultValue);

		new AlertDialog.Builder(act).setTitle("带输入的对话框").setView(promptView)
				.setPositiveButton(android.R.string.ok, new JsPromptConfirmListener(this, promptView, result))
				.setNegativeButton(android.R.string.cancel, new JsPromptCancelListener(this, result))
				.setOnCancelListener(new JsPromptDismissListener(this, result)).show();
		return true;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// At 100 the bar is hidden; below that it is shown again if hidden and given the current
		// value.
		if (newProgress == 100) {
			// 网页加载完成
			progressBar.setVisibility(View.GONE);
		} else {
			// 加载中
			if (progressBar.getVisibility() == View.GONE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(newProgress);
		}
		// The window progress feature runs to 10000, so a newProgress of 50 becomes 5000.
		act.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// The page title replaces the activity title each time one is received.
		act.setTitle(title);
		super.onReceivedTitle(view, title);
	}

}
