/*
 * Shows an update prompt whose wording depends on the boolean extra "isForce", and reports the
 * user's choice back to the launching screen as a result code. onCreate registers the screen with
 * ActivityStack, then initViews reads the flag and wires the buttons, and only then is the tip
 * text chosen, because it depends on the flag. Confirm returns 201481 and cancel returns 201482,
 * each with no data.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dornenex.pai.ActivityStack;
import com.dornenex.pai.R;

/**
 * 版本更新界面Activity
 */
public class AU extends Activity implements View.OnClickListener {
	private TextView tipView;
	private Button confirmButton;
	private Button cancelButton;
	private boolean forceUpdate = false;

	/**
	 * 初始化界面相关控件
	 */
	private void initViews() {
		// The launching intent must carry extras, since getExtras() is dereferenced directly; a
		// missing "isForce" key reads as false.
		forceUpdate = getIntent().getExtras().getBoolean("isForce");
		tipView = (TextView) findViewById(R.id.textView1);
		confirmButton = (Button) findViewById(R.id.confirmButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		if(forceUpdate) {
			// Forced and optional updates share one confirm button and differ only in its label.
			confirmButton.setText(R.string.update_now);
		} else {
			confirmButton.setText(R.string.confirm_to_update);
		}
	}
	
	/**
	 * 强制更新时显示提示信息
	 */
	private void showForceTip() {
		tipView.setText(R.string.need_update_forcely);
	}
	
	/**
	 * 非强制更新时显示提示信息
	 */
	private void showNormalTip() {
		tipView.setText(R.string.want_to_update);
		// Only the optional tip sets a text colour; the forced tip keeps the layout's colour.
		tipView.setTextColor(Color.BLACK);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmButton:
			// The caller tells the two choices apart by these codes, so changing either value
			// means changing the receiving side too.
			setResult(201481, null);
			finish();
			break;
		case R.id.cancelButton:
			setResult(201482, null);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_confirm_update);
		ActivityStack.getInstance().push(this);
		// initViews must run before the branch below, because it is what sets forceUpdate.
		initViews();
		
		if(forceUpdate) {
			showForceTip();
		} else {
			showNormalTip();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			// ActivityStack.exit runs first, and the key is still passed on to the default
			// handling.
			ActivityStack.getInstance().exit(this);
		}
		return super.onKeyDown(keyCode, event);
	}

}
