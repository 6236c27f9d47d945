/*
 * Registers the stored user and device for push on a worker thread, sending the stored login key
 * with the request. The parsed result message goes to UINavi's handler as code 14195, where
 * NaviHandler reads it. Exceptions are swallowed, so a failed request posts nothing.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

class PushLoginThread extends Thread {
	final UINavi navi;

	PushLoginThread(final UINavi navi) {
		this.navi = navi;

	}

	@Override
	public void run() {
		try {
			Map<String, String> param = new HashMap<String, String>();
			param.put("ownerNo", AP.getUserName());
			param.put("appName", "DEMOAPP");
			param.put("resource", "ANDROID");
			param.put("userName", AP.getDevUniqueID());
			param.put("iosFrom", "");
			// The hmac is signed over a JSON text holding the same five values in a fixed order.
			// Any change to the form fields needs the same change in this text.
			param.put("hmac", CommonUtils.sign(
					"{\"ownerNo\":\"" + AP.getUserName() + "\",\"appName"
							+ "\":\"" + "DEMOAPP" + "\",\"resource\":\""
							+ "ANDROID" + "\",\"userName\":\""
							+ AP.getDevUniqueID()
							+ "\",\"iosFrom\":\"" + "" + "\"" + "}", "HMAC_KEY_PLACEHOLDER"));
			String jsonString = WebHttpUtil.postFormForText(param,
					AP.getLoginKey(), "http://203.0.113.135:9084/pushmanager/login.do");
			String result = JsonResultParser.parseResultMsg(jsonString);
			CommonUtils.postMessageWithObject(navi.handler, 14195,
					result);
		} catch (Exception e) {
		}
	}
}
