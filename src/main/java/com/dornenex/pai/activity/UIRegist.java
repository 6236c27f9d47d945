/*
 * Registration screen: phone number, SMS code, password entered twice and an optional referral
 * code. The send-code and register taps first check fields locally, with a toast for the first
 * check that fails. They then start SendCodeThread or RegistThread, whose results come back
 * through RegistHandler. Both requests share the registering flag, so only one runs at a time. The
 * send-code tap also posts message 99 with arg1 120 to the handler, and onDestroy removes every
 * pending message before dropping the handler.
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

import java.util.regex.Pattern;

/**
 * 注册：手机号、短信验证码、密码、推荐人编码（选填）
 */
public class UIRegist extends Activity implements View.OnClickListener {
	EditText phoneInput;
	EditText codeInput;
	EditText passwordInput;
	private EditText confirmInput;
	EditText referralInput;
	TextView sendCodeButton;
	/**
	 * Starts at 0, so the elapsed time on the first tap is huge and always passes the 120-second
	 * check.
	 */
	private long lastCodeSentTime = 0l;
	/**
	 * Shared guard for both requests: while it is true, further taps only show the waiting toast.
	 */
	boolean registering = false;

	/**
	 * Created with this activity; onDestroy sets it to null after removing its messages.
	 */
	Handler handler = new RegistHandler(this);

	private void initViews() {
		((TextView) findViewById(R.id.sub_title)).setText(R.string.txt_register);
		findViewById(R.id.agent).setVisibility(View.GONE);

		findViewById(R.id.back).setOnClickListener(this);
		phoneInput = (EditText) findViewById(R.id.regist_phone_num);
		codeInput = (EditText) findViewById(R.id.regist_yzm);
		sendCodeButton = (TextView) findViewById(R.id.regist_get_yzm);
		sendCodeButton.setOnClickListener(this);
		passwordInput = (EditText) findViewById(R.id.regist_pw);
		confirmInput = (EditText) findViewById(R.id.regist_pw_again);
		referralInput = (EditText) findViewById(R.id.regist_tjr);
		findViewById(R.id.regist_btn).setOnClickListener(this);
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which shows its toast and returns
	 * false. Only an input that passes every check returns true.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(phoneInput.getText().toString())) {
			CommonUtils.showToastText(this, "用户名为空", Toast.LENGTH_SHORT);
		} else if (!CommonUtils.isValidPhone(phoneInput.getText().toString())) {
			CommonUtils.showToastText(this, "手机号格式错误", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(codeInput.getText().toString())) {
			CommonUtils.showToastText(this, "验证码为空", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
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

	/**
	 * Unlike requestRegist, no progress dialog is shown for the code request.
	 */
	private void requestSmsCode() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showToastText(this, getString(R.string.notice_network_tips), Toast.LENGTH_SHORT);
		} else if (!registering) {
			registering = true;
			new SendCodeThread(this).start();
		} else {
			CommonUtils.showToastText(this, getString(R.string.waiting_tips), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * The progress dialog is shown before the worker starts; onDestroy dismisses it.
	 */
	private void requestRegist() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showToastText(this, getString(R.string.notice_network_tips), Toast.LENGTH_SHORT);
		} else if (!registering) {
			registering = true;
			CommonUtils.showProgressDialog(this);
			new RegistThread(this).start();
		} else {
			CommonUtils.showToastText(this, getString(R.string.waiting_tips), Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.regist_get_yzm:
			// Sending a code checks only the phone field, not the full form.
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
				// Elapsed seconds use integer division. With a send at time t, a tap at t+120.9 s
				// gives 120, which is not above 120, so no new message is posted; a tap at t+121 s
				// gives 121 and posts a new one. Any pending 99 message is dropped first, so only
				// the new one is left.
				handler.removeMessages(99);
				handler.sendMessage(message);
				lastCodeSentTime = System.currentTimeMillis();
			}
			// Disabled before requestSmsCode runs, whichever branch that method then takes.
			sendCodeButton.setEnabled(false);
			requestSmsCode();
			break;
		case R.id.regist_btn:
			if (validateInput()) {
				requestRegist();
			}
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
		setContentView(R.layout.registered);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonUtils.dismissProgressDialog();
		// Pending messages are removed before the handler is dropped, so none reach this finished
		// activity.
		handler.removeMessages(99);
		handler.removeMessages(4097);
		handler.removeMessages(4098);
		handler.removeMessages(4099);
		handler.removeMessages(4100);
		handler = null;
	}

}
