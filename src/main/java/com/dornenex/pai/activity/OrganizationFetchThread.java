/*
 * Loads one level of the area list on a background thread. An empty parentNo asks for the top
 * level, answered as 8451 on success or 8452 on error; a province number asks for its cities,
 * answered as 8453 or 8454. RealNameHandler fills the province or city spinner from these replies.
 */
package com.dornenex.pai.activity;

import android.text.TextUtils;

import com.dornenex.pai.AP;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.AreaListResult;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

class OrganizationFetchThread extends Thread {
	final UIRealNameAU activity;
	/**
	 * Sets both the request's parentNo and which pair of messages is posted; TextUtils.isEmpty
	 * treats null as empty too.
	 */
	private final String parentNo;

	OrganizationFetchThread(UIRealNameAU activity, String parentNo) {
		this.activity = activity;
		this.parentNo = parentNo;
	}

	@Override
	public void run() {
		try {
			Map<String, String> formData = new HashMap<String, String>();
			formData.put("parentNo", parentNo);
			String responseText = WebHttpUtil.postFormForText(formData, AP.getLoginKey(),
				"https://v.service.example/agentmobile/def/getOrganizationList");
			AreaListResult orgListResult = JsonResultParser.parseAreaList(responseText);
			if (TextUtils.isEmpty(parentNo))
				CommonUtils.postMessageWithObject(activity.handler, 8451,
					orgListResult);
			else
				CommonUtils.postMessageWithObject(activity.handler, 8453,
					orgListResult);
		} catch (Exception e) {
			if (TextUtils.isEmpty(parentNo))
				CommonUtils.postEmptyMessage(activity.handler, 8452);
			else
				CommonUtils.postEmptyMessage(activity.handler, 8454);
		}
	}
}
