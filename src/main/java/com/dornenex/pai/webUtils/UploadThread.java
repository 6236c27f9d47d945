/*
 * Sends form params and files on a background thread and posts the outcome to the given Handler. A
 * 200 reply without "html" in it goes out as what 790, with the raw text under "resData". An HTML
 * reply, or any other status, goes out as 791 with "sendError", holding the localized
 * internal-error string for HTML and the reply text otherwise. The text is neither trimmed nor
 * validated.
 */
package com.dornenex.pai.webUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dornenex.pai.R;

import org.apache.http.HttpStatus;

import java.util.Map;

public class UploadThread extends Thread {
	private Handler handler = null;
	private Context context;
	private String path;
	private Map params;
	private Map files;
	private String userAgent;
	private String loginKey;

	public UploadThread(Handler handler, Context context, String path,
			String userAgent, String loginKey, Map files, Map params) {
		this.context = context;
		this.handler = handler;
		this.path = path;
		this.userAgent = userAgent;
		this.loginKey = loginKey;
		this.params = params;
		this.files = files;
	}

	@Override
	public void run() {
		// One Message is built per run and sent exactly once, on whichever branch is taken.
		Message uploadMessage = new Message();
		String url = "https://v.payapp.example/agentmobile/"+path;
		UploadTool uploadTool = new UploadTool(url, userAgent, loginKey);
		uploadTool.setParams(params);
		uploadTool.setFiles(files);
		UploadTool.ResponseBody responseBody = uploadTool.send();
		
		if (HttpStatus.SC_OK == responseBody.responseCode) {
			Bundle data = new Bundle();
			if (responseBody != null && responseBody.responseMsg != null && responseBody.responseMsg.contains("html")) {
				uploadMessage.what = 791;
				data.putString("sendError", context.getResources().getString(
						R.string.internel_error));
			} else {
				uploadMessage.what = 790;
				data.putString("resData", responseBody.responseMsg);
			}
			uploadMessage.setData(data);
			handler.sendMessage(uploadMessage);
		} else {
			uploadMessage.what = 791;
			Bundle data = new Bundle();
			if (responseBody != null && responseBody.responseMsg != null && responseBody.responseMsg.contains("html")) {
				data.putString("sendError", context.getResources().getString(
						R.string.internel_error));
			} else {
				data.putString("sendError", responseBody.responseMsg);
			}
			uploadMessage.setData(data);
			handler.sendMessage(uploadMessage);
		}
	}
}
