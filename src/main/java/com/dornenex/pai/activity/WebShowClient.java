/*
 * Navigation and download handling for UIWebviewShow. Every link is taken over and loaded again in
 * the same WebView, and a LOGINKEY header is added only for URLs that start with the app server's
 * prefix. Downloads go to whatever app handles ACTION_VIEW for the URL.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dornenex.pai.AP;

import java.util.HashMap;
import java.util.Map;

//网页显示：本应用服务器的链接带登录头加载，下载交给系统
class WebShowClient extends WebViewClient implements DownloadListener {

	final UIWebviewShow owner;

	WebShowClient(UIWebviewShow owner) {
		this.owner = owner;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Map<String, String> head = new HashMap<String, String>();
		// The test is a plain prefix match on the full URL, so any other host gets an empty header
		// map.
		if (url.startsWith("https://v.agentpay.example/")) { // 登录信息只发给本应用的服务器
			head.put("LOGINKEY", AP.getLoginKey());
		}
		view.loadUrl(url, head);
		// Returning true stops the WebView from loading the URL again on its own, because loadUrl
		// has already started it.
		return true;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		// The owner activity starts the view intent, so the download leaves the WebView.
		owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
