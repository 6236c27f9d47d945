/*
 * Shows the outcome of ResetPasswordThread on the second recovery screen: 24577 carries the parsed
 * result and 24578 reports a request failure. Every message ends the requesting state first. Only
 * responseCode 0 finishes the screen; other codes show the server's showMsg, and a null result
 * shows a service-error toast.
 */
package com.dornenex.pai.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.result.BaseResult;

//修改密码处理
class ResetPasswordHandler extends Handler {

	final UIForgetPwdTwo owner;

	ResetPasswordHandler(UIForgetPwdTwo owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.requesting = false;
		CommonUtils.dismissProgressDialog();
		switch (msg.what) {
		// 重置密码
		case 24577:
			BaseResult result = (BaseResult) msg.obj;
			if (null != result) {
				if ("0".equals(result.responseCode)) {
					CommonUtils.showToastText(owner, "找回密码成功", Toast.LENGTH_SHORT);
					owner.finish();
				} else {
					CommonUtils.showToastText(owner, result.showMsg, Toast.LENGTH_SHORT);
				}
			} else {
				CommonUtils.showToastText(owner, "后台服务异常", Toast.LENGTH_SHORT);
			}
			break;
		case 24578:
			CommonUtils.showToastText(owner, "请求异常", Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}
}
