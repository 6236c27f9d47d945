/*
 * Downsamples the camera photo at owner.filePath and saves a compressed copy with a _c.jpg suffix.
 * It then signals 804 so CameraResultHandler starts the upload.
 */
package com.dornenex.pai.activity;

import android.graphics.Bitmap;

import com.dornenex.pai.AppUtils;
import com.dornenex.pai.zoom.ImageCompressor;

//压缩图片
class CompressPhotoThread extends Thread {

	final EPTP owner;

	CompressPhotoThread(EPTP owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// 压缩
		Bitmap sourceBitmap = ImageCompressor.decodeSampled(owner.filePath,
				770, 1024);
		String outPath = AppUtils.spcdDir + System.currentTimeMillis() + "_c.jpg";
		ImageCompressor.compressToFile(sourceBitmap, 200,
				400, outPath);
		if (sourceBitmap != null) {
			sourceBitmap.recycle();
		}
		System.gc();
		// The path is swapped before 804 is sent, so whatever handles 804 sees the compressed
		// file.
		owner.filePath = outPath;
		owner.handler.sendEmptyMessage(804);
	}
}
