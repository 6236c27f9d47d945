/*
 * Applies the password change reply on the reset page's UI thread. Every message hides the
 * progress dialog and clears submitting. Code 36865 with response code 0 stores the returned login
 * key and closes the page; any other response code shows the server message. Code 36866 shows a
 * generic request error.
 */
package com.dornenex.pai.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dornenex.pai.AP;
import com.dornenex.pai.result.LoginResult;
import com.dornenex.pai.util.CommonUtils;

class ResetPwdHandler extends Handler{
	final	UIResetPwd resetPwdPage;
	
	ResetPwdHandler(UIResetPwd resetPwdPage) {
		this.resetPwdPage=resetPwdPage;
	}

	@Override
	public void handleMessage(Message msg) {
		CommonUtils.dismissProgressDialog();
		resetPwdPage.submitting = false;
		switch (msg.what) {
		case 36865:
			LoginResult result = (LoginResult) msg.obj;
			if ("0".equals(result.responseCode)) {
				CommonUtils.showToastText(resetPwdPage, "修改成功", Toast.LENGTH_SHORT);
				AP.setLoginKey(resetPwdPage, result.loginKey);
				resetPwdPage.finish();
			} else {
				CommonUtils.showToastText(resetPwdPage, result.showMsg,
						Toast.LENGTH_SHORT);
			}
			break;
		case 36866:
			CommonUtils.showToastText(resetPwdPage, "请求异常", Toast.LENGTH_SHORT);
			break;
		}

	}
}
