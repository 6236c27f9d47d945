/*
 * Runs the profit-total request for MainFragment on a background thread. The parsed ProfitResult
 * is sent to fragment.handler under 8448, and any exception becomes an empty 8449. Either message
 * clears the fragment's requesting flag in MainFragmentHandler, which is what lets a new query
 * start.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.ProfitResult;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

class ProfitQueryThread extends Thread {
	final MainFragment fragment;
	
	ProfitQueryThread(MainFragment mainFragment) {
		this.fragment = mainFragment;
	}

	@Override
	public void run() {
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("loginKey", AP.getLoginKey());
			
			String jsonStr = WebHttpUtil.postFormForText(params, AP.getLoginKey(), "https://v.agent.example/agentmobile/customer/findCustomersProfitTotal");
			
			ProfitResult result = JsonResultParser.parseProfit(jsonStr);
			
			CommonUtils.postMessageWithObject(fragment.handler, 8448, result);
		} catch (Exception e) {
			CommonUtils.postEmptyMessage(fragment.handler, 8449);
		}
	}
}
