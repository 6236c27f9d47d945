/*
 * Loads every link clicked in the announcement WebView inside that view. It attaches the login key
 * as a LOGINKEY header only for links on the announcement host, and shows a no-network toast on
 * load errors.
 */
package com.dornenex.pai.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dornenex.pai.AP;
import com.dornenex.pai.R;
import com.dornenex.pai.util.CommonUtils;

import java.util.HashMap;
import java.util.Map;

//公告显示WebView
class GongGaoWebViewClient extends WebViewClient {

	final UIAppGongGaoMessageShow owner;

	GongGaoWebViewClient(UIAppGongGaoMessageShow owner) {
		this.owner = owner;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		CommonUtils.showToastText(owner,
				owner.getString(R.string.no_net),
				Toast.LENGTH_SHORT);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Map<String, String> head = new HashMap<String, String>();
		if (url.startsWith("https://v.agent-portal.example/")) { // 登录信息只发给公告所在的服务器
			head.put("LOGINKEY", AP.getLoginKey());
		}
		// Returning true after loadUrl stops the WebView from loading the same link a second time
		// without the header.
		view.loadUrl(url, head);
		return true; // 返回true代表处理url，不需要WebView处理
	}
}
