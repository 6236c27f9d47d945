/*
 * Cancel-button handler for a JavaScript dialog: it cancels the held JsResult, so the page's
 * waiting script resumes with a negative answer.
 */
package com.dornenex.pai.webUtils;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelConfirmListener implements DialogInterface.OnClickListener {

	final MyWebChromeClient client;
	private final JsResult result;

	JsCancelConfirmListener(MyWebChromeClient client, JsResult result) {
		this.client = client;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
