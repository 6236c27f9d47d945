/*
 * Drives the first password-recovery screen. 99 ticks the verification-code countdown on the
 * button, 28673 and 28674 report the code request from SendCheckCodeThread, and 28675 and 28676
 * report the code check from VerifyCodeThread. Every message other than a tick ends the requesting
 * state and dismisses the progress dialog. A successful check opens UIForgetPwdTwo with the phone
 * number and the code.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dornenex.pai.R;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.result.BaseResult;

// 找回密码第一步handler
class ForgetPwdStepOneHandler extends Handler {

	final UIForgetPwdOne owner;

	ForgetPwdStepOneHandler(UIForgetPwdOne owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 99) { // 倒计时不结束正在进行的请求
			owner.requesting = false;
			CommonUtils.dismissProgressDialog();
		}
		switch (msg.what) {
		// 验证码倒计时
		case 99:
			// Each tick schedules the next one a second later with arg1 one lower: starting from
			// 60, the button reads 60秒, then 59秒, and so on, until 0 restores the label and
			// re-enables the button.
			owner.getCodeButton.setText(msg.arg1 + "秒");
			if (msg.arg1 <= 0) {
				owner.getCodeButton.setText(owner.getString(R.string.regist_get_yzm));
				owner.getCodeButton.setEnabled(true);
			} else {
				Message nextTick = new Message();
				nextTick.arg1 = msg.arg1 - 1;
				msg.arg2 = 0;
				nextTick.what = 99;
				owner.handler.sendMessageDelayed(nextTick, 1000);
			}
			break;
		// 请求验证码
		case 28673:
			BaseResult checkCodeResult = (BaseResult) msg.obj;
			if (null != checkCodeResult) {
				if ("0".equals(checkCodeResult.responseCode)) {
					CommonUtils.showToastText(owner, "发送验证码成功", Toast.LENGTH_SHORT);
				} else {
					// A rejected request cancels the pending ticks, so the countdown stops and the
					// user can ask again at once.
					owner.handler.removeMessages(99);
					owner.getCodeButton.setText(owner.getString(R.string.regist_get_yzm));
					owner.getCodeButton.setEnabled(true);
					CommonUtils.showToastText(owner, checkCodeResult.showMsg, Toast.LENGTH_SHORT);
				}
			} else {
				CommonUtils.showToastText(owner, "后台服务异常", Toast.LENGTH_SHORT);
			}
			break;
		case 28674:
			CommonUtils.showToastText(owner, "获取验证码异常", Toast.LENGTH_SHORT);
			break;
		// 验证码判断
		case 28675:
			BaseResult result = (BaseResult) msg.obj;
			if (null != result) {
				if ("0".equals(result.responseCode)) {
					Intent intent = new Intent(owner, UIForgetPwdTwo.class);
					intent.putExtra("phoneNum", owner.phoneInput.getText().toString());
					intent.putExtra("yzm", owner.codeInput.getText().toString());
					owner.startActivity(intent);
					owner.finish();
				} else {
					CommonUtils.showToastText(owner, result.showMsg, Toast.LENGTH_SHORT);
				}
			} else {
				CommonUtils.showToastText(owner, "后台服务异常", Toast.LENGTH_SHORT);
			}
			break;
		case 28676:
			CommonUtils.showToastText(owner, "请求异常", Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}
}
