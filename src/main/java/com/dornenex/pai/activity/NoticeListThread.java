/*
 * Requests the notice list on a background thread, sending the login key and a message id read
 * from preferences under the user name. The parsed NoticeListResult goes to UISubMain's handler
 * under 20483, and any exception sends an empty 20484.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.NoticeListResult;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

class NoticeListThread extends Thread {
	final UISubMain activity;
	
	NoticeListThread(UISubMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			Map<String, String> params = new HashMap<String, String>();
			// The preference key is the user name, so each user name maps to its own message id
			// value.
			params.put("messageId", AP.getPref(activity, AP.getUserName()));
			params.put("loginKey", AP.getLoginKey());
			
			String jsonStr = WebHttpUtil.postFormForText(params, AP.getLoginKey(), "https://v.agent.example/agentmobile/recommender/noticeList");
			
			NoticeListResult result = JsonResultParser.parseNoticeList(jsonStr);
			
			CommonUtils.postMessageWithObject(activity.handler, 20483, result);
		} catch (Exception e) {
			CommonUtils.postEmptyMessage(activity.handler, 20484);
		}
	}
}
