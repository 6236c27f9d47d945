/*
 * Submits the real-name verification on a background thread and reports back only through messages
 * to activity.handler. It reads the name, ID number, card number and address from the activity's
 * edit fields, takes the bank and region codes picked earlier, and posts them with the three photo
 * paths as one upload. A parsed result goes out as 8457. Every failure goes out as 8464, with arg1
 * set to 100 for an unparsable body, 200 for status 504, 300 for any exception, and no arg
 * otherwise; RealNameHandler turns each of these into a toast.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.AP;
import com.dornenex.pai.AppUtils;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.result.BaseResult;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.webUtils.UploadTool;
import com.dornenex.pai.webUtils.UploadTool.ResponseBody;

import org.apache.http.HttpStatus;

import java.util.HashMap;
import java.util.Map;

class AuthSubmitThread extends Thread {

	/**
	 * Supplies every form value and photo path, and owns the handler that receives the outcome.
	 */
	final UIRealNameAU activity;

	AuthSubmitThread(UIRealNameAU activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// The login key is passed to the upload tool here and is also sent again as a form
			// field below.
			UploadTool uploadTool = new UploadTool(
                "https://v.service.example/agentmobile/recommender/commitAuthenticationRealName",
                "", AP.getLoginKey());
			// 姓名、证件号、卡号、地址和位置不写入日志
			AppUtils.logInfo("支行名:" + activity.branchBankName + "bigBanName:"
				+ activity.headBankName + "bigbanksencode:" + activity.branchBankNo + "alliedBankCode:"
				+ activity.alliedBankCode + "sabkCode:" + activity.sabkCode + "proviceCode:" + activity.provinceCode
				+ "cityCode:" + activity.cityCode);
			Map<String, String> formData = new HashMap<String, String>();
			formData.put("loginKey", AP.getLoginKey());
            //真是姓名
			formData.put("name", activity.nameEdit.getText().toString());
            //身份证号
			formData.put("identityCardId", activity.idNumberEdit.getText().toString());
            //大行
			formData.put("openBankName", activity.headBankName);
            //大行联行号
			formData.put("openBankNo", activity.branchBankNo);
            //关联行号
			formData.put("alliedBankCode", activity.alliedBankCode);
            //私有行号
			formData.put("sabkCode", activity.sabkCode);
            //开户行省
			formData.put("openBankPlaceProvince", activity.provinceCode);
            //开户行市(县)
			formData.put("openBankPlaceCity", activity.cityCode);
            //开户行支行
			formData.put("branchBankName", activity.branchBankName);
            //银行账号
			formData.put("bankAccountId", activity.bankCardEdit.getText().toString());
            //邮政地址
			formData.put("postAddress", activity.addressEdit.getText().toString());
            //地区编号
			formData.put("areaCode", AP.getLocationProvince());
            //坐标
			formData.put("coordinate", AP.getLastCoordinates());
			uploadTool.setParams(formData);
			Map<String, String> files = new HashMap<String, String>();
            //手持身份证照片
			files.put("identityCardFile1", activity.handHeldIdPath);
            //手持身份证反面
			files.put("identityCardFile2", activity.idCardBackPath);
            //手持身份证正面
			files.put("identityCardFile3", activity.idCardFrontPath);
			uploadTool.setFiles(files);
            //上传图片并获取响应
			ResponseBody body = uploadTool.send();
			// Only an HTTP 200 reply is parsed. A null body, or one that contains "html", counts
			// as a failure and is not parsed.
			if (HttpStatus.SC_OK == body.responseCode) {
				if (body.responseMsg == null) {
					CommonUtils.postEmptyMessage(activity.handler, 8464);
				} else {
					if (body.responseMsg.contains("html")) {
						CommonUtils.postEmptyMessage(activity.handler, 8464);
					} else {
						try {
							// A parse failure is reported with arg1 100, so the handler shows a
							// server error rather than a connection error.
							BaseResult baseResult = JsonResultParser.parseBaseResult(body.responseMsg);
							CommonUtils.postMessageWithObject(activity.handler,
								8457, baseResult);
						} catch (Exception e) {
							CommonUtils.postMessageWithArg(activity.handler, 8464, 100, null);
						}
					}
				}
			} else if (504 == body.responseCode) {
				// Status 504 gets its own arg1 of 200, which the handler maps to the network_error
				// string.
				CommonUtils.postMessageWithArg(activity.handler, 8464, 200, null);
			} else {
				CommonUtils.postEmptyMessage(activity.handler, 8464);
			}

		} catch (Exception e) {
            //300:未知异常
			CommonUtils.postMessageWithArg(activity.handler, 8464, 300, null);
		}
	}
}
