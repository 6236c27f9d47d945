/*
 * Records the head bank picked in the spinner that RealNameHandler fills; the code and name later
 * feed the branch search and the submission.
 */
package com.dornenex.pai.activity;

import android.view.View;
import android.widget.AdapterView;

class BankItemSelectListener implements AdapterView.OnItemSelectedListener {
	final UIRealNameAU activity;

	BankItemSelectListener(UIRealNameAU activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the prompt entry, so the list index is position minus 1; for example,
		// position 3 reads headBanks.get(2).
		if (position != 0) {
			if (activity.headBanks != null) {
				activity.headBankCode = activity.headBanks.get(position - 1).bankCode;
				activity.headBankName = activity.headBanks.get(position - 1).bankName;
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
