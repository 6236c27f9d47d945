/*
 * A JavaScript entry point that passes a page's upload request to WVA.postAndLoad, ignoring it
 * while WVA.loading is set; it returns true either way.
 */
package com.dornenex.pai.activity;

import android.webkit.JavascriptInterface;

// 上传桥梁类
public class UploadBridge {
	final WVA owner;

	public UploadBridge(WVA owner) {
		this.owner = owner;
	}

	@JavascriptInterface
	public boolean upload(String url, String orderNo, String params) {
		if (!WVA.loading) {
			owner.postAndLoad(url, orderNo, params);
		}
		return true;
	}
}
