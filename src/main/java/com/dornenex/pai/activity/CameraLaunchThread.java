/*
 * Creates an empty JPEG named by timestamp in AppUtils.spcdDir and records its path in
 * owner.filePath. It then starts the system camera with that file as output under request code 802
 * and marks the owner busy.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.dornenex.pai.AppUtils;

import java.io.File;
import java.io.IOException;

//启动照相机
class CameraLaunchThread extends Thread {

	final EPTP owner;

	CameraLaunchThread(EPTP owner) {
		this.owner = owner;
	}

	public void run() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra("android.intent.extra.title", "TakePhoto");
		File dir = new File(AppUtils.spcdDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The millisecond timestamp gives each capture its own file.
		owner.filePath = AppUtils.spcdDir + System.currentTimeMillis() + ".jpg";
		File photo = new File(owner.filePath);
		if (!photo.exists()) {
			try {
				photo.createNewFile();
			} catch (IOException e) {
			}
		}
		cameraIntent.putExtra("mime_type", "image/jpeg");
		cameraIntent.putExtra("output", Uri.fromFile(photo));
		owner.startActivityForResult(cameraIntent,
				802);
		owner.busy = true;
	}
}
