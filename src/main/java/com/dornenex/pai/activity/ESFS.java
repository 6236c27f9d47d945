/*
 * Shows a signature pad labelled with a contract number taken from the launching intent's extras.
 * Apply stores the drawn bitmap through EP.setSharedBitmap and returns RESULT_OK with the same
 * intent, clear wipes the pad, and back just finishes.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dornenex.pai.R;
import com.dornenex.pai.zoom.ElecSign;
import com.dornenex.pai.util.CommonUtils;

public class ESFS extends Activity implements View.OnClickListener {
	private ElecSign signView = null;

	private void initViews () {
		((Button)findViewById(R.id.fs_clear)).setOnClickListener(this);
		((Button)findViewById(R.id.fs_apply)).setOnClickListener(this);

		signView = (ElecSign)findViewById(R.id.fs_sign);
		// When the intent carries no extras at all, a fixed number is used. When extras exist but
		// lack contractNo, getString returns null and that null is passed on to the pad.
		Bundle extras = getIntent().getExtras();
        if ( extras != null ) {
        	signView.setContractNo(extras.getString("contractNo"));
        } else {
        	signView.setContractNo("12345678");
        }
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fs_clear:
			signView.clearSignature();
			break;
		case R.id.fs_apply:
			// hand the drawn signature over before returning to the caller
			EP.setSharedBitmap(signView.getSignatureBitmap(true));
			setResult(RESULT_OK, getIntent());
			finish();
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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fs_page);
		
		CommonUtils.initScreenSize(this);
		initViews();
	}
}
