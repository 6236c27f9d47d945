/*
 * Turns every background result of the real-name screen into UI changes. It fills the head bank,
 * province and city spinners, fills and shows the branch search list, closes the screen after a
 * successful submission, and shows toasts for failures. Each worker posts either a success code
 * with a parsed result in obj or a failure code; each result reports success with responseCode "0"
 * and otherwise carries a user message in showMsg. Every message first clears busy and the
 * progress dialog, so any reply, including an unmatched code, ends the wait state.
 */
package com.dornenex.pai.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.dornenex.pai.AP;
import com.dornenex.pai.AppUtils;
import com.dornenex.pai.R;
import com.dornenex.pai.adapter.BranchAdapter;
import com.dornenex.pai.result.AreaListResult;
import com.dornenex.pai.result.BankListResult;
import com.dornenex.pai.result.BaseResult;
import com.dornenex.pai.result.BranchListResult;
import com.dornenex.pai.util.CommonUtils;

class RealNameHandler extends Handler {
	final UIRealNameAU activity;

	RealNameHandler(UIRealNameAU activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		AreaListResult result;
		activity.busy = false;
		CommonUtils.dismissProgressDialog();
		switch (msg.what) {
		case 8448:
			BankListResult bankListResult = (BankListResult) msg.obj;
			// A null result shows a generic backend-error toast, and a code other than "0" shows
			// the server's showMsg.
			if (bankListResult != null) {
				String responseCode = bankListResult.responseCode;
				if ("0".equals(responseCode)) {
					activity.headBanks = bankListResult.bankList;
					String[] bankArray;
					if (activity.headBanks != null && activity.headBanks.size() > 0) {
						// The array is one longer than the list, with the prompt at index 0, which
						// is why the select listeners subtract 1 from the position; for example, 3
						// banks give a 4-entry array with the banks at 1 to 3.
						bankArray = new  String[ activity.headBanks.size()+1];
						bankArray[0] = "请选择总行";
						for (int index = 0; index < activity.headBanks.size(); index++) {
							bankArray[index+1] = activity.headBanks.get(index).bankName;
						}
					} else {
						// An empty or missing list still gets an array holding only the prompt, so
						// the spinner still receives an adapter.
						bankArray = new String[] { "请选择总行" };
					}
					ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(activity,
						android.R.layout.simple_spinner_item, bankArray);
					spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					activity.headBankSpinner.setAdapter(spinnerArrayAdapter);
				} else {
					CommonUtils.showToastText(activity, bankListResult.showMsg, Toast.LENGTH_SHORT);
				}
			} else {
				CommonUtils.showToastText(activity, "后台服务异常", Toast.LENGTH_SHORT);
			}
			break;
		case 8449:
			CommonUtils.showToastText(activity, "请求异常E01", Toast.LENGTH_SHORT);
			break;
		case 8451:
			result = (AreaListResult) msg.obj;
			if ("0".equals(result.responseCode)) {
				activity.provinces = result.areaList;
				String[] provinceArray;
				if (activity.provinces != null && activity.provinces.size() > 0) {
					// Uses the same layout as the bank list, with the prompt at index 0 and
					// provinces from index 1, matching ProvinceSelectListener's position - 1.
					provinceArray = new String[activity.provinces.size() + 1];
					provinceArray[0] = "请选择省";
					for (int i = 0; i < activity.provinces.size(); i++) {
						provinceArray[i + 1] = activity.provinces.get(i).areaName;
					}
				} else {
					provinceArray = new String[] { "请选择省", };
				}
				ArrayAdapter<String> provinceArrayAdapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_spinner_item, provinceArray);
				provinceArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				activity.provinceSpinner.setAdapter(provinceArrayAdapter);
			} else {
				CommonUtils.showToastText(activity, result.showMsg, Toast.LENGTH_SHORT);
			}
			break;
		case 8452:
			CommonUtils.showToastText(activity, "请求异常E02", Toast.LENGTH_SHORT);
			break;
		case 8453:
			result = (AreaListResult) msg.obj;
			if ("0".equals(result.responseCode)) {
				// citiesLoaded is set before the list is checked, so even an empty city list
				// counts as loaded for BankNameWatcher; an 8454 failure clears it again.
				activity.citiesLoaded = true;
				activity.cities = result.areaList;
				String[] cityArray;
				if (activity.cities != null && activity.cities.size() > 0) {
					cityArray = new String[activity.cities.size() + 1];
					cityArray[0] = "全部";
					for (int i = 0; i < activity.cities.size(); i++) {
						cityArray[i + 1] = activity.cities.get(i).areaName;
					}
				} else {
					cityArray = new String[] { "全部", };
				}
				ArrayAdapter<String> cityArrayAdapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_spinner_item, cityArray);
				cityArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				activity.citySpinner.setAdapter(cityArrayAdapter);
			} else {
				CommonUtils.showToastText(activity, result.showMsg, Toast.LENGTH_SHORT);
			}
			break;
		case 8454:
			activity.citiesLoaded = false;
			CommonUtils.showToastText(activity, "请求异常E04", Toast.LENGTH_SHORT);
			break;
		case 8455:
			activity.busy = false;
			// The list is cleared before it is refilled, so rows from an earlier search never
			// remain. With no results, the panel is hidden and the new adapter shows the empty
			// list.
			activity.bankChoices.clear();
			BranchListResult branchListResult = (BranchListResult) msg.obj;
			AppUtils.logInfo("getBranch--result==" + branchListResult);
			activity.branches = branchListResult.branchList;
			if (activity.branches != null && activity.branches.size() > 0) {
				AppUtils.logInfo("进来了、、、、、、、、、、、、、");
				activity.bankSearchPanel.setVisibility(View.VISIBLE);
				activity.bankSearchResults.setVisibility(View.VISIBLE);
				for (int i = 0; i < activity.branches.size(); i++) {
					activity.bankChoices.add(activity.branches.get(i));
					AppUtils.logInfo("branchesList.get(i)=====" + activity.branches.get(i).bankBranchName);
				}
			} else {
				activity.bankSearchPanel.setVisibility(View.GONE);
				activity.bankSearchResults.setVisibility(View.GONE);
			}
			BranchAdapter branchAdapter = new BranchAdapter(activity, activity.bankChoices);
			activity.bankSearchResults.setAdapter(branchAdapter);
			activity.bankSearchResults.setOnItemClickListener(new BranchItemClickListener(activity));
			break;
		case 8456:
			CommonUtils.showToastText(activity, "请求异常E03", Toast.LENGTH_SHORT);
			break;
		case 8457:
			BaseResult baseResult = (BaseResult) msg.obj;
			// On success, AP.realNameStatus becomes "AUDITING" before the screen finishes.
			if ("0".equals(baseResult.responseCode)) {
				AP.realNameStatus = "AUDITING";
				CommonUtils.showToastText(activity, "资料提交成功，请耐心等待管理员审核", Toast.LENGTH_LONG);
				activity.finish();
			} else {
				CommonUtils.showToastText(activity, baseResult.showMsg, Toast.LENGTH_SHORT);
			}
			break;
		case 8464:
			// arg1 selects the toast: 100 means an unparsable response, 200 means status 504, 300
			// means an exception during submission, and any other value, as in AuthSubmitThread's
			// empty messages, means other HTTP failures or a null or html body.
			int errorKind = msg.arg1;
			if (100 == errorKind) {
				CommonUtils.showToastText(activity, "服务端异常", Toast.LENGTH_SHORT);
			} else if (200 == errorKind) {
				CommonUtils.showToastText(activity, activity.getString(R.string.network_error), Toast.LENGTH_SHORT);
			} else if (300 == errorKind) {
				CommonUtils.showToastText(activity, "异常D01：系统连接异常，请稍后重试", Toast.LENGTH_SHORT);
			} else {
				CommonUtils.showToastText(activity, "异常D02：系统连接异常，请稍后重试", Toast.LENGTH_SHORT);
			}
			break;

		case 38912:
			// 38912 starts the photo upload step on the activity.
			activity.uploadPhotos();
			break;

		case 38913:
			// 38913 arrives from PhotoCompressThread once pendingBitmap and the compressed path
			// are stored.
			activity.refreshPhotoView();
			break;
		case 8465:
			// Handles the reply from RecommenderQueryThread; success is silent, and only a code
			// other than "0" shows the server's message.
			BaseResult queryResult = (BaseResult) msg.obj;
			if (!"0".equals(queryResult.responseCode)) {
				CommonUtils.showToastText(activity, queryResult.showMsg, Toast.LENGTH_SHORT);
			}
			break;
		case 8466:
			CommonUtils.showToastText(activity,"后台认证身份请求异常", Toast.LENGTH_SHORT);
			break;
		}
	}
}
