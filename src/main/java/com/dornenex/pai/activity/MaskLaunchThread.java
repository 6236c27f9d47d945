/*
 * Opens the CA camera screen for a result, passing needMask and setting WVA.cameraBusy before the
 * launch.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.graphics.Color;

// 启动带掩模的照相机
class MaskLaunchThread extends Thread {

	final WVA owner;
	private int maskType = Color.RED;

	public MaskLaunchThread(WVA owner, int mask) {
		this.owner = owner;
		maskType = mask;
	}

	@Override
	public void run() {
		Intent intent = new Intent(owner, CA.class);
		if (Color.RED == maskType) {
			intent.putExtra("needMask", Color.RED);
			WVA.cameraBusy = true;
			owner.startActivityForResult(intent, 769);
		} else {
			// Non-red masks encode the mode: a mode of 3 gives 65539, which serves as both the
			// needMask extra and the request code.
			int maskType = 65536 + Integer.valueOf(WVA.mode);
			intent.putExtra("needMask", maskType);
			WVA.cameraBusy = true;
			owner.startActivityForResult(intent, maskType);
		}
	}

}
