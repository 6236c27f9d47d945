package com.dornenex.pai.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.j;
import com.umeng.socialize.controller.b.d;
import com.dornenex.pai.util.CommonUtils;

class ShareResultListener implements d {
	final UIShar sharePage;

	ShareResultListener(UIShar sharePage) {
		this.sharePage = sharePage;
	}

	public void a() {
	}

	public void a(SHARE_MEDIA platform, int eCode,
			j postInfo) {
		String showText = "分享失败 [" + eCode + "]";

		if (eCode == 200) {
			showText = "分享成功";
		}
		CommonUtils.showToastText(sharePage, showText, Toast.LENGTH_SHORT);
	}
}
