/*
 * Runs the account tab: a set of rows that open profile, account, recommendation, unbind, password
 * and help screens, a version-check row and a logout button. Most rows pass
 * CommonUtils.checkAuthStatus with the shared handler before starting their screen. Logout and the
 * version check start LogoutThread and VersionCheckThread with this activity; an update result is
 * handled by handleVersion, and logout clears the user data and finishes every registered
 * activity. Both requests share the requesting flag, so while one runs the other is blocked.
 * onResume fills the balance, subordinate count and real-name status from fields in AP.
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

import com.dornenex.pai.AP;
import com.dornenex.pai.ActivityRegistry;
import com.dornenex.pai.R;
import com.dornenex.pai.database.NoticeDao;
import com.dornenex.pai.result.UpdateCheckResult;
import com.dornenex.pai.util.CommonUtils;

public class UISubWo extends Activity implements View.OnClickListener{

	private NoticeDao store;
	/**
	 * Shared by requestLogout and checkVersion; once set, neither starts a new thread from this
	 * class.
	 */
	boolean requesting = false;
	/**
	 * onDestroy removes the queued messages from this handler and then sets the field to null.
	 */
	Handler handler = new WoHandler(this);
	
	private void initViews(){
		((TextView)findViewById(R.id.tv_title)).setText(R.string.title_wo);
		findViewById(R.id.btn_left).setVisibility(View.GONE);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		((TextView)findViewById(R.id.tv_version)).setText("( "+AP.getVersionName()+" )");

		// The recommendation row is shown only when AP.optimized is set.
		if(AP.optimized){
			findViewById(R.id.rl_recommend).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.rl_recommend).setVisibility(View.GONE);
		}
		findViewById(R.id.btn_exit).setOnClickListener(this);
		findViewById(R.id.rl_info).setOnClickListener(this);
		findViewById(R.id.rl_account).setOnClickListener(this);
		findViewById(R.id.rl_recommend).setOnClickListener(this);
		findViewById(R.id.rl_unbind).setOnClickListener(this);
		findViewById(R.id.rl_change_pwd).setOnClickListener(this);
		findViewById(R.id.rl_version).setOnClickListener(this);
		findViewById(R.id.rl_help).setOnClickListener(this);
	}

	/**
	 * Status "1" opens UIAppUpdate with status false and "2" with status true, both passing the
	 * update path and description; any other status shows the up-to-date toast, and a null result
	 * does nothing.
	 */
	final void handleVersion(UpdateCheckResult result){
		if(result!=null){
			if("1".equals(result.checkStatus)){
				Intent intent = new Intent(this,UIAppUpdate.class);
				intent.putExtra("status", false);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("url", result.updatePath);
				intent.putExtra("description", result.description);
				startActivity(intent);
			}else if("2".equals(result.checkStatus)){
				Intent intent = new Intent(this,UIAppUpdate.class);
				intent.putExtra("status", true);
				intent.putExtra("url", result.updatePath);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("description", result.description);
				startActivity(intent);
			}else{
				CommonUtils.showToastText(this, "您的版本已是最新版本", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Checks the network first; while a request is running, a second tap shows the in-progress
	 * toast instead of starting another LogoutThread.
	 */
	private void requestLogout() {
		if(!CommonUtils.isNetworkAvailable(this)){
			CommonUtils.showToastText(this, getString(R.string.no_network), Toast.LENGTH_SHORT);
			return;
		}
		if(!requesting){
			requesting = true;
			CommonUtils.showProgressDialog(this);
			new LogoutThread(this).start();
		}else{
			CommonUtils.showToastText(this, getString(R.string.sync_in_process), Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Clears the stored user data, opens UILogin, then finishes every activity registered with
	 * ActivityRegistry, including this one.
	 */
	final void logout(){
		AP.clearUserData(this);
		Intent intent = new Intent(this,UILogin.class);
		startActivity(intent);
		ActivityRegistry.getInstance().finishAll();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exit:
			requestLogout();
			break;
		case R.id.rl_info:
			if(!CommonUtils.checkAuthStatus(this, handler)){//鉴权
				return;
			}
			Intent intent = new Intent(this,WVA.class);
			intent.putExtra("title", "我的资料");
			intent.putExtra("url", "info/basicInfo");
			startActivity(intent);
			break;
		case R.id.rl_account:
			if(!CommonUtils.checkAuthStatus(this, handler)){//鉴权
				return;
			}
			Intent accountIntent = new Intent(this,WVA.class);
			accountIntent.putExtra("title", "我的账户");
			accountIntent.putExtra("url", "account/accountList");
			startActivity(accountIntent);
			break;
		case R.id.rl_recommend:
			if(!CommonUtils.checkAuthStatus(this, handler)){//鉴权
				return;
			}
			Intent recommendIntent = new Intent(this,WVA.class);
			recommendIntent.putExtra("title", "我推荐的下级");
			recommendIntent.putExtra("url", "recommender/recommandList");
			startActivity(recommendIntent);
			break;
		case R.id.rl_change_pwd:
			if(!CommonUtils.checkAuthStatus(this, handler)){//鉴权
				return;
			}
			Intent changePwdIntent = new Intent(this,UIResetPwd.class);
			startActivity(changePwdIntent);
			break;
		case R.id.rl_unbind:
			if(!CommonUtils.checkAuthStatus(this, handler)){//鉴权
				return;
			}
			Intent unbindIntent = new Intent(this,WVA.class);
			unbindIntent.putExtra("title", "账号解绑");
			unbindIntent.putExtra("url", "info/toUnBind");
			startActivity(unbindIntent);
			break;
		case R.id.rl_version:
			checkVersion();
			break;
		case R.id.rl_help:
			if(!CommonUtils.checkAuthStatus(this, handler)){//鉴权
				return;
			}
			Intent helpIntent = new Intent(this,WVA.class);
			helpIntent.putExtra("title", "帮助");
			helpIntent.putExtra("url", "def/toHelp");
			startActivity(helpIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view is set before registering and before initViews looks up its rows.
		setContentView(R.layout.activity_sub_wo);
		ActivityRegistry.getInstance().register(this);
		store = new NoticeDao(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		CommonUtils.dismissProgressDialog();
		handler.removeMessages(16385);
		handler.removeMessages(16386);
		handler.removeMessages(16388);
		handler.removeMessages(16387);
		handler = null;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The balance row is only ever made visible here, never hidden again, so it stays shown
		// after AP.accountAmount is emptied.
		if(!TextUtils.isEmpty(AP.accountAmount)){
			findViewById(R.id.rl_mycaption).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.tv_myrank)).setText(AP.accountAmount);
			findViewById(R.id.iv_myrank).setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(AP.subCount)){
			((TextView)findViewById(R.id.tv_area_rank)).setText(AP.subCount+"人");
		}
		// An unknown or null status leaves the name text unchanged.
		if("INIT".equals(AP.realNameStatus)){
			((TextView)findViewById(R.id.tv_truename)).setText("未实名认证");
		}else if("AUDITING".equals(AP.realNameStatus) || "PRE_AUDIT".equals(AP.realNameStatus)){
			((TextView)findViewById(R.id.tv_truename)).setText("实名认证审核中");
		}else if("SUCCESS".equals(AP.realNameStatus)){
			((TextView)findViewById(R.id.tv_truename)).setText("已实名认证");
		}else if("REJECT".equals(AP.realNameStatus)){
			((TextView)findViewById(R.id.tv_truename)).setText("审核拒绝");
		}
	}

	private void checkVersion() {
		if(!CommonUtils.isNetworkAvailable(this)){
			CommonUtils.showToastText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);
			return;
		}
		// The dialog is shown before the flag is checked, so a tap during a running request shows
		// the dialog again without starting a second check.
		CommonUtils.showProgressDialog(this);
		if(!requesting){
			requesting = true;
			new VersionCheckThread(this).start();
		}
	}
}
