/*
 * Checks the entered phone number and verification code with the server on a worker thread,
 * posting the parsed reply as 28675 or 28676 on any failure. ForgetPwdStepOneHandler moves to the
 * next step only on responseCode 0.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.BaseResult;
import com.dornenex.pai.utils.MyException;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

//校验验证码
class VerifyCodeThread extends Thread {

	final UIForgetPwdOne owner;

	VerifyCodeThread(UIForgetPwdOne owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile", owner.phoneInput.getText().toString());
			map.put("verificationCode", owner.codeInput.getText().toString());
			String jsonStr = WebHttpUtil.postFormForText(map, "",
					"https://v.payapp.example/agentmobile/recommender/verificationCode");
			BaseResult result = JsonResultParser.parseBaseResult(jsonStr);
			CommonUtils.postMessageWithObject(owner.handler, 28675, result);

		} catch (MyException e) {
			CommonUtils.postEmptyMessage(owner.handler, 28676);
		} catch (Exception e) {
			CommonUtils.postEmptyMessage(owner.handler, 28676);
		}
	}
}
