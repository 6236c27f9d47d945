/*
 * Closes the alert when its OK button, added by showAlert, is pressed.
 */
package com.dornenex.pai.util;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
