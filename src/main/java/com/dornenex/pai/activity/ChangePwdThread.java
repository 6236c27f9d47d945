/*
 * Sends a password change request on a worker thread, using the old and new passwords typed on the
 * reset page. It reports back through that page's handler: the parsed result under 36865, or an
 * empty 36866 on any exception. ResetPwdHandler then shows a toast or closes the page.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.LoginResult;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码请求
 * 
 */
class ChangePwdThread extends Thread {
	final UIResetPwd resetPwdPage;

	ChangePwdThread(UIResetPwd resetPwdPage) {
		this.resetPwdPage = resetPwdPage;
	}

	@Override
	public void run() {
		try {
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put("accessToken", AP.getLoginKey());
			paraMap.put("password", resetPwdPage.oldPasswordInput.getText().toString());
			paraMap.put("loginKey", AP.getLoginKey());
			paraMap.put("newPassword", resetPwdPage.newPasswordInput.getText().toString());
			String jsonStr = WebHttpUtil.postFormForText(paraMap, AP.getLoginKey(),
					"https://agent.example/agentmobile/recommender/changePassword");
			// A reply that fails to parse falls into the catch and is reported the same way as a
			// network failure.
			LoginResult rs = JsonResultParser.parseLogin(jsonStr);
			CommonUtils.postMessageWithObject(resetPwdPage.handler, 36865,
					rs);
		} catch (Exception e) {
			CommonUtils.postEmptyMessage(resetPwdPage.handler,
					36866);
		}
	}

}
