/*
 * Checks the entered ID number with the recommender service on a background thread. It posts the
 * parsed result as 8465, or an empty 8466 on any exception; RealNameHandler shows a toast only on
 * failure or when the code is not "0".
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.BaseResult;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

class RecommenderQueryThread extends Thread {
	final UIRealNameAU activity;

	RecommenderQueryThread(UIRealNameAU activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Map<String, String> formData = new HashMap<String, String>();
			// The form key here is lowercase "loginkey", unlike the "loginKey" field that
			// AuthSubmitThread sends; the key is also passed as the request's login key argument.
			formData.put("loginkey", AP.getLoginKey());
			formData.put("identityNo", activity.idNumberEdit.getText().toString());
			String responseText = WebHttpUtil.postFormForText(formData, AP.getLoginKey(),
				"https://v.service.example/agentmobile/recommender/queryRecommenderByICNo");
			BaseResult baseResult = JsonResultParser.parseBaseResult(responseText);
			CommonUtils.postMessageWithObject(activity.handler,
				8465, baseResult);
		} catch (Exception e) {
			CommonUtils.postEmptyMessage(activity.handler, 8466);
		}
	}
}
