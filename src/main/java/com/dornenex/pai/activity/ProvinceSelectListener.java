/*
 * Saves the picked province's area number and starts loading its cities through loadRegions.
 * Position 0 is the prompt and does nothing; any other position reads provinces.get(position - 1).
 */
package com.dornenex.pai.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class ProvinceSelectListener implements AdapterView.OnItemSelectedListener {
	final UIRealNameAU activity;

	ProvinceSelectListener(UIRealNameAU activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position != 0) {
			activity.provinceCode = activity.provinces.get(position - 1).areaNo;
			if (!TextUtils.isEmpty(activity.provinceCode)) {
				activity.loadRegions(activity.provinceCode);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
