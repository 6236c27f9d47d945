/*
 * Requests a password-recovery verification code for the entered phone number on a worker thread.
 * It posts the parsed reply as 28673, or 28674 on any failure, and ForgetPwdStepOneHandler handles
 * both codes.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.BaseResult;
import com.dornenex.pai.utils.MyException;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

// 发送验证码
class SendCheckCodeThread extends Thread {

	final UIForgetPwdOne owner;

	SendCheckCodeThread(UIForgetPwdOne owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile", owner.phoneInput.getText().toString());
			map.put("loginKey", AP.getLoginKey());
			String jsonStr = WebHttpUtil.postFormForText(map, "",
					"https://v.payapp.example/agentmobile/recommender/sendCheckCodeFindPwd");
			BaseResult checkCodeResult = JsonResultParser.parseBaseResult(jsonStr);
			CommonUtils.postMessageWithObject(owner.handler, 28673,
					checkCodeResult);
		} catch (MyException e) {
			CommonUtils.postEmptyMessage(owner.handler, 28674);
		} catch (Exception e) {
			CommonUtils.postEmptyMessage(owner.handler, 28674);
		}
	}
}
