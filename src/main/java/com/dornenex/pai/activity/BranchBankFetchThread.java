/*
 * Queries branch banks for the chosen head bank and region on a background thread. It returns the
 * parsed list to the handler as 8455, or an empty 8456 on any exception, and RealNameHandler then
 * copies the list into bankChoices and shows or hides the result panel.
 */
package com.dornenex.pai.activity;

import android.text.TextUtils;

import com.dornenex.pai.AP;
import com.dornenex.pai.AppUtils;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.BranchListResult;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

class BranchBankFetchThread extends Thread {
	final UIRealNameAU activity;

	BranchBankFetchThread(UIRealNameAU activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Map<String, String> formData = new HashMap<String, String>();
			String name = activity.bankSearchInput.getText().toString().trim();
			formData.put("bankCode", activity.headBankCode);
			// A chosen city code narrows the search. Otherwise the province code is sent, so with
			// only a province picked the query covers that province.
			if (!TextUtils.isEmpty(activity.cityCode))
				formData.put("areaCode", activity.cityCode);
			else
				formData.put("areaCode", activity.provinceCode);
			// The typed search text is appended to the head bank name; for example, head bank "X"
			// plus typed "Y" sends bankName "XY".
			formData.put("bankName", activity.headBankName + name);
			AppUtils.logInfo("bankName+++" + activity.headBankName + name);
			String responseText = WebHttpUtil.postFormForText(formData, AP.getLoginKey(),
				"https://v.service.example/agentmobile/recommender/getBranchBank");
			AppUtils.logInfo("getBranch--rev==" + responseText);
			BranchListResult branchListResult = JsonResultParser.parseBranchList(responseText);
			CommonUtils.postMessageWithObject(activity.handler, 8455, branchListResult);
		} catch (Exception e) {
			AppUtils.logError("getBranch--err==" + e);
			CommonUtils.postEmptyMessage(activity.handler, 8456);
		}
	}
}
