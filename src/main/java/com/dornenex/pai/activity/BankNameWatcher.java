/*
 * Starts branch searches as the user types in the branch field, and hides the search panel and
 * results when the field is emptied.
 */
package com.dornenex.pai.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class BankNameWatcher implements TextWatcher {
	final UIRealNameAU activity;

	BankNameWatcher(UIRealNameAU activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// For input shorter than 10 characters a search always runs and initialLoad is set. If
		// provinces and cities are loaded and initialLoad was already set, the earlier call also
		// runs a search first.
		if (s.length() > 0) {
			if (activity.provinces != null) {
				if (activity.citiesLoaded) {
					if (activity.initialLoad)
						activity.searchBranches();
				}
			}
			if (s.length() < 10) {
				activity.initialLoad = true;
				activity.searchBranches();

			}
		} else {
			activity.bankSearchPanel.setVisibility(View.GONE);
			activity.bankSearchResults.setVisibility(View.GONE);
		}
	}
}
