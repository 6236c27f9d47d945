/*
 * Home-tab fragment whose four tiles open WVA pages or other screens. Each tile first checks the
 * network and then CommonUtils.checkAuthStatus with this fragment's handler. Views are wired in
 * onActivityCreated, after getActivity() fills the activity field that every click path uses. For
 * user type "1" the device tile runs a profit query instead: ProfitQueryThread makes the request,
 * and MainFragmentHandler clears the requesting flag, dismisses the progress dialog and opens the
 * result screen or shows the message.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.dornenex.pai.AP;
import com.dornenex.pai.R;
import com.dornenex.pai.callback.ResultCallback;
import com.dornenex.pai.util.CommonUtils;

public class MainFragment extends Fragment implements View.OnClickListener, ResultCallback {
	/**
	 * Null until onActivityCreated assigns it; the click listeners are set at the same point, so
	 * no click can run before it is filled.
	 */
	Activity activity;
	
	private LocationClient locationClient;
	
	/**
	 * Blocks a second profit query while one is pending. It is set here before the thread starts
	 * and reset in MainFragmentHandler.handleMessage for every message.
	 */
	boolean requesting = false;
	
	/**
	 * True only for user type "1"; decides whether the device tile queries profit or opens the
	 * account page.
	 */
	private boolean profitEnabled = false;
	
	/**
	 * Receives 8448/8449 from ProfitQueryThread and is also handed to checkAuthStatus; its
	 * handleMessage opens UIRealNameAU on code 1.
	 */
	Handler handler = new MainFragmentHandler(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_fragment, null);
		return view;
	}
	
	/**
	 * Uses getView(), so it must run after onCreateView has returned the inflated layout;
	 * onActivityCreated calls it for that reason.
	 */
	private void initViews() {
		getView().findViewById(R.id.addCustomerInfoLayout).setOnClickListener(this);
		getView().findViewById(R.id.signElectronicRegisterLayout).setOnClickListener(this);
		getView().findViewById(R.id.deviceLayout).setOnClickListener(this);
		getView().findViewById(R.id.SearchCustomerInfoLayout).setOnClickListener(this);
		
		// When AP.optimized is set, the moreLabel tile shows the recommend icon and the
		// partner-recommendation title.
		if(AP.optimized){
			ImageView moreLabel = (ImageView) getView().findViewById(R.id.moreLabel);
			moreLabel.setImageResource(R.drawable.ic_recommend);
			TextView moreTitle = (TextView) getView().findViewById(R.id.moreTitle);
			moreTitle.setText("推荐合伙人");
		}
		
		// Only the exact string "1" enables profit mode; any other value, including null, keeps
		// the account page.
		if("1".equals(AP.getUserType())) {
			// 展示分润信息
			profitEnabled = true;
			
			ImageView deviceLabel = (ImageView) getView().findViewById(R.id.deviceLabel);
			deviceLabel.setImageResource(R.drawable.ic_account);
			TextView deviceTitle = (TextView) getView().findViewById(R.id.deviceTitle);
			deviceTitle.setText("分润查询");
		} else {
			profitEnabled = false;
		}
	}
	
	/**
	 * Has three outcomes. Without network it toasts the error. When idle it sets requesting,
	 * starts ProfitQueryThread and shows the progress dialog. While a query is pending it toasts
	 * query_busy.
	 */
	private void queryProfit() {
		if (!CommonUtils.isNetworkAvailable(activity)) {
			CommonUtils.showToastText(activity, getString(R.string.net_err_prompt), Toast.LENGTH_SHORT);
		} else {
			if(requesting == false) {
				requesting = true;
				
				new ProfitQueryThread(this).start();
				
				CommonUtils.showProgressDialog(activity);
			} else {
				CommonUtils.showToastText(activity, activity.getString(R.string.query_busy), Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch(view.getId()) {
		case R.id.addCustomerInfoLayout:
			if(!CommonUtils.isNetworkAvailable(activity)) {
				CommonUtils.showToastText(activity,activity.getResources().getString(R.string.net_err_prompt), Toast.LENGTH_SHORT);
			} else {
				if(CommonUtils.checkAuthStatus(activity, handler)) {
					// The location client is started in both branches so a fix is requested. The
					// add-customer page opens only when AP.getLastCoordinates already holds a
					// non-empty value; otherwise a toast asks the user to check the network or
					// grant location permission.
					if(!TextUtils.isEmpty(AP.getLastCoordinates())){
						locationClient = AP.getLocationClient();
						AP.configureLocation();
				    	locationClient.start();
				    	intent = new Intent(activity, WVA.class);
					    intent.putExtra("title", "新增商户");
					    intent.putExtra("url", "/customer/addCustomer");
					    startActivity(intent);
					}else{
						locationClient = AP.getLocationClient();
						AP.configureLocation();
				    	locationClient.start();
				    	CommonUtils.showToastText(activity, "定位失败，请检查网络是否正常。若未授权定位权限，请先授权", Toast.LENGTH_SHORT);
					}
					
				}
			}
			break;
		case R.id.SearchCustomerInfoLayout:
			if(!CommonUtils.isNetworkAvailable(activity)) {
				CommonUtils.showToastText(activity, activity.getResources().getString(R.string.net_err_prompt), Toast.LENGTH_SHORT);
			} else {
				if(CommonUtils.checkAuthStatus(activity, handler)) {
					// With AP.optimized the merchant search opens UIShar; otherwise it opens the
					// customer list page in WVA.
					if(AP.optimized){
						intent = new Intent(activity, UIShar.class);
						startActivity(intent);
					}else{
						intent = new Intent(activity, WVA.class);
						intent.putExtra("title", "商户查询");
						intent.putExtra("url", "customer/customerList");
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.deviceLayout:
			if(!CommonUtils.isNetworkAvailable(activity)) {
				CommonUtils.showToastText(activity, activity.getResources().getString(R.string.net_err_prompt), Toast.LENGTH_SHORT);
			} else {
				if(CommonUtils.checkAuthStatus(activity, handler)) {
					// profitEnabled was chosen in initViews from the user type.
					if(profitEnabled) {
						// 账户分润信息
						queryProfit();
					} else {
						intent = new Intent(activity, WVA.class);
						intent.putExtra("title", "我的账户");
						intent.putExtra("url", "account/accountList");
						startActivity(intent);
					}
				}
			}
			break;
		case R.id.signElectronicRegisterLayout:
			if(!CommonUtils.isNetworkAvailable(activity)) {
				CommonUtils.showToastText(activity,activity.getResources().getString(R.string.net_err_prompt), Toast.LENGTH_SHORT);
			} else {
				if(CommonUtils.checkAuthStatus(activity, handler)) {
					// 加载电子签约的网页
					intent = new Intent(activity, WVA.class);
					intent.putExtra("title", "电子协议");
					intent.putExtra("url", "sign/signCustomerList");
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
		// Closes dialogs a pending query may have left open and drops queued profit replies before
		// the handler reference is cleared.
		CommonUtils.dismissProgressDialog();
		CommonUtils.dismissLoadingDialog();
		handler.removeMessages(8448);
		handler.removeMessages(8449);
		handler = null;
		super.onDestroy();
	}
	
}
