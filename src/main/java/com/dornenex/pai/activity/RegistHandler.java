/*
 * Applies replies on the registration page's UI thread: code sending (4097/4098), registration
 * (4099/4100) and the resend countdown (99). A successful registration stores the login key, user
 * type and login status. It then cancels the countdown, opens UINavi and finishes the registration
 * page.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dornenex.pai.AP;
import com.dornenex.pai.R;
import com.dornenex.pai.result.BaseResult;
import com.dornenex.pai.result.LoginResult;
import com.dornenex.pai.util.CommonUtils;

/**
 * 注册界面消息处理
 */
class RegistHandler extends Handler {
	final UIRegist registPage;

	RegistHandler(UIRegist registPage) {
		this.registPage = registPage;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 99) { // 倒计时不结束正在进行的请求
			registPage.registering = false;
			CommonUtils.dismissProgressDialog();
		}
		switch (msg.what) {
		case 4097:
			BaseResult result = (BaseResult) msg.obj;
			if ("0".equals(result.responseCode)) {
				CommonUtils.showToastText(registPage, "发送验证码成功", Toast.LENGTH_SHORT);
			} else {
				CommonUtils.showToastText(registPage, result.showMsg, Toast.LENGTH_SHORT);
			}
			break;
		case 4098:
			CommonUtils.showToastText(registPage, "获取验证码异常", Toast.LENGTH_SHORT);
			break;
		case 4099:
			LoginResult registResult = (LoginResult) msg.obj;
			if ("0".equals(registResult.responseCode)) {
				AP.setLoginKey(registPage, registResult.loginKey);
				AP.setUserType(registPage, registResult.userType);
				AP.setLoginStatus(registPage, true);
				// Pending countdown ticks are removed so that no message 99 reaches the finished
				// page.
				registPage.handler.removeMessages(99);
				Intent intent = new Intent(registPage, UINavi.class);
				registPage.startActivity(intent);
				registPage.finish();
			} else {
				CommonUtils.showToastText(registPage, registResult.showMsg, Toast.LENGTH_SHORT);
			}
			break;
		case 4100:
			CommonUtils.showToastText(registPage, "注册异常E00", Toast.LENGTH_SHORT);
			break;
		case 99:
			// 验证码重发倒计时
			registPage.sendCodeButton.setText(msg.arg1 + "秒");
			// Each tick shows the remaining seconds and schedules the next one a second later with
			// arg1 lowered by one. For example, starting at 60 counts down to 0 over about 60
			// seconds. At 0 the button text reverts and the button is enabled again.
			if (msg.arg1 > 0) {
				// A new Message is built because the one being handled is recycled by the looper
				// after dispatch and cannot be sent again.
				Message nextTick = new Message();
				nextTick.arg1 = msg.arg1 - 1;
				msg.arg2 = 0;
				nextTick.what = 99;
				registPage.handler.sendMessageDelayed(nextTick, 1000);
			} else {
				registPage.sendCodeButton.setText(registPage.getString(R.string.tx_resend_code));
				registPage.sendCodeButton.setEnabled(true);
			}
			break;
		}
	}


}
