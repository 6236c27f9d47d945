/*
 * Handles EP's signature flow on its thread. 793 and 800 end an image fetch and enable or disable
 * the sign view, and 801 receives the saved signature path and starts its upload. 805 and 806 end
 * the upload by deleting that file, showing a toast and finishing, and 12817 reports a failed
 * save. EP.sharedBitmap is recycled along the way to release its pixel memory.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dornenex.pai.AP;
import com.dornenex.pai.R;
import com.dornenex.pai.util.CommonUtils;

// handler处理结果
class PhotoResultHandler extends Handler {

	final EP owner;

	PhotoResultHandler(EP owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		CommonUtils.dismissProgressDialog();
		switch (msg.what) {
		// 获取图片成功
		case 793:
			owner.downloading = false;
			owner.signView.setEnabled(true);
			owner.showImage();
			break;
		// 获取图片失败
		case 800:
			owner.downloading = false;
			owner.signView.setEnabled(false);
			break;
		// 收到签名图片路径，开始上传
		case 801:
			if (null != EP.sharedBitmap) {
				EP.sharedBitmap.recycle();
			}
			System.gc();
			// The path is kept on the owner so that 805 and 806 can delete the same file later.
			owner.imagePath = (String) msg.obj;
			owner.uploadSignature(owner.imagePath);
			break;
		// 上传电子签名图片成功
		case 805:
			owner.uploadDone = false;
			owner.removeFile(owner.imagePath);
			CommonUtils.showToastText(owner,
					owner.getString(R.string.es_submit_succ),
					1000);
			AP.refreshMain = true;
			if (null != EP.sharedBitmap) {
				EP.sharedBitmap.recycle();
				EP.sharedBitmap = null;
			}
			owner.finish();
			break;
		// 上传电子签名图片失败
		case 806:
			owner.uploadDone = false;
			owner.removeFile(owner.imagePath);
			Bundle b = msg.getData();
			String errorMsg = (String) b.get("sendError");
			CommonUtils.showToastText(owner, errorMsg,
					1000);
			owner.setResult(Activity.RESULT_OK);
			owner.finish();
			break;
		// 请求出错
		case 12817:
			if (null != EP.sharedBitmap) {
				EP.sharedBitmap.recycle();
			}
			System.gc();
			CommonUtils.showToastText(owner,
					owner.getString(R.string.es_save_sign_pic_fail),
					1000);
			break;
		default:
			break;
		}
	}
}
