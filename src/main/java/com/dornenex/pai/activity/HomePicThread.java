/*
 * Requests the home page banner list on a worker thread, sending the login key and the last stored
 * banner update time. The parsed BannerListResult goes to the main sub-page's handler as 20486.
 * Any exception posts an empty 20487 instead.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.BannerListResult;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 加载首页广告数据
 * 
 */
class HomePicThread extends Thread {
	final UISubMain subMainPage;

	HomePicThread(UISubMain subMainPage) {
		this.subMainPage = subMainPage;
	}

	@Override
	public void run() {
		try {
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put("loginKey", AP.getLoginKey());
			// MainHandler compares this stored time with the one returned and rebuilds the
			// carousel only when they differ.
			paraMap.put("updateTime", AP.getBannerUpdateTime());
			String jsonStr = WebHttpUtil.postFormForText(paraMap,
					AP.getLoginKey(), "https://agent.example/agentmobile/recommender/getHomePagePic");
			BannerListResult rs = JsonResultParser.parseBannerList(jsonStr);
			CommonUtils.postMessageWithObject(this.subMainPage.handler,
					20486, rs);
		} catch (Exception e) {
			CommonUtils.postEmptyMessage(this.subMainPage.handler,
					20487);
		}
	}

}
