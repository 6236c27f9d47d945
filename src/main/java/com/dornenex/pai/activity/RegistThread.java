/*
 * Submits the registration form on a worker thread. It reads the phone, password, verification
 * code and referrer number from the page inputs. The parsed LoginResult goes to the registration
 * handler as 4099. MyException and any other exception both post the same empty 4100, shown as a
 * registration error toast.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.LoginResult;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.utils.MyException;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 发起注册
 */
class RegistThread extends Thread {
	final UIRegist registPage;

	RegistThread(UIRegist registPage) {
		this.registPage = registPage;
	}

	@Override
	public void run() {
		try {
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put("loginKey", AP.getLoginKey());
			paraMap.put("mobile", registPage.phoneInput.getText().toString());
			paraMap.put("password", registPage.passwordInput.getText().toString());
			paraMap.put("verificationCode", registPage.codeInput.getText().toString());
			paraMap.put("upperRecommanderNo", registPage.referralInput.getText().toString());
			// An empty string is passed as the login-key argument, where other requests pass the
			// stored login key.
			String jsonStr = WebHttpUtil.postFormForText(paraMap, "",
					"https://agent.example/agentmobile/recommender/register");
			LoginResult rs = JsonResultParser.parseLogin(jsonStr);
			CommonUtils.postMessageWithObject(registPage.handler, 4099, rs);
		} catch (MyException e) {
			CommonUtils.postEmptyMessage(registPage.handler, 4100);
		} catch (Exception e) {
			CommonUtils.postEmptyMessage(registPage.handler, 4100);
		}
	}

}
