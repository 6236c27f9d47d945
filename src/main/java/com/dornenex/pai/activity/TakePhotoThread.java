/*
 * Launches the camera to capture a photo into a new timestamped JPEG under AppUtils.smrzPicDir. It
 * records the path in both photoPath and picturePath before starting the camera activity with
 * request code 38400.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.dornenex.pai.AppUtils;

import java.io.File;

class TakePhotoThread extends Thread {
	final UIRealNameAU activity;

	TakePhotoThread(UIRealNameAU activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra("android.intent.extra.title", "TakePhoto");
		activity.photoPath = AppUtils.smrzPicDir + System.currentTimeMillis() + ".jpg";
		activity.picturePath = activity.photoPath;
		AppUtils.logInfo("TakePicture-----tmpFilePath=====" + activity.photoPath);
		File out = new File(activity.photoPath);
		// The directory is created first because the camera writes straight to the file given as
		// EXTRA_OUTPUT.
		if (!out.getParentFile().exists()) {
			out.getParentFile().mkdirs();
		}
		intent.putExtra("mime_type", "image/jpeg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		activity.startActivityForResult(intent, 38400);
		// cameraBusy is static on UIRealNameAU, so it is shared by all instances, and it is set
		// only after the camera activity has been started.
		UIRealNameAU.cameraBusy = true;
	}

}
