/*
 * Login screen that prefills the phone field with AP's stored user name, validates phone and
 * password, and runs LoginThread behind a progress dialog. The requesting flag refuses overlapping
 * attempts. Register records this activity with ActivityRegistry.addPaused before opening
 * UIRegist, while forgot password opens the reset flow at UIForgetPwdOne.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.pai.AP;
import com.dornenex.pai.ActivityRegistry;
import com.dornenex.pai.R;
import com.dornenex.pai.database.NoticeDao;
import com.dornenex.pai.util.CommonUtils;

public class UILogin extends Activity implements View.OnClickListener {
	EditText phoneInput;
	EditText passwordInput;
	NoticeDao noticeDao;
	boolean requesting = false;

	Handler handler = new LoginHandler(this);

	private void initViews() {
		((TextView) findViewById(R.id.sub_title)).setText(R.string.log_in);
		findViewById(R.id.back).setVisibility(View.GONE);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.agent).setVisibility(View.GONE);
		phoneInput = (EditText) findViewById(R.id.login_phone_input);
		if (!TextUtils.isEmpty(AP.getUserName())) {
			phoneInput.setText(AP.getUserName());
		}
		passwordInput = (EditText) findViewById(R.id.password_input);
		findViewById(R.id.landing).setOnClickListener(this);
		findViewById(R.id.forgot_password).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
	}

	/**
	 * Only the first failing check is toasted: an empty phone field hides the format and password
	 * checks, and a badly formed number is reported before an empty password.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(phoneInput.getText().toString())) {
			CommonUtils.showToastText(this, "用户名为空", Toast.LENGTH_SHORT);
		} else if (!CommonUtils.isValidPhone(phoneInput.getText().toString())) {
			CommonUtils.showToastText(this, "手机号格式错误", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
			CommonUtils.showToastText(this, "密码为空", Toast.LENGTH_SHORT);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * The network check comes first, so offline presses never set requesting; a second press while
	 * a login is in flight only shows the waiting toast.
	 */
	private void requestLogin() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showToastText(this, getString(R.string.notice_network_tips), Toast.LENGTH_SHORT);
		} else if (!requesting) {
			requesting = true;
			CommonUtils.showProgressDialog(this);
			new LoginThread(this).start();
		} else {
			CommonUtils.showToastText(this, getString(R.string.waiting_tips), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.landing:
			if (validateInput()) {
				requestLogin();
			}
			break;
		case R.id.register:
			ActivityRegistry.getInstance().addPaused(this);
			startActivity(new Intent(this, UIRegist.class));
			break;
		case R.id.forgot_password:
			startActivity(new Intent(this, UIForgetPwdOne.class));
			break;
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_in);

		noticeDao = new NoticeDao(this);
		initViews();
	}

	/**
	 * Drops the login handler's queued messages so results already posted are not delivered after
	 * destruction, and closes any progress dialog still showing.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonUtils.dismissProgressDialog();
		handler.removeMessages(2001);
		handler.removeMessages(2002);
	}
	
}
