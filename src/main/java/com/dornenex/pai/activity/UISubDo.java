/*
 * The "办理" tab: add a merchant, electronic agreements and recommend a partner. Every tap must
 * first pass a network check and CommonUtils.checkAuthStatus, which receives this activity's
 * handler; failing either one ends the tap. Adding a merchant also starts location through AP and
 * opens WVA only when AP already holds coordinates. The other buttons open WVA or UIShar with a
 * title extra.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.dornenex.pai.AP;
import com.dornenex.pai.ActivityRegistry;
import com.dornenex.pai.R;
import com.dornenex.pai.util.CommonUtils;

/**
 * 选项卡“办理”：新增商户、电子协议、推荐合伙人
 */
public class UISubDo extends Activity implements View.OnClickListener {
	private LocationClient locationClient;

	Handler handler = new SubDoHandler(this);

	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.zhuanqian_do);
		findViewById(R.id.btn_left).setVisibility(View.GONE);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		findViewById(R.id.sub_do_xzsh).setOnClickListener(this);
		findViewById(R.id.sub_do_dzxy).setOnClickListener(this);
		findViewById(R.id.sub_do_tjhhr).setOnClickListener(this);
	}

	/**
	 * The location client is configured and started, then AP.getLastCoordinates is checked at
	 * once. If it is empty or null, a toast is shown instead of opening the page.
	 */
	private void openAddCustomer() {
		locationClient = AP.getLocationClient();
		AP.configureLocation();
		locationClient.start();
		if (!TextUtils.isEmpty(AP.getLastCoordinates())) {
			Intent intent = new Intent(this, WVA.class);
			intent.putExtra("title", "新增商户");
			intent.putExtra("url", "/customer/addCustomer");
			startActivity(intent);
		} else {
			CommonUtils.showToastText(this, "定位失败，请检查网络是否正常。若未授权定位权限，请先授权", Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showToastText(this, getString(R.string.no_network), Toast.LENGTH_SHORT);
			return;
		}
		// Authentication is checked only after the network check, so an offline tap never reaches
		// it.
		if (!CommonUtils.checkAuthStatus(this, handler)) {//鉴权
			return;
		}
		switch (v.getId()) {
		case R.id.sub_do_xzsh:
			openAddCustomer();
			break;
		case R.id.sub_do_dzxy:
			Intent intent = new Intent(this, WVA.class);
			intent.putExtra("title", "电子协议");
			intent.putExtra("url", "sign/signCustomerList");
			startActivity(intent);
			break;
		case R.id.sub_do_tjhhr:
			Intent shareIntent = new Intent(this, UIShar.class);
			// Gives UIShar its title, which it shows and puts into the shared text.
			shareIntent.putExtra("title", "推荐合伙人");
			startActivity(shareIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_do);
		// Registered in ActivityRegistry before the views are set up.
		ActivityRegistry.getInstance().register(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Message 1 is the only kind removed before the handler is dropped.
		handler.removeMessages(1);
		handler = null;
	}
}
