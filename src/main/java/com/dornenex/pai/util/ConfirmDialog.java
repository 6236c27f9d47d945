/*
 * A centered dialog that shows a message with OK and cancel buttons. OK sends message 1 to the
 * handler given at construction, while cancel only dismisses.
 */
package com.dornenex.pai.util;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dornenex.pai.R;

class ConfirmDialog extends AlertDialog {
	private String message;
	private Context context;
	/**
	 * Package-visible so that ConfirmClickListener can post to it.
	 */
	Handler handler;

	protected ConfirmDialog(Context context, int theme, Handler handler, String message) {
		super(context, theme);
		this.context = context;
		this.handler = handler;
		this.message = message;
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up after this layout is set, so the content, ok and cancel ids must
		// exist in cdialog.
		setContentView(R.layout.cdialog);

		TextView messageTextView = (TextView) findViewById(R.id.content);
		messageTextView.setText(message);
		View confirm = findViewById(R.id.ok);
		confirm.setOnClickListener(new ConfirmClickListener(this));
		View cancel = findViewById(R.id.cancel);
		cancel.setOnClickListener(new CancelClickListener(this));
	}
}
