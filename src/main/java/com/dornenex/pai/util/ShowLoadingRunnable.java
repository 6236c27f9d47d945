/*
 * Builds and shows the loading dialog on the UI thread for showLoadingDialog. It stores the dialog
 * in CommonUtils so that dismissLoadingDialog can close it.
 */
package com.dornenex.pai.util;

import android.app.Activity;

import com.dornenex.pai.R;
import com.dornenex.pai.dialog.CustomAlertDialog;

class ShowLoadingRunnable implements Runnable {

	private final Activity activity;

	ShowLoadingRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CommonUtils.loadingDialog = new CustomAlertDialog(activity, R.style.add_dialog);
		CommonUtils.loadingDialog.setCanceledOnTouchOutside(false);
		CommonUtils.loadingDialog.show();
	}
}
