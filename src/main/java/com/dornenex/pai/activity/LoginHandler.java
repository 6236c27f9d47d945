/*
 * Handles the replies that LoginThread posts. Every message first closes the progress dialog and
 * clears the screen's requesting flag. Code 2001 carries a LoginResult and code 2002 means the
 * request threw. A response code of "0" stores the login status, key, user type and phone number
 * in AP and then opens UINavi. Any other code shows the server's message, and a null result
 * changes nothing else.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dornenex.pai.AP;
import com.dornenex.pai.result.LoginResult;
import com.dornenex.pai.util.CommonUtils;

class LoginHandler extends Handler {
	final UILogin login;

	LoginHandler(final UILogin login) {
		this.login = login;
	}

	@Override
	public void handleMessage(Message msg) {

		CommonUtils.dismissProgressDialog();
		login.requesting = false;

		switch (msg.what) {
		case 2001:
			LoginResult result = (LoginResult) msg.obj;
			if (result != null) {
				if ("0".equals(result.responseCode)) {
					AP.setLoginStatus(login, true);
					AP.setLoginKey(login, result.loginKey);
					AP.setUserType(login, result.userType);
					if (!TextUtils.isEmpty(login.phoneInput.getText().toString())
							&& !login.phoneInput.getText().toString().equals(AP.getUserName())) {
						AP.setLastTodo(login, "0");
						login.noticeDao.deleteFromOrderId("0");
					}
					AP.setUserName(login, login.phoneInput.getText().toString());
					final Intent it = new Intent(login, UINavi.class);
					login.startActivity(it);
					login.finish();
				} else {
					CommonUtils.showToastText(login, result.showMsg, Toast.LENGTH_SHORT);
				}
			}
			break;
		case 2002:
			CommonUtils.showToastText(login, "登录异常", Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}

	}
}
