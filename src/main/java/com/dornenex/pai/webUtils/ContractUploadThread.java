/*
 * Sends the contract's files and params through UploadTool, using the given user agent and login
 * key, and turns the response into one Message. A 200 response with a valid body whose returnCode
 * is SUCCESS gives 805. Every other outcome gives 806, with sendError taken from showMsg or from
 * the error234 resource. The Context is used only to read that resource string.
 */
package com.dornenex.pai.webUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Map;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

import com.dornenex.pai.R;
import com.dornenex.pai.zoom.InputValidator;

/**
 * Uploads a contract's files and fields off the UI thread and reports to the handler with what
 * 805 (success) or 806 (failure), plus a Bundle.
 */
public class ContractUploadThread extends Thread{
	
	private Handler handler = null;
	private Context context;
	private String apiPath;
	private String userAgent;
	private String loginKey;
	/**
	 * Both raw maps are passed to UploadTool unchanged.
	 */
	private Map params;
	private Map files;
	
	public ContractUploadThread(Handler handler, Context context, String apiPath, String userAgent, String loginKey, Map files,Map params){
		this.context = context;
		this.handler = handler;
		this.apiPath = apiPath;
		this.userAgent = userAgent;
		this.loginKey = loginKey;
		this.params = params;
		this.files = files;
	}
	
	public void run(){
		// One Message is created before the request and filled in by whichever branch runs.
		Message msg=new Message();
        // apiPath is appended as-is after the trailing slash of the base URL.
        String uploadUrl = "https://v.service.example/agentmobile/" + this.apiPath;
        UploadTool uploadTool = new UploadTool(uploadUrl, userAgent, loginKey);
        uploadTool.setParams(params);
        uploadTool.setFiles(files);
        // send() runs on this worker thread, which is why the work lives in run().
        UploadTool.ResponseBody responseBody = uploadTool.send();
        
        // An HTTP 200 can still be a failure: only returnCode "SUCCESS" gives 805.
        if (HttpStatus.SC_OK == responseBody.responseCode) {// 正常执行完成
            Bundle bundle = new Bundle();
            // Only bodies that InputValidator accepts are parsed; any other body gives 806 with
            // error234.
            InputValidator validator = new InputValidator();
            if (responseBody != null && responseBody.responseMsg != null && validator.isValid(responseBody.responseMsg)) {
                try {
                    JSONObject json = new JSONObject(responseBody.responseMsg);
                    // getString throws JSONException when a key is absent, so a success body must
                    // carry both returnCode and showMsg.
                    String returnCode = json.getString("returnCode");
                    String showMsg = json.getString("showMsg");
                    // {"returnCode":"FAIL","showMsg":"x"} gives 806 with sendError "x".
                    // {"returnCode":"SUCCESS"} without showMsg throws and gives 806 with error234.
                    if ("SUCCESS".equals(returnCode)) {
                        msg.what = 805;
                    } else {
                        msg.what = 806;
                        bundle.putString("sendError", showMsg);
                    }
                } catch (JSONException e) {
                    // Also reached by text that passes the validator but is not a JSON object.
                    msg.what = 806;
                    bundle.putString("sendError", context.getResources().getString(R.string.error234));
                }
                // The raw body is attached as resData whenever a 200 body passes validation,
                // whatever returnCode says.
                bundle.putString("resData", responseBody.responseMsg); 
            } else {
                msg.what = 806;
                bundle.putString("sendError", context.getResources().getString(R.string.error234));
            }
            msg.setData(bundle);
            // The message is handled on the handler's own thread, so handler must be non-null.
            handler.sendMessage(msg);
        } else {
            // Any non-200 status is always reported as 806.
            msg.what = 806;
            Bundle bundle = new Bundle();
            InputValidator validator = new InputValidator();
            if (responseBody != null && responseBody.responseMsg != null && validator.isValid(responseBody.responseMsg)) {
                try {
                    JSONObject json = new JSONObject(responseBody.responseMsg);
                    // Only showMsg is needed here, and no resData is attached in this branch.
                    String showMsg = json.getString("showMsg");
                    bundle.putString("sendError", showMsg);
                } catch (JSONException e) {
                    bundle.putString("sendError", context.getResources().getString(R.string.error234));
                }
            } else {
               bundle.putString("sendError", context.getResources().getString(R.string.error234));
            }
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
	}

}
