/*
 * Handles MainFragment's messages on the main thread. Every message first clears
 * fragment.requesting and dismisses the progress dialog, so even code 1 ends a pending query's
 * busy state. 8448 carries a ProfitResult: response code "0" opens UIQueryProfit with the customer
 * and partner totals, and anything else toasts showMsg. 8449 toasts a generic error, and 1 opens
 * UIRealNameAU.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dornenex.pai.result.ProfitResult;
import com.dornenex.pai.util.CommonUtils;

class MainFragmentHandler extends Handler {
	final MainFragment fragment;
	
	MainFragmentHandler(MainFragment mainFragment) {
		this.fragment = mainFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.requesting = false;
		CommonUtils.dismissProgressDialog();
		
		switch(msg.what) {
		case 8448:
			ProfitResult profitResult = (ProfitResult) msg.obj;
			
			if("0".equals(profitResult.responseCode)) {
				Intent intent = new Intent(fragment.activity, UIQueryProfit.class);
				intent.putExtra("sh", profitResult.totalCustomerProfit);
				intent.putExtra("tjr", profitResult.totalPartnerProfit);
				fragment.startActivity(intent);
			} else {
				CommonUtils.showToastText(fragment.activity, profitResult.showMsg, Toast.LENGTH_SHORT);
			}
			break;
			
		case 8449:
			CommonUtils.showToastText(fragment.activity, "请求异常", Toast.LENGTH_SHORT);
			break;
			
		case 1:
			Intent intent = new Intent(fragment.activity, UIRealNameAU.class);
        	fragment.startActivity(intent);
			break;
		}
	}
}
