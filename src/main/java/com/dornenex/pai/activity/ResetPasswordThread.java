/*
 * On a worker thread, sends the new password to the find-password endpoint together with the
 * stored code, the phone number and the login key. It parses the JSON reply and posts it as 24577,
 * or posts 24578 if any step throws.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.BaseResult;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

class ResetPasswordThread extends Thread {
	final UIForgetPwdTwo owner;
	
	ResetPasswordThread(UIForgetPwdTwo owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("loginKey", AP.getLoginKey());
			map.put("verificationCode", owner.yzm);
			map.put("mobile",owner. phoneNum);
			map.put("password", owner.passwordInput.getText().toString());
			String jsonStr = WebHttpUtil.postFormForText(map, "",
					"https://v.payapp.example/agentmobile/recommender/findPassword");
			BaseResult result = JsonResultParser.parseBaseResult(jsonStr);
			
			// If parsing yields null, ResetPasswordHandler shows a service-error toast for it.
			CommonUtils.postMessageWithObject(owner.handler, 24577, result);
		} catch (Exception e) {
			CommonUtils.postEmptyMessage(owner.handler, 24578);
		}
	}
}
