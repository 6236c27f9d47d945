/*
 * Opens the system image picker for the owning WVA. run() builds an ACTION_PICK intent over
 * external images, raises WVA.cameraBusy, then starts it for a result with request code 0x302.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.provider.MediaStore;

// 从相册选取图片
class AlbumThread extends Thread {

	final WVA owner;

	public AlbumThread(WVA owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		WVA.cameraBusy = true;
		owner.startActivityForResult(intent, 0x302);
	}

}
