/*
 * Shows a platform AlertDialog in the given theme whose content view is the app's alert_dialog
 * layout.
 */
package com.dornenex.pai.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.dornenex.pai.R;

public class CustomAlertDialog extends AlertDialog {

	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate so this layout replaces the content the base dialog
		// installs.
		setContentView(R.layout.alert_dialog);
	}

}
