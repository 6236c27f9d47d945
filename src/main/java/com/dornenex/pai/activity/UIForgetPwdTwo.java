/*
 * Second step of password reset: reads phoneNum and yzm from the intent, takes a new password
 * twice, and on complete starts ResetPasswordThread behind a progress dialog. phoneNum, yzm,
 * passwordInput and requesting are package-visible fields, so the thread and ResetPasswordHandler
 * in this package can reach them. The requesting flag refuses a second submission while one is
 * pending.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.pai.R;
import com.dornenex.pai.callback.ResultCallback;
import com.dornenex.pai.util.CommonUtils;

import java.util.regex.Pattern;

public class UIForgetPwdTwo extends Activity implements View.OnClickListener, ResultCallback {
	EditText passwordInput;
	private EditText confirmInput;
	
	String phoneNum;
	String yzm;
	boolean requesting = false;

	Handler handler = new ResetPasswordHandler(this);
	
	private void initViews() {
		((TextView) findViewById(R.id.sub_title)).setText(getString(R.string.reset_password_step_two));
		findViewById(R.id.agent).setVisibility(View.GONE);

		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.complete).setOnClickListener(this);
		passwordInput = (EditText) findViewById(R.id.new_password);
		confirmInput = (EditText) findViewById(R.id.confirm_password);
	}

	private boolean validateInput() {
		if (TextUtils.isEmpty(passwordInput.getText().toString())) {
			CommonUtils.showToastText(this, "密码为空", Toast.LENGTH_SHORT);
		} else if (!Pattern.compile("^[0-9A-Za-z]{6,15}$").matcher(passwordInput.getText().toString()).find()) {
			CommonUtils.showToastText(this, "密码格式错误", Toast.LENGTH_LONG);
		} else if (TextUtils.isEmpty(confirmInput.getText().toString())) {
			CommonUtils.showToastText(this, "请确认密码", Toast.LENGTH_SHORT);
		} else if (!passwordInput.getText().toString().equals(confirmInput.getText().toString())) {
			CommonUtils.showToastText(this, "两次输入的密码不一致", Toast.LENGTH_LONG);
		} else {
			return true;
		}
		return false;
	}

	private void requestReset() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showToastText(this, getString(R.string.notice_network_tips), Toast.LENGTH_SHORT);
		} else if (!requesting) {
			requesting = true;
			// The progress dialog is shown only after the guard passes; onDestroy dismisses it in
			// case the activity closes before the thread reports back.
			CommonUtils.showProgressDialog(this);
			new ResetPasswordThread(this).start();
		} else {
			CommonUtils.showToastText(this, getString(R.string.waiting_tips), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.complete:
			if (validateInput()) {
				requestReset();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password_two);
		initViews();
		phoneNum = getIntent().getStringExtra("phoneNum");
		yzm = getIntent().getStringExtra("yzm");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonUtils.dismissProgressDialog();
		handler.removeMessages(24577);
		handler.removeMessages(24578);
		handler = null;
	}
	
}
