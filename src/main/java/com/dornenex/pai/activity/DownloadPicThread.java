/*
 * Fetches the image named by the picPath intent extra with a form post that carries the login key
 * and a PAYAPP version tag. The bytes go into the shared AP.imageBytes. It posts 793 when bytes
 * arrived, and 800 when none did or when any step threw; PhotoResultHandler reacts to both codes
 * on the owner's thread.
 */
package com.dornenex.pai.activity;

import android.os.Bundle;

import com.dornenex.pai.AP;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.io.InputStream;

import java.util.HashMap;
import java.util.Map;

// 下载图片线程
class DownloadPicThread extends Thread {

	final EP owner;

	DownloadPicThread(EP owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Bundle bundle = owner.getIntent().getExtras();
			Map<String, String> map = new HashMap<String, String>();
			map.put("url", bundle.getString("picPath"));

			InputStream rs = WebHttpUtil.postForm(map, AP.getLoginKey(),
					"PAYAPP/" + CommonUtils.getAppVersion(owner),
					"https://v.payapp.example/agentmobile//getImg");
			AP.imageBytes = WebHttpUtil.readBytes(rs);
			if (null == AP.imageBytes) {
				CommonUtils.postEmptyMessage(owner.handler,
						800);
			} else {
				CommonUtils.postEmptyMessage(owner.handler,
						793);
			}

		} catch (Exception e) {
			CommonUtils.postEmptyMessage(owner.handler,
					800);
		}
	}
}
