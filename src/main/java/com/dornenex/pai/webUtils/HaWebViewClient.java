/*
 * Drives page loading for an HA activity: onPageStarted shows the activity's loading indicator and
 * records the URL, and onPageFinished hides it and records the finished URL. onReceivedError uses
 * those two recorded URLs to choose between an error page, a step back in history, or closing the
 * activity. Every link is loaded back into the same WebView, and the remaining overrides only pass
 * through to WebViewClient.
 */
package com.dornenex.pai.webUtils;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornenex.pai.R;
import com.dornenex.pai.activity.HA;
import com.dornenex.pai.util.CommonUtils;

public class HaWebViewClient extends WebViewClient {
	private HA activity;
	
	public HaWebViewClient(HA activity) {
		this.activity = activity;
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		super.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		super.onFormResubmission(view, dontResend, resend);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	/**
	 * Last URL that finished loading; it starts as "h" so that an error before any page finishes
	 * still takes the error-page branch of onReceivedError.
	 */
	public String finishedUrl = "h";

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.hideLoading();
		finishedUrl = url;

		super.onPageFinished(view, url);
	}

	public String startedUrl = "h";

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Starting about:blank finishes the activity instead: no loading indicator is shown, no
		// URL is recorded and the superclass is not called.
		if(!"about:blank".equals(url)){
			activity.showLoading();
			startedUrl = url;
			super.onPageStarted(view, url, favicon);
		}else{
			activity.finish();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// 让webView停止加载
		view.stopLoading();
		view.clearView();// 清空当前所有内容
		
		String error = activity.getString(R.string.net_error);
		String retry = activity.getString(R.string.stander_retry);
		// A finished URL beginning with "h" (any http or https page, or the initial value) gets
		// the error page. Only when it begins otherwise does the started URL decide between going
		// back and finishing, and when neither begins with "h" nothing follows the clearing above.
		if (finishedUrl.startsWith("h")) {
			CommonUtils.loadErrorPage(activity, view, errorCode);
		} else if(startedUrl.startsWith("h")){
			if(view.canGoBack()){
				if (errorCode == ERROR_CONNECT) {
					CommonUtils.showToastText(activity, retry + error, 1000);
				}
				view.goBack();
			}else{
				activity.finish();
			}
		}
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		super.onScaleChanged(view, oldScale, newScale);
	}

	@Override
	public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		super.onUnhandledKeyEvent(view, event);
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return super.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every requested URL is loaded in this same view, and true is returned so the link is
		// never handed to another app.
		view.loadUrl(url);

		return true;
	}
}
