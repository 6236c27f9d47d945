/*
 * Applies a tapped branch from the search results. It copies the branch's name, number and codes
 * into the activity for submission, writes the shown name into the search box, and hides the
 * results.
 */
package com.dornenex.pai.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dornenex.pai.R;

class BranchItemClickListener implements AdapterView.OnItemClickListener {
	final UIRealNameAU activity;

	BranchItemClickListener(UIRealNameAU activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Cleared first, so the text change that setText fires below skips the search that
		// BankNameWatcher gates on initialLoad.
		activity.initialLoad = false;
		if (activity.bankChoices != null) {
			// pos indexes bankChoices, which RealNameHandler filled in the same order as the
			// adapter's rows.
			activity.branchBankName = activity.bankChoices.get(pos).bankBranchName;
			activity.branchBankNo = activity.bankChoices.get(pos).bankNo;
			activity.alliedBankCode = activity.bankChoices.get(pos).alliedBankCode;
			activity.sabkCode = activity.bankChoices.get(pos).sabkCode;
		}
		TextView chosenBranchView = (TextView) view.findViewById(R.id.txtname);
		String branchName = (String) chosenBranchView.getText();
		activity.bankSearchInput.setText(branchName);
		activity.bankSearchPanel.setVisibility(View.GONE);
		activity.bankSearchResults.setVisibility(View.GONE);
	}
}
