/*
 * Runs the recommender lookup on every focus change of the ID number field, whether focus is
 * gained or lost, once the field holds any text.
 */
package com.dornenex.pai.activity;

import android.text.TextUtils;
import android.view.View;

class IdNumberFocusListener implements View.OnFocusChangeListener {
	final UIRealNameAU activity;

	IdNumberFocusListener(UIRealNameAU activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 加空值判断
		if (!TextUtils.isEmpty(activity.idNumberEdit.getText().toString()))
			activity.queryRecommender();
	}
}
