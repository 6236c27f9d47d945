/*
 * On OK, sends message 1 to the dialog's handler and then dismisses the dialog if it is still
 * showing.
 */
package com.dornenex.pai.util;

import android.os.Message;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final ConfirmDialog dialog;

	ConfirmClickListener(final ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 1;
		dialog.handler.sendMessage(msg);
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
