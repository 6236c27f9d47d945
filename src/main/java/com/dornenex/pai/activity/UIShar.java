/*
 * Partner referral screen with a QR image, a share link and a referral code, which can be shared
 * to WeChat, WeChat Moments and Sina Weibo. onCreate starts QrImageThread and QrUrlThread
 * together, and they report through ShareHandler. The values they fill (shareBitmap, shareBaseUrl
 * and recommenderNo) feed applyShareContent. Copy and share refuse with a toast until
 * shareInfoReady is true. initShareController must run before applyShareContent or share, because
 * both use shareController.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenex.pai.R;
import com.dornenex.pai.util.CommonUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 推荐合伙人：二维码、分享链接和推荐码，可分享到微信、朋友圈、新浪微博
 */
public class UIShar extends Activity implements View.OnClickListener {
	ImageView shareImageView;
	EditText shareUrlInput;
	TextView recommenderNoView;
	Bitmap shareBitmap;
	String shareBaseUrl;
	String recommenderNo;
	/**
	 * Read by copyLink and share; this class only gives it its initial value of false.
	 */
	boolean shareInfoReady = false;
	boolean loadingShareInfo = false;
	private UMSocialService shareController;
	private String title;

	Handler handler = new ShareHandler(this);

	private void initViews() {
		// A missing or empty title extra falls back to shar_title. The same title also opens the
		// shared text.
		title = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.shar_title);
		}
		((TextView) findViewById(R.id.sub_title)).setText(title);
		findViewById(R.id.agent).setVisibility(View.GONE);

		findViewById(R.id.back).setOnClickListener(this);
		shareImageView = (ImageView) findViewById(R.id.shar_ewm_ima);
		shareUrlInput = (EditText) findViewById(R.id.shar_net_edi);
		recommenderNoView = (TextView) findViewById(R.id.shar_tjrdm);
		findViewById(R.id.shar_net_copy).setOnClickListener(this);
		findViewById(R.id.shar_ima_wx).setOnClickListener(this);
		findViewById(R.id.shar_ima_wx_crlr).setOnClickListener(this);
		findViewById(R.id.shar_ima_wb).setOnClickListener(this);
	}

	private void loadShareInfo() {
		// Without a network, neither thread starts and no dialog is shown, so the share actions
		// keep refusing.
		if (!CommonUtils.isNetworkAvailable(this)) {
			CommonUtils.showToastText(this, getString(R.string.no_network), Toast.LENGTH_SHORT);
			return;
		}
		loadingShareInfo = true;
		CommonUtils.showProgressDialog(this);
		// The two threads run at the same time, and the order of their results is not fixed.
		new QrImageThread(this).start();
		new QrUrlThread(this).start();
	}

	/** 分享服务：注册各平台的分享结果监听 */
	void initShareController() {
		shareController = new UMSocialService();
		shareController.registerListener(new SharePlatformListener(this));
	}

	/** 各平台共用的分享内容：文字（推荐码）、二维码图片、链接 */
	void applyShareContent() {
		// For title "推荐合伙人", code "A1" and link u, the text is "推荐合伙人，推荐码：A1 u". The same link is
		// also set as the target URL.
		shareController.setShareContent(title + "，推荐码：" + recommenderNo + " " + shareBaseUrl);
		shareController.setShareImage(shareBitmap);
		shareController.setTargetUrl(shareBaseUrl);
	}

	private void share(SHARE_MEDIA platform) {
		if (!shareInfoReady) {
			CommonUtils.showToastText(this, getString(R.string.shar_alert), Toast.LENGTH_SHORT);
			return;
		}
		// A new ShareResultListener is made for each post, while SharePlatformListener was
		// registered once in initShareController.
		shareController.postShare(this, platform, new ShareResultListener(this));
	}

	private void copyLink() {
		if (!shareInfoReady) {
			CommonUtils.showToastText(this, getString(R.string.shar_alert), Toast.LENGTH_SHORT);
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies the text now in the edit field, not shareBaseUrl, so any edits made to the field
		// are copied too.
		clipboard.setPrimaryClip(ClipData.newPlainText("url", shareUrlInput.getText().toString()));
		CommonUtils.showToastText(this, "链接已复制", Toast.LENGTH_SHORT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.shar_net_copy:
			copyLink();
			break;
		case R.id.shar_ima_wx:
			share(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.shar_ima_wx_crlr:
			share(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.shar_ima_wb:
			share(SHARE_MEDIA.SINA);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shar_lay);
		initViews();
		loadShareInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonUtils.dismissProgressDialog();
		// All four message kinds are removed before the handler is dropped.
		handler.removeMessages(12290);
		handler.removeMessages(12291);
		handler.removeMessages(12292);
		handler.removeMessages(12293);
		handler = null;
	}

}
