/*
 * Applies the QR image and share address replies on the share page's UI thread. Every message
 * first clears loadingShareInfo and hides the progress dialog. Codes 12290/12291 come from
 * QrImageThread and 12292/12293 from QrUrlThread. shareInfoReady is set true only by a successful
 * address reply.
 */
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
			byte[] imageBytes = (byte[]) msg.obj;
			// A null or empty byte array counts as failure and gets its own H00 toast, separate
			// from H01 for a request exception.
			if (imageBytes != null && imageBytes.length > 0) {
				sharePage.shareBitmap = BitmapFactory.decodeByteArray(
						imageBytes, 0, imageBytes.length, new BitmapFactory.Options());
				BitmapDrawable drawable = new BitmapDrawable(sharePage.shareBitmap);
				sharePage.shareImageView.setBackgroundDrawable(drawable);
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
			// The address and recommender number are stored on the page first. initShareController
			// and then applyShareContent are called in that order.
			if ("0".equals(urlResult.responseCode)) {
				sharePage.shareInfoReady = true;
				sharePage.shareUrlInput.setText(urlResult.url);
				sharePage.recommenderNoView.setText(urlResult.recommenderNo);
				sharePage.shareBaseUrl = urlResult.url;
				sharePage.recommenderNo = urlResult.recommenderNo;
				sharePage.initShareController();
				sharePage.applyShareContent();
			} else {
				// On a server error this handler shows the errmsg field, not showMsg as the other
				// handlers do.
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
