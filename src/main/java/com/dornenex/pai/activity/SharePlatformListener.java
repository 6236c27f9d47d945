package com.dornenex.pai.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.j;
import com.umeng.socialize.controller.b.d;

class SharePlatformListener implements d {
	final UIShar sharePage;

	SharePlatformListener(UIShar sharePage) {
		this.sharePage=sharePage;
	}

	public void a() {
	}

	public void a(SHARE_MEDIA platform, int eCode,
			j postInfo) {
		String temp = platform.toString();
		String showText=temp;
		
		if (eCode == 200) {
			showText += "平台分享成功";
		} else {
			showText += "平台分享失败";
		}
	}
}
