/*
 * Runs on the owner's thread to finish an image fetch started by PicDownloadThread. It always
 * clears the progress dialog and the downloading flag first, then shows a toast for 800, or
 * decodes AP.imageBytes into the owner's image view for 793.
 */
package com.dornenex.pai.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.dornenex.pai.AP;
import com.dornenex.pai.R;
import com.dornenex.pai.util.CommonUtils;

// 处理下载图片线程
class BitmapLoadHandler extends Handler {

	final EPP owner;

	BitmapLoadHandler(EPP owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		CommonUtils.dismissProgressDialog();
		owner.downloading = false;
		switch (msg.what) {
		case 800:
			CommonUtils.showToastText(owner, owner.getString(R.string.es_get_es_pic_failed), 1000);
			break;
		case 793:
			if (null != AP.imageBytes) {
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeByteArray(AP.imageBytes, 0, AP.imageBytes.length);
					owner.imageView.setBitmap(bitmap);
					// The shared bytes are cleared only after a successful decode; if decoding
					// throws, they stay set.
					AP.imageBytes = null;
				} catch (Exception e) {
					CommonUtils.showToastText(owner, owner.getString(R.string.es_show_sign_pic_fail), 1000);
				}
			}
			System.gc();
			break;
		default:
			break;
		}

	}
}
