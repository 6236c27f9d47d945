/*
 * Fetches home-page info on a background thread by posting the login key as a form and parsing the
 * reply with JsonResultParser.parseMainInfo. The result is logged and handed to UISubMain's
 * handler under code 20481. Any exception from the request, the parse or the logging becomes an
 * empty message with code 20482.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.AppUtils;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.MainInfoResult;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

class HomePageInfoThread extends Thread {
	final UISubMain activity;
	
	HomePageInfoThread(UISubMain activity) {
		this.activity = activity;
	}

	@Override
    public void run() {
    	try {
    		Map<String, String> params = new HashMap<String, String>();
    		params.put("loginKey", AP.getLoginKey());
    		
    		String jsonStr = WebHttpUtil.postFormForText(params, AP.getLoginKey(), "https://v.agent.example/agentmobile/recommender/homepageInfo");
    		
    		MainInfoResult result = JsonResultParser.parseMainInfo(jsonStr);
    		
    		// If the parser returned null, result.toString() throws, and the catch reports 20482
    		// instead of a result.
    		AppUtils.logError("===========查询主页返回信息============" + result.toString());
    		CommonUtils.postMessageWithObject(activity.handler, 20481, result);
    	} catch (Exception e) {
    		CommonUtils.postEmptyMessage(activity.handler, 20482);
    	}
    }
}
