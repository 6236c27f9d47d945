/*
 * First step of password reset: the user enters a phone number and an SMS code. Get code checks
 * the number, starts a 120-second countdown on ForgetPwdStepOneHandler and runs
 * SendCheckCodeThread. Next step validates all fields and runs VerifyCodeThread. The shared
 * requesting flag lets only one of these threads start at a time; this class only sets it and
 * never clears it. onDestroy drops the handler's queued messages and nulls the handler.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.pai.R;
import com.dornenex.pai.util.CommonUtils;

public class UIForgetPwdOne extends Activity implements View.OnClickListener {
	EditText codeInput;
	EditText phoneInput;
	TextView getCodeButton;
	/**
	 * Millis of the last countdown start; 0 makes the first press always start one because the
	 * elapsed time is then huge.
	 */
	private long lastCodeSentTime = 0l;
	boolean requesting = false;

	Handler handler = new ForgetPwdStepOneHandler(this);

	private void initViews() {
		((TextView) findViewById(R.id.sub_title)).setText(getString(R.string.reset_password_step_one));
		findViewById(R.id.agent).setVisibility(View.GONE);

		findViewById(R.id.back).setOnClickListener(this);
		getCodeButton = (TextView) findViewById(R.id.get_code);
		getCodeButton.setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.phone_input);
		codeInput = (EditText) findViewById(R.id.code_input);
		findViewById(R.id.next_step).setOnClickListener(this);
	}

	/**
	 * Checks run in order and only the first failure is toasted, e.g. an empty code with a valid
	 * number shows only the code message.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(phoneInput.getText().toString())) {
			CommonUtils.showToastText(this, "用户名为空", Toast.LENGTH_SHORT);
		} else if (!CommonUtils.isValidPhone(phoneInput.getText().toString())) {
			CommonUtils.showToastText(this, "电话号格式错误", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(codeInput.getText().toString())) {
			CommonUtils.showToastText(this, "验证码为空", Toast.LENGTH_SHORT);
		} else {
			return true;
		}
		return false;
	}

	private void requestSmsCode() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showToastText(this, getString(R.string.notice_network_tips), Toast.LENGTH_SHORT);
		} else if (!requesting) {
			requesting = true;
			new SendCheckCodeThread(this).start();
		} else {
			CommonUtils.showToastText(this, getString(R.string.waiting_tips), Toast.LENGTH_SHORT);
		}
	}

	private void requestVerify() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showToastText(this, getString(R.string.notice_network_tips), Toast.LENGTH_SHORT);
		} else if (!requesting) {
			requesting = true;
			new VerifyCodeThread(this).start();
		} else {
			CommonUtils.showToastText(this, getString(R.string.waiting_tips), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.get_code:
			if (TextUtils.isEmpty(phoneInput.getText().toString())) {
				CommonUtils.showToastText(this, "请输入用户名", Toast.LENGTH_LONG);
				return;
			}
			
			if (!CommonUtils.isValidPhone(phoneInput.getText().toString())) {
				CommonUtils.showToastText(this, "手机号格式错误", Toast.LENGTH_LONG);
				return;
			}
			
			// restart the 120 second countdown only when the previous one has run out
			if (120L < (System.currentTimeMillis() - lastCodeSentTime) / 1000L) {
				Message message = new Message();
				message.what = 99;
				message.arg1 = 120;
				handler.removeMessages(99);
				handler.sendMessage(message);
				lastCodeSentTime = System.currentTimeMillis();
			}
			getCodeButton.setEnabled(false);
			requestSmsCode();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.next_step:
			if (validateInput()) {
				requestVerify();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password_one);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonUtils.dismissProgressDialog();
		handler.removeMessages(99);
		handler.removeMessages(28673);
		handler.removeMessages(28674);
		handler.removeMessages(28675);
		handler.removeMessages(28676);
		handler = null;
	}
	
}
