/*
 * A share callback that shows the outcome as a toast on the share page. eCode 200 shows the
 * success text. Any other code shows the failure text with the code in brackets, so 500 ends in
 * [500]. onStart does nothing.
 */
package com.dornenex.pai.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.dornenex.pai.util.CommonUtils;

class ShareResultListener implements SnsPostListener {
	final UIShar sharePage;

	ShareResultListener(UIShar sharePage) {
		this.sharePage = sharePage;
	}

	public void onStart() {
	}

	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		String showText = "分享失败 [" + eCode + "]";

		if (eCode == 200) {
			showText = "分享成功";
		}
		CommonUtils.showToastText(sharePage, showText, Toast.LENGTH_SHORT);
	}
}
