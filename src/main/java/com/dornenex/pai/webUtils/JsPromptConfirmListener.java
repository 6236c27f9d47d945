/*
 * Confirm-button handler for a JavaScript prompt. At click time it reads the promptinput EditText
 * inside the supplied dialog view and confirms the JsPromptResult with that text, so the page
 * receives exactly what was typed, including an empty string.
 */
package com.dornenex.pai.webUtils;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.dornenex.pai.R;

class JsPromptConfirmListener implements DialogInterface.OnClickListener {

	final MyWebChromeClient client;
	private final JsPromptResult result;
	private final View dialogView;

	JsPromptConfirmListener(MyWebChromeClient client, View dialogView,
			JsPromptResult result) {
		this.client = client;
		this.dialogView = dialogView;
		this.result = result;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String value = ((EditText) dialogView.findViewById(R.id.promptinput))
				.getText().toString();
		result.confirm(value);
	}
}
