/*
 * Copies the typed name into the account name view each time the name field gains or loses focus.
 */
package com.dornenex.pai.activity;

import android.view.View;

class NameFocusListener implements View.OnFocusChangeListener {
	final UIRealNameAU activity;

	NameFocusListener(UIRealNameAU activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		String name = activity.nameEdit.getText().toString();
		activity.accountNameView.setText(name);
	}
}
