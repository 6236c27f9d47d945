/*
 * Requests the share address and recommender number on a worker thread and parses the reply as a
 * RealNameResult. The result is posted to the share page handler as 12292, where ShareHandler
 * fills the share fields and sets up sharing. Any exception posts 12293.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.RealNameResult;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 读取分享地址请求
 * 
 */
class QrUrlThread extends Thread {
	final UIShar sharePage;

	QrUrlThread(UIShar sharePage) {
		this.sharePage = sharePage;
	}

	@Override
	public void run() {
		try {
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put("loginKey", AP.getLoginKey());
			String jsonStr = WebHttpUtil.postFormForText(paraMap,
					AP.getLoginKey(), "https://agent.example/agentmobile/qrcode/getUrl");
			RealNameResult urlResult = JsonResultParser.parseRealNameResult(jsonStr);
			CommonUtils.postMessageWithObject(sharePage.handler,
					12292, urlResult);
		} catch (Exception e) {
			CommonUtils.postEmptyMessage(sharePage.handler,
					12293);
		}

	}

}
