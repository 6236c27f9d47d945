/*
 * Crops and saves the captured bytes through PhotoSaver, keyed by the current time, and stores the
 * returned uri in activity.imageUri.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.zoom.PhotoSaver;

class ResultThread extends Thread {
	final CA activity;
	private final byte[] data;
	
	ResultThread(CA maskCameraActivity, byte[] data) {
		this.activity = maskCameraActivity;
		this.data = data;
	}

	@Override
	public void run() {
		activity.imageUri = PhotoSaver.cropAndSave(activity, System.currentTimeMillis(), data, activity.maskView, activity.drawView);
		
		// The uri is written before 786 is sent, so the handler sees the new value.
		activity.handler.sendEmptyMessage(786);
	}
}
