/*
 * The "查询" tab: merchant search, terminal tutorial and help. As on the "办理" tab, each tap needs a
 * network and a passed checkAuthStatus. openWeb then starts WVA with title and url extras. When
 * AP.optimized is set, merchant search opens UIShar instead.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.pai.AP;
import com.dornenex.pai.ActivityRegistry;
import com.dornenex.pai.R;
import com.dornenex.pai.util.CommonUtils;

/**
 * 选项卡“查询”：商户查询、终端教程、帮助
 */
public class UISubLook extends Activity implements View.OnClickListener {

	Handler handler = new SubLookHandler(this);

	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText(R.string.zhuanqian_look);
		findViewById(R.id.btn_left).setVisibility(View.GONE);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		findViewById(R.id.sub_look_shcx).setOnClickListener(this);
		findViewById(R.id.sub_look_zdjc).setOnClickListener(this);
		findViewById(R.id.sub_look_bz).setOnClickListener(this);
	}

	/**
	 * Shared launcher for every WVA page on this tab.
	 */
	private void openWeb(String title, String url) {
		Intent intent = new Intent(this, WVA.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showToastText(this, getString(R.string.no_network), Toast.LENGTH_SHORT);
			return;
		}
		if (!CommonUtils.checkAuthStatus(this, handler)) {//鉴权
			return;
		}
		switch (v.getId()) {
		case R.id.sub_look_shcx:
			if (AP.optimized) {
				// Started without a title extra, so UIShar falls back to its shar_title string.
				startActivity(new Intent(this, UIShar.class));
			} else {
				openWeb("商户查询", "customer/customerList");
			}
			break;
		case R.id.sub_look_zdjc:
			openWeb("终端教程", "def/updatePos");
			break;
		case R.id.sub_look_bz:
			openWeb("帮助", "def/toHelp");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_look);
		ActivityRegistry.getInstance().register(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Message 1 is removed before the handler is set to null.
		handler.removeMessages(1);
		handler = null;
	}
}
