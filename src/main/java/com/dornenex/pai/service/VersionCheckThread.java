/*
 * Performs the version-check request off the main thread and reports back through
 * UpdateService.handler: the parsed result under 32769, or an empty 32770 message if any step
 * throws.
 */
package com.dornenex.pai.service;

import com.dornenex.pai.AP;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.util.HashMap;
import java.util.Map;

class VersionCheckThread extends Thread {
	private final UpdateService service;

	VersionCheckThread(UpdateService service) {
		this.service = service;
	}

	@Override
	public void run() {
		try{	
		Map<String,String> params = new HashMap<String,String>();
			params.put("appVersion", AP.getVersionName());
			params.put("osType", "ANDROID");
			params.put("loginKey",AP.getLoginKey());
			// The login key goes both into the form fields and as a separate argument to
			// postFormForText.
			String response = WebHttpUtil.postFormForText(params, AP.getLoginKey(),
					"https://v.paymentsvc.example/agentmobile/recommender/versionCheck");
			
			
			service.versionInfo = JsonResultParser.parseUpdateCheck(response);
			if ("0".equals(service.versionInfo.responseCode)) {
				Thread.sleep(3000); // 稍后再打开更新界面，在此线程等待而不占用主线程
			}
			// Every parsed result is posted, whatever its code, and UpdateHandler then chooses
			// between the update screen and a toast.
			CommonUtils.postMessageWithObject(service.handler, 32769, service.versionInfo);
			
		}catch(Exception e){
			CommonUtils.postEmptyMessage(service.handler, 32770);
		}
	}
}
