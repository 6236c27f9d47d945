/*
 * Stores the area number of the picked city, and shows a toast when the head bank list has not
 * been loaded yet.
 */
package com.dornenex.pai.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.dornenex.pai.util.CommonUtils;

class CitySelectListener implements AdapterView.OnItemSelectedListener {
	final UIRealNameAU activity;

	CitySelectListener(UIRealNameAU activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the "全部" entry and leaves cityCode as it was; any other position maps to
		// cities.get(position - 1).
		if (position != 0) {
			activity.cityCode = activity.cities.get(position - 1).areaNo;
			if (activity.headBanks != null) {
				TextUtils.isEmpty(activity.headBankCode);
			} else {
				CommonUtils.showToastText(activity, "请选择总行", Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
