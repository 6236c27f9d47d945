/*
 * Resolves a prompt dismissed without a button, such as by the back key, by cancelling its
 * JsPromptResult so the page's script is not left waiting.
 */
package com.dornenex.pai.webUtils;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptDismissListener implements DialogInterface.OnCancelListener {

	final MyWebChromeClient client;
	private final JsPromptResult result;

	JsPromptDismissListener(MyWebChromeClient client, JsPromptResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		result.cancel();
	}
}
