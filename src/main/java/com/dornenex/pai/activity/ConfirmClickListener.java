/*
 * Handles the dialog's confirm button by starting the verification submission through the
 * activity's submitVerification.
 */
package com.dornenex.pai.activity;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final UIRealNameAU activity;

	ConfirmClickListener(UIRealNameAU activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.submitVerification();
	}
}
