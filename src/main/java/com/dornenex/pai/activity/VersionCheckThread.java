/*
 * Asks the server whether an update exists, sending the app version name, the ANDROID os type and
 * the login key. The parsed UpdateCheckResult goes to UISubWo's handler under 16387, and any
 * exception sends an empty 16388. WoHandler acts only on response code "0".
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.UpdateCheckResult;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

class VersionCheckThread extends Thread {
	final UISubWo activity;
	
	VersionCheckThread(UISubWo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("appVersion", AP.getVersionName());
			params.put("osType", "ANDROID");
			params.put("loginKey", AP.getLoginKey());
			
			String jsonStr = WebHttpUtil.postFormForText(params, AP.getLoginKey(), "https://v.agent.example/agentmobile/recommender/versionCheck");
			
			UpdateCheckResult result = JsonResultParser.parseUpdateCheck(jsonStr);
			
			CommonUtils.postMessageWithObject(activity.handler, 16387, result);
		} catch (Exception e) {
			CommonUtils.postEmptyMessage(activity.handler, 16388);
		}
	}
}
