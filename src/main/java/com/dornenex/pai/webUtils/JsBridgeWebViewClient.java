/*
 * Every navigation is taken over. A URL that contains LocalDevice.invoke( anywhere is passed whole
 * to parseInvokeCommand and is not loaded. Any other URL is loaded again in the same view.
 */
package com.dornenex.pai.webUtils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面调用本地功能的桥
 * 	LocalDevice.invoke(...) 形式的地址交给 parseInvokeCommand，其它地址照常加载
 */
class JsBridgeWebViewClient extends WebViewClient {

	final WebJSInterface jsInterface;

	JsBridgeWebViewClient(WebJSInterface jsInterface){
		this.jsInterface = jsInterface;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.contains("LocalDevice.invoke(")) {
			jsInterface.parseInvokeCommand(url);
		} else {
			view.loadUrl(url);
		}
		// Returning true stops the WebView's own loading in both cases.
		return true;
	}
}
