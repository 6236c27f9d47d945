/*
 * Receives the version-check result on this handler's thread and either opens the update screen or
 * shows the server's message as a toast.
 */
package com.dornenex.pai.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dornenex.pai.result.UpdateCheckResult;
import com.dornenex.pai.util.CommonUtils;

class UpdateHandler extends Handler{
	private final UpdateService service;

	UpdateHandler(UpdateService service) {
		this.service = service;
	}

	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
			
		// Only 32769 is handled here, so the empty 32770 message that VersionCheckThread posts on
		// failure gets no action.
		case 32769:
			service.versionInfo = (UpdateCheckResult) msg.obj;
			if("0".equals(service.versionInfo.responseCode)){
				service.openUpdateScreen();
			}else
			{
				CommonUtils.showToastText(service,service.versionInfo.showMsg,Toast.LENGTH_SHORT);
			}
			break;
		}
	};
	
}
