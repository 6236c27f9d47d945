/*
 * Configures a WebView for this app and routes page-to-app calls to a ResultCallback. The
 * constructor prepares the shared cookie manager, and setupWebView applies the settings and
 * installs the touch listener, JsBridgeWebViewClient and the inner WChromeClnt, each given this
 * object. Calls reach the callback from parseInvokeCommand through dispatchCall, or from a
 * JavaScript confirm dialog whose message goes straight to onSuccess.
 */
package com.dornenex.pai.webUtils;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.ConsoleMessage.MessageLevel;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dornenex.pai.AppUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class WebJSInterface {
	
	private Activity activity;
	private WebView webView;
	
	private Handler handler;
	
	public WebJSInterface(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		
		// createInstance must run before CookieSyncManager.getInstance, which the next lines and
		// LogoutClickListener rely on.
		CookieSyncManager.createInstance(activity);
		
		CookieManager.getInstance().setAcceptCookie(true);
		CookieSyncManager.getInstance().sync();
	}
	
	@SuppressWarnings("deprecation")
	public WebView setupWebView(WebView webView) {
		
		this.webView = webView;
		
		WebSettings webSettings = webView.getSettings();

		webView.setOnTouchListener(new WebTouchListener(this));
		
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCacheMaxSize(1024 * 1024);
		
		// The marker is appended directly to the default user agent, with no separating space.
		webSettings.setUserAgentString(webSettings.getUserAgentString()+"ANDROID");
		
		webSettings.setSavePassword(false);
		
		webView.setWebViewClient(new JsBridgeWebViewClient(this));
		webView.setWebChromeClient(new WChromeClnt(this));

		return webView;
	}
	
	ResultCallback jsCallback;

	public void setJsCallback(ResultCallback jsCallback) {
		this.jsCallback = jsCallback;
	}

	void parseInvokeCommand(String jsCommandStr) {
		int startIndex = 0, endIndex = 0;
		String url = "";
		String jsonStr = "";
		String type = "";
		String funcName = "";
		jsonStr = jsCommandStr;
		try {
			// The text after the marker, up to but not including the last character, is taken; for
			// "LocalDevice.invoke(X)", the URL-decoded X must be a JSON object with "type" and
			// "func", and type "001" also needs "title" and "url". Any failure drops the call
			// silently.
			startIndex = jsonStr.indexOf("LocalDevice.invoke(") + "LocalDevice.invoke(".length() ;
			endIndex = jsonStr.length() - 1; // 去掉最后一个字符
			jsonStr = jsonStr.substring(startIndex, endIndex);
			jsonStr = URLDecoder.decode(jsonStr, "utf-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			type = jsonObj.getString("type");
			funcName = jsonObj.getString("func");
			if ("001".equals(type)) {
				// for type 001 the title takes the place of the function name
				funcName = jsonObj.getString("title");
				url = jsonObj.getString("url");
			}
			dispatchCall(type, funcName, url);
		} catch (Exception e) {
		}
	}

	public void dispatchCall(String type, String funcName, String url){
		if(jsCallback != null){
			// Type "001" goes to onFailure with the title and url, and "002" to onSuccess with the
			// function name and, from parseInvokeCommand, an empty url. Other types, or no
			// callback set, do nothing.
			if ("001".equals(type)) {
				jsCallback.onFailure(funcName, url);
			} if ("002".equals(type)) {
				jsCallback.onSuccess(funcName, url);
			}
		}
	}

	int downX;
	int downY;

	/**
	 * Receives the upload callback from openFileChooser; while it is null, chooser requests are
	 * dropped.
	 */
	FileChooserCallback fileChooser;
	
	class WChromeClnt extends WebChromeClient {
		
		final WebJSInterface jsInterface;
		
		WChromeClnt(WebJSInterface wjsi){
			this.jsInterface = wjsi;
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			MessageLevel messageLevel = consoleMessage.messageLevel();
			int result = MessageLevel.ERROR.compareTo(messageLevel);
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// The alert is confirmed at once and true is returned, so nothing is shown and the
			// page's script continues.
			result.confirm();

			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			AppUtils.logError("message=========="+message);
			// A non-empty message is passed to onSuccess as the function name, with the page URL.
			// The dialog is always confirmed without any UI, so the page's confirm call returns
			// true.
			if (!TextUtils.isEmpty(message)) {
				AppUtils.logInfo("message=========="+message);
				jsInterface.jsCallback.onSuccess(message, url);
			}
			result.confirm();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}

		/**
		 * These overloads match the openFileChooser forms older WebView versions call; all funnel
		 * into the two-argument form, which ignores acceptType.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooser(uploadMsg, "");
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			if(fileChooser != null){
				fileChooser.onFileChosen(uploadMsg);
			}
		}

		public void openFileChooser(ValueCallback uploadMsg,
				String acceptType, String capture) {

			openFileChooser(uploadMsg, acceptType);
		}
	}
}
