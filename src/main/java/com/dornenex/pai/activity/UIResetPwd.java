/*
 * Password change screen for a logged-in user: old password, new password and a confirmation. The
 * submit tap runs validateInput, where the first failing check shows a toast. It then runs
 * requestChange, which needs a network and a clear submitting flag before it shows a progress
 * dialog and starts ChangePwdThread. Results come back through ResetPwdHandler. onDestroy
 * dismisses the dialog and removes messages 36865 and 36866 before dropping the handler.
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
import com.dornenex.pai.util.CommonUtils;

import java.util.regex.Pattern;

/**
 * 修改密码（已登录）
 */
public class UIResetPwd extends Activity implements View.OnClickListener {
	EditText oldPasswordInput;
	EditText newPasswordInput;
	private EditText confirmInput;
	/**
	 * While it is true, further submit taps only show the waiting toast.
	 */
	boolean submitting = false;

	Handler handler = new ResetPwdHandler(this);

	private void initViews() {
		((TextView) findViewById(R.id.sub_title)).setText(R.string.change_pwd);
		findViewById(R.id.agent).setVisibility(View.GONE);

		findViewById(R.id.back).setOnClickListener(this);
		oldPasswordInput = (EditText) findViewById(R.id.reset_pw_old);
		newPasswordInput = (EditText) findViewById(R.id.reset_pw_new);
		confirmInput = (EditText) findViewById(R.id.reset_pw_ok_pw);
		findViewById(R.id.reset_pw_btn).setOnClickListener(this);
	}

	/**
	 * The old password is only checked for being non-empty. The new one must be 6 to 15 ASCII
	 * letters or digits: "abc123" passes and "abc-123" fails.
	 */
	private boolean validateInput() {
		if (TextUtils.isEmpty(oldPasswordInput.getText().toString())) {
			CommonUtils.showToastText(this, "原密码为空", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(newPasswordInput.getText().toString())) {
			CommonUtils.showToastText(this, "新密码为空", Toast.LENGTH_SHORT);
		} else if (!Pattern.compile("^[0-9A-Za-z]{6,15}$").matcher(newPasswordInput.getText().toString()).find()) {
			CommonUtils.showToastText(this, "密码格式错误", Toast.LENGTH_LONG);
		} else if (TextUtils.isEmpty(confirmInput.getText().toString())) {
			CommonUtils.showToastText(this, "请确认密码", Toast.LENGTH_SHORT);
		} else if (!newPasswordInput.getText().toString().equals(confirmInput.getText().toString())) {
			CommonUtils.showToastText(this, "两次输入的密码不一致", Toast.LENGTH_LONG);
		} else {
			return true;
		}
		return false;
	}

	private void requestChange() {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showToastText(this, getString(R.string.notice_network_tips), Toast.LENGTH_SHORT);
		} else if (!submitting) {
			submitting = true;
			CommonUtils.showProgressDialog(this);
			new ChangePwdThread(this).start();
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
		case R.id.reset_pw_btn:
			if (validateInput()) {
				requestChange();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_pwd);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonUtils.dismissProgressDialog();
		// Messages are removed before the handler is set to null, so none arrive after
		// destruction.
		handler.removeMessages(36865);
		handler.removeMessages(36866);
		handler = null;
	}

}
