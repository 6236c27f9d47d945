/*
 * Uploads files on a background thread and reports a recognition result to the given Handler. run
 * builds an UploadTool for the path, sends the files and turns the reply into exactly one Message.
 * A cleaned reply that passes isValidResult goes out as what 787 under "recognizeData"; every
 * other outcome goes out as 788 with a "sendError" text. isValidResult reads the shared static
 * WVA.mode, so that mode must be set before the thread starts.
 */
package com.dornenex.pai.webUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dornenex.pai.R;
import com.dornenex.pai.activity.WVA;
import com.dornenex.pai.util.IdCardValidator;

import org.apache.http.HttpStatus;

import java.util.Map;
import java.util.regex.Pattern;

public class RecognizeThread extends Thread {
	
	private Handler handler = null;
	private Context context;
	private String path;
	private Map files;
	private String userAgent;
	private String loginKey;

	public RecognizeThread(Handler handler, Context context,
			String path, String userAgent, String loginKey, 
			Map files) {
		this.context = context;
		this.handler = handler;
		this.path = path;
		this.userAgent = userAgent;
		this.loginKey = loginKey;
		this.files = files;
	}

	/**
	 * Mode "0" accepts 6 to 20 digits. Mode "1" accepts 15 or 18 digits, or 17 digits followed by
	 * x or X, and also requires IdCardValidator to pass. Any other mode rejects everything.
	 */
	private boolean isValidResult(String recognizeData) {
		if("0".equals(WVA.mode)){
			return Pattern.compile("^(\\d{6,20})$").matcher(recognizeData).find();
		}else if("1".equals(WVA.mode)){
			if(Pattern.compile("^(\\d{18,18}|\\d{15,15}|\\d{17,17}x|\\d{17,17}X)$").matcher(recognizeData).find() && IdCardValidator.isValidIdCard(recognizeData)){
				return true;
			}
		}
		return false;
	}

	@Override
	public void run() {
		Message uploadMessage = new Message();
		String url = "https://v.payapp.example/agentmobile/"+path;
		UploadTool uploadTool = new UploadTool(url, userAgent, loginKey);
		uploadTool.setFiles(files);
		
		UploadTool.ResponseBody responseBody = uploadTool.send();
		
		if (HttpStatus.SC_OK == responseBody.responseCode) {
			Bundle data = new Bundle();
			// A 200 reply containing "html" anywhere is reported with the localized internal-error
			// string instead of its own text.
			if (responseBody != null && responseBody.responseMsg != null && responseBody.responseMsg.contains("html")) {
				uploadMessage.what = 788;
				data.putString("sendError", context.getResources().getString(R.string.internel_error));
			} else {
				// Spaces and newlines are removed before validation, so a reply of " 123456\n"
				// becomes "123456", which passes in mode "0" and is sent in that cleaned form.
				responseBody.responseMsg = responseBody.responseMsg.replaceAll(" ", "");
				responseBody.responseMsg = responseBody.responseMsg.replaceAll("\n", "");
				if (isValidResult(responseBody.responseMsg)) {
					uploadMessage.what = 787;//成功
					data.putString("recognizeData", responseBody.responseMsg);
				} else {
					uploadMessage.what = 788;//失败
					// A rejected reply is framed with newlines before and after it.
					data.putString("sendError", "\n" + responseBody.responseMsg + "\n");
				}
			}
			uploadMessage.setData(data);
			handler.sendMessage(uploadMessage);
		} else {
			uploadMessage.what = 788;
			Bundle data = new Bundle();
			// Non-200 replies use the same HTML test; any other text is passed through unchanged.
			if (responseBody != null && responseBody.responseMsg != null && responseBody.responseMsg.contains("html")) {
				data.putString("sendError", context.getResources().getString(R.string.internel_error));
			} else {
				data.putString("sendError", responseBody.responseMsg);
			}
			uploadMessage.setData(data);
			handler.sendMessage(uploadMessage);
		}
	}
}
