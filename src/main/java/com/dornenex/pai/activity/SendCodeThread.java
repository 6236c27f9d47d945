/*
 * Asks the server, on a worker thread, to send a registration verification code to the phone
 * number typed on the registration page. The parsed BaseResult goes to the page handler as 4097.
 * Any failure, MyException or otherwise, posts 4098, which RegistHandler shows as a code request
 * error.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.BaseResult;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.utils.MyException;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 发送验证码请求
 */
class SendCodeThread extends Thread{
final	UIRegist registPage;
	
	SendCodeThread(UIRegist registPage) {
		this.registPage=registPage;
	}

	@Override
	public void run() {
		try {
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put("mobile", registPage.phoneInput.getText().toString());
			String jsonStr = WebHttpUtil.postFormForText(paraMap, "",
					"https://agent.example/agentmobile/recommender/sendCheckCodeRegister");
			BaseResult rs = JsonResultParser.parseBaseResult(jsonStr);
			CommonUtils.postMessageWithObject(registPage.handler, 4097, rs);
		} catch (MyException e) {
			CommonUtils.postEmptyMessage(registPage.handler, 4098);
		} catch (Exception e) {
			CommonUtils.postEmptyMessage(registPage.handler, 4098);
		}
	}

}
