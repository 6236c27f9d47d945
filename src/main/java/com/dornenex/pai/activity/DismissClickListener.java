/*
 * Handles a dialog button by doing nothing, so pressing it only has the dialog's default dismiss
 * effect.
 */
package com.dornenex.pai.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final UIRealNameAU activity;

	DismissClickListener(UIRealNameAU activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
