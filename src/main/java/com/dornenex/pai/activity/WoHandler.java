/*
 * Main-thread handler for UISubWo. Every message first dismisses the progress dialog and clears
 * activity.requesting. Code 1 opens UIRealNameAU. Logout 16385 calls activity.logout() only for
 * response code "0" and toasts showMsg otherwise, while 16386 toasts a logout error. A version
 * result 16387 reaches handleVersion only with code "0" and is silently ignored for other codes. A
 * null result toasts E02, and 16388 toasts E01.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dornenex.pai.result.BaseResult;
import com.dornenex.pai.result.UpdateCheckResult;
import com.dornenex.pai.util.CommonUtils;

class WoHandler extends Handler {
	final UISubWo activity;
	
	WoHandler(UISubWo activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		CommonUtils.dismissProgressDialog();
		activity.requesting = false;
		
		switch(msg.what) {
		case 1:
			Intent intent = new Intent(activity, UIRealNameAU.class);
        	activity.startActivity(intent);
			break;
			
		case 16385:
			BaseResult result = (BaseResult) msg.obj;
			if("0".equals(result.responseCode)) {
				activity.logout();
			} else {
				CommonUtils.showToastText(activity, result.showMsg, Toast.LENGTH_SHORT);
			}
			break;
			
		case 16386:
			CommonUtils.showToastText(activity, "退出异常", Toast.LENGTH_SHORT);
			break;
			
		case 16387:
			UpdateCheckResult checkResult = (UpdateCheckResult) msg.obj;
			if(checkResult != null) {
				if("0".equals(checkResult.responseCode)) {
					activity.handleVersion(checkResult);
				}
			} else {
				CommonUtils.showToastText(activity, "请求异常" + "E02", Toast.LENGTH_SHORT);
			}
			break;
			
		case 16388:
			CommonUtils.showToastText(activity, "请求异常" + "E01", Toast.LENGTH_SHORT);
			break;
		}
	}
}
