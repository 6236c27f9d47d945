/*
 * A share callback that builds a text from the platform name plus a suffix. The suffix is the
 * success one when eCode is 200 and the failure one otherwise. onStart does nothing.
 */
package com.dornenex.pai.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class SharePlatformListener implements SnsPostListener {
	final UIShar sharePage;

	SharePlatformListener(UIShar sharePage) {
		this.sharePage=sharePage;
	}

	public void onStart() {
	}

	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
		String showText = platform.toString();
		
		if (eCode == 200) {
			showText += "平台分享成功";
		} else {
			showText += "平台分享失败";
		}
	}
}
