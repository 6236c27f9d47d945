/*
 * Fetches the customer profit totals on a worker thread, sending only the login key as form data.
 * The parsed ProfitResult goes to the main sub-page handler as 20488, which opens the profit
 * screen. Any exception, including a parse failure, posts 20489 for a generic error toast.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.ProfitResult;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询收益请求
 *
 */
class ProfitTotalThread extends Thread{
	final UISubMain subMainPage;
	
	ProfitTotalThread(UISubMain subMainPage) {
		this.subMainPage=subMainPage;
	}

	@Override
	public void run() {
		try {
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put("loginKey", AP.getLoginKey());
			String jsonStr = WebHttpUtil.postFormForText(paraMap, AP.getLoginKey(),
					"https://agent.example/agentmobile/customer/findCustomersProfitTotal");
			ProfitResult rs = JsonResultParser.parseProfit(jsonStr);
			CommonUtils.postMessageWithObject(this.subMainPage.handler, 20488,
					rs);
		} catch (Exception e) {
			CommonUtils.postEmptyMessage(this.subMainPage.handler,
					20489);
		}
	}

}
