/*
 * Sends the logout request for the current login key on a background thread. The parsed BaseResult
 * goes to UISubWo's handler under 16385, and any failure becomes an empty 16386 message. WoHandler
 * calls activity.logout() only when the response code is "0".
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.BaseResult;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.utils.MyException;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

class LogoutThread extends Thread {
	final UISubWo activity;
	
	LogoutThread(UISubWo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("loginKey", AP.getLoginKey());
			
			String jsonStr = WebHttpUtil.postFormForText(params, AP.getLoginKey(), "https://v.agent.example/agentmobile/recommender/logout");
			
			BaseResult result = JsonResultParser.parseBaseResult(jsonStr);
			
			CommonUtils.postMessageWithObject(activity.handler, 16385, result);
		} catch (MyException e) {
			CommonUtils.postEmptyMessage(activity.handler, 16386);
		} catch (Exception e) {
			CommonUtils.postEmptyMessage(activity.handler, 16386);
		}
	}
}
