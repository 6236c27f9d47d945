/*
 * A centered dialog that shows a sample photo and a caption for the document about to be captured,
 * with two buttons whose clicks go to the owning WVA. sampleType picks the sample: 1 handheld ID
 * card, 2 ID back, 3 business license, 4 bank card, 5 account-opening permit, 6 ID front. Any
 * other value hides both the picture and the caption, leaving only the buttons.
 */
package com.dornenex.pai.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornenex.pai.AppUtils;
import com.dornenex.pai.R;

// 示例图弹出框
class IdSampleDialog extends AlertDialog {
	private int sampleType;

	final WVA owner;

	protected IdSampleDialog(WVA owner, Context context, int theme,
			int sampleType) {
		super(context);
		this.owner = owner;

		// Gravity is set in the constructor, before the dialog is shown, so the window opens
		// centered.
		Window window = getWindow();
		WindowManager.LayoutParams lParams = window.getAttributes();
		lParams.gravity = Gravity.CENTER;
		window.setAttributes(lParams);

		this.sampleType = sampleType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog_camara);
		// Both buttons share the owner as their listener, so WVA must implement
		// View.OnClickListener and handle both clicks.
		findViewById(R.id.used_camera_Btn).setOnClickListener(owner);
		findViewById(R.id.idcard_recapture_Btn).setOnClickListener(owner);

		if (1 == sampleType) {
			AppUtils.logInfo("1 == id");
			((ImageView) findViewById(R.id.photo_sample))
					.setImageResource(R.drawable.sfz_zm);
			((TextView) findViewById(R.id.sample_point))
					.setText("手持身份证样例");
		} else if (2 == sampleType) {
			AppUtils.logInfo("2 == id");
			((ImageView) findViewById(R.id.photo_sample))
					.setImageResource(R.drawable.sfz_fm);
			((TextView) findViewById(R.id.sample_point)).setText("身份证反面样例");
		} else if (3 == sampleType) {
			AppUtils.logInfo("3 == id");
			((ImageView) findViewById(R.id.photo_sample))
					.setImageResource(R.drawable.yyzz_yl);
			((TextView) findViewById(R.id.sample_point)).setText("营业执照样例");
		} else if (4 == sampleType) {
			AppUtils.logInfo("4 == id");
			((ImageView) findViewById(R.id.photo_sample))
					.setImageResource(R.drawable.yhk_yl);
			((TextView) findViewById(R.id.sample_point)).setText("银行卡样例");
		} else if (5 == sampleType) {
			AppUtils.logInfo("5 == id");
			((ImageView) findViewById(R.id.photo_sample))
					.setImageResource(R.drawable.khxkz);
			((TextView) findViewById(R.id.sample_point)).setText("开户许可证样例");
		} else if (6 == sampleType) {
			AppUtils.logInfo("6 == id");
			((ImageView) findViewById(R.id.photo_sample))
					.setImageResource(R.drawable.sfzzm);
			((TextView) findViewById(R.id.sample_point)).setText("身份证正面样例");
		} else {
			// GONE rather than INVISIBLE removes both views from the layout, so the dialog shrinks
			// to just the buttons.
			findViewById(R.id.photo_sample).setVisibility(View.GONE);
			findViewById(R.id.sample_point).setVisibility(View.GONE);
		}
	}
}
