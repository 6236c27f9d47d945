/*
 * Dispatches EPTP's photo-submission steps on its thread. 803 shows the captured image, and 804,
 * sent by CompressPhotoThread, starts the upload. 805 and 806 both end the submission by deleting
 * temp files, showing the outcome and finishing with RESULT_OK.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dornenex.pai.R;
import com.dornenex.pai.util.CommonUtils;

//处理Handler消息
class CameraResultHandler extends Handler {

	final EPTP owner;

	CameraResultHandler(EPTP owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		CommonUtils.dismissProgressDialog();
		switch (msg.what) {
		// 拍照完毕（显示图片）
		case 803:
			owner.showImage();
			break;
		// 压缩图片完毕，开始上传图片
		case 804:
			owner.uploadSignature();
			break;
		// 上传图片成功
		case 805:
			owner.submitting = false;
			owner.deleteTempFiles();
			CommonUtils.showToastText(owner,
					owner.getString(R.string.es_submit_succ),
					1000);
			owner.setResult(Activity.RESULT_OK);
			owner.finish();
			break;
		case 806:
			owner.submitting = false;
			owner.deleteTempFiles();
			Bundle b = msg.getData();
			// On failure, the message text travels in the data bundle under sendError.
			String errorMsg = (String) b.get("sendError");
			CommonUtils.showToastText(owner, errorMsg,
					1000);
			owner.setResult(Activity.RESULT_OK);
			owner.finish();
			break;
		default:
			break;
		}
	}
}
