/*
 * Downloads the share page's QR code image on a worker thread and passes the raw bytes to its
 * handler under 12290. ShareHandler decodes them into a bitmap. Any exception posts 12291 instead.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.WebHttpUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取二维码图片请求
 * 
 */
class QrImageThread extends Thread {
	final UIShar sharePage;

	QrImageThread(UIShar sharePage) {
		this.sharePage = sharePage;
	}

	@Override
	public void run() {
		try {
			Map<String, String> paraMap = new HashMap<String, String>();
			paraMap.put("loginKey", AP.getLoginKey());
			InputStream inputStream = WebHttpUtil.postForm(paraMap,
					AP.getLoginKey(), "Android",
					"https://agent.example/agentmobile/qrcode/getImg");
			// The whole response stream is read into memory so the handler can decode it on the UI
			// thread.
			byte[] imageBytes = CommonUtils.readAllBytes(inputStream);
			CommonUtils.postMessageWithObject(sharePage.handler,
					12290, imageBytes);
		} catch (Exception e) {
			CommonUtils.postEmptyMessage(sharePage.handler,
					12291);
		}
	}

}
