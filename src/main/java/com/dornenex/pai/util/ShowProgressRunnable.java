/*
 * Runs on the UI thread for showProgressDialog and stores the new dialog before showing it, so
 * that dismissProgressDialog can close it.
 */
package com.dornenex.pai.util;

import android.app.Activity;

class ShowProgressRunnable implements Runnable {

	private final Activity activity;

	ShowProgressRunnable(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CommonUtils.progressDialog = CommonUtils.createProgressDialog(activity);
		CommonUtils.progressDialog.show();
	}
}
