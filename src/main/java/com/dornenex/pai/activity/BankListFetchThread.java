/*
 * Fetches the head bank list on a background thread, sending an empty form authenticated by the
 * login key. It hands the parsed result to the activity's handler as 8448, or sends an empty 8449
 * if the request or the parse throws, which RealNameHandler shows as a toast.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.BankListResult;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

class BankListFetchThread extends Thread {
	final UIRealNameAU activity;

	BankListFetchThread(UIRealNameAU activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Map<String, String> formData = new HashMap<String, String>();
			String responseText = WebHttpUtil.postFormForText(formData, AP.getLoginKey(),
				"https://v.service.example/agentmobile/def/getBankList");
			BankListResult bankListResult = JsonResultParser.parseBankList(responseText);
			CommonUtils.postMessageWithObject(activity.handler, 8448, bankListResult);
		} catch (Exception e) {
			CommonUtils.postEmptyMessage(activity.handler, 8449);
		}
	}
}
