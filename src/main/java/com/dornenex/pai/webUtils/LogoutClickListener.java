/*
 * Positive-button handler for a JavaScript confirm dialog. For the action "logout" it first sets
 * the static WVA.logoutConfirmed flag, clears the WebView's cache and history and syncs cookies.
 * Every action then confirms the JsResult so the page's script continues.
 */
package com.dornenex.pai.webUtils;

import android.content.DialogInterface;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.dornenex.pai.activity.WVA;

class LogoutClickListener implements DialogInterface.OnClickListener {
	final MyWebChromeClient client;
	private final JsResult result;
	private final String action;
	private final WebView webView;

	LogoutClickListener(MyWebChromeClient client,final String action,final WebView webView, JsResult result) {
		this.client = client;
		this.action = action;
		this.webView = webView;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if("logout".equals(action)){
			WVA.logoutConfirmed = true;
			// With false, only the in-memory cache is cleared and disk cache files are kept.
			webView.clearCache(false);
			webView.clearHistory();
			CookieSyncManager.getInstance().sync();
		}
		result.confirm();
	}
}
