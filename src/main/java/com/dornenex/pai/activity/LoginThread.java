/*
 * Runs the login request on a worker thread. It posts the screen's phone number, password and
 * device id as a form and parses the reply into a LoginResult. The result goes to the screen's
 * handler as code 2001. Any exception, from the network or from parsing, posts 2002 instead.
 * LoginHandler reacts to both codes.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.AppUtils;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.webUtils.WebHttpUtil;
import com.dornenex.pai.result.LoginResult;

import java.util.HashMap;
import java.util.Map;

class LoginThread extends Thread {
	final UILogin login;

	LoginThread(final UILogin login) {
		this.login = login;
	}

	@Override
	public void run() {
		try {
			Map<String, String> param = new HashMap<String, String>();
			param.put("mobile", login.phoneInput.getText().toString());
			param.put("password", login.passwordInput.getText().toString());
			param.put("mobileId", AP.getDevUniqueID());
			AppUtils.logInfo("AP.getDevUniqueID()++++++"
					+ AP.getDevUniqueID());
			String jsonString = WebHttpUtil.postFormForText(param, "",
					"https://v.service.example/agentmobile/recommender/login");
			LoginResult result = JsonResultParser.parseLogin(jsonString);
			CommonUtils.postMessageWithObject(login.handler, 2001,
					result);
		} catch (Exception e) {
			AppUtils.logInfo("LOGIN--ERR---"+e);
			CommonUtils.postEmptyMessage(login.handler, 2002);
		}
	}

}
