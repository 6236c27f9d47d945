package com.dornenex.pai.activity;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dornenex.pai.result.RealNameResult;
import com.dornenex.pai.util.CommonUtils;

class ShareHandler extends Handler {
	final UIShar sharePage;

	ShareHandler(UIShar sharePage) {
		this.sharePage = sharePage;
	}

	public void handleMessage(Message msg) {

		sharePage.loadingShareInfo = false;
		CommonUtils.dismissProgressDialog();
		switch (msg.what) {
		case 12290:
			byte[] bb = (byte[]) msg.obj;
			if (bb != null && bb.length > 0) {
				sharePage.shareBitmap = BitmapFactory.decodeByteArray(
						bb, 0, bb.length, new BitmapFactory.Options());
				BitmapDrawable bd = new BitmapDrawable(sharePage.shareBitmap);
				sharePage.shareImageView.setBackgroundDrawable(bd);
			} else {
				CommonUtils.showToastText(sharePage, "获取二维码失败H00",
						Toast.LENGTH_SHORT);
			}
			break;
		case 12291:
			CommonUtils.showToastText(sharePage, "获取二维码失败H01",
					Toast.LENGTH_SHORT);
			break;
		case 12292:
			RealNameResult urlResult = (RealNameResult) msg.obj;
			if ("0".equals(urlResult.responseCode)) {
				sharePage.shareInfoReady = true;
				sharePage.shareTextInput.setText(urlResult.url);
				sharePage.shareInfoView.setText(urlResult.recommenderNo);
				sharePage.shareBaseUrl = urlResult.url;
				sharePage.recommenderNo = urlResult.recommenderNo;
				sharePage.shareViaController();
				sharePage.shareToGeneric();
			} else {
				sharePage.shareInfoReady = false;
				CommonUtils.showToastText(sharePage, urlResult.errmsg,
						Toast.LENGTH_SHORT);
			}
			break;
		case 12293:
			sharePage.shareInfoReady=false;
			CommonUtils.showToastText(sharePage, "获取推荐码异常", Toast.LENGTH_SHORT);
			break;
		}
	}

}
