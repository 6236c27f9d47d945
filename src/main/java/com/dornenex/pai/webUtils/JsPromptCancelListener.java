/*
 * Cancel-button handler for a JavaScript prompt: cancelling the JsPromptResult lets the page's
 * prompt call return without any entered text.
 */
package com.dornenex.pai.webUtils;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

class JsPromptCancelListener implements DialogInterface.OnClickListener {

	final MyWebChromeClient client;
	private final JsPromptResult result;

	JsPromptCancelListener(MyWebChromeClient client, JsPromptResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.result.cancel();
	}
}
