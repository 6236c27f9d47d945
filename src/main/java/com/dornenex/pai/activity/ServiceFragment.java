/*
 * Service-tab fragment with two tiles. The tutorial tile opens a WVA page. The help tile opens the
 * customer list in WVA only when AP.optimized is set and does nothing otherwise. Both tiles go
 * through CommonUtils.checkAuthStatus with a ServiceFragmentHandler, which opens UIRealNameAU on
 * code 1.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dornenex.pai.AP;
import com.dornenex.pai.R;
import com.dornenex.pai.callback.ResultCallback;
import com.dornenex.pai.util.CommonUtils;

public class ServiceFragment extends Fragment implements View.OnClickListener, ResultCallback {
	/**
	 * Null until onActivityCreated assigns it, which is also when the click listeners are wired.
	 */
	Activity activity;
	
	private Handler handler = new ServiceFragmentHandler(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.service_fragment, null);
		return view;
	}
	/**
	 * Needs getView(), so it runs from onActivityCreated after the view exists.
	 */
	private void initViews() {
		getView().findViewById(R.id.terminalTeachLayout).setOnClickListener(this);
		getView().findViewById(R.id.helpLayout).setOnClickListener(this);
	}
	//终端教程，商户查询
	@Override
	public void onClick(View view) {
		Intent intent;
		switch(view.getId()) {
		case R.id.terminalTeachLayout:
			// Unlike MainFragment, these tiles do no network check before the auth check.
			if(CommonUtils.checkAuthStatus(activity, handler)) {
				intent = new Intent(activity, WVA.class);
				intent.putExtra("title", "终端教程");
				intent.putExtra("url", "def/updatePos");
		    	startActivity(intent);
			}
			break;
		case R.id.helpLayout:
			if(CommonUtils.checkAuthStatus(activity, handler)) {
				if(AP.optimized){
					intent = new Intent(activity, WVA.class);
					intent.putExtra("title", "商户查询");
					intent.putExtra("url", "customer/customerList");
					startActivity(intent);
				}
			}
			break;
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		initViews();
	}
	@Override
	public void onDestroy() {
		// Drops any pending code 1 message, so the real-name screen is not started for a destroyed
		// fragment.
		handler.removeMessages(1);
		handler = null;
		super.onDestroy();
	}
    
}
