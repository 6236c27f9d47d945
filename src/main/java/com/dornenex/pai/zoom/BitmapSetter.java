/*
 * Carries a bitmap so that calling setBitmap on the view waits until run executes.
 */
package com.dornenex.pai.zoom;

import android.graphics.Bitmap;

class BitmapSetter implements Runnable {

	final ZoomableImageView view;
	private final Bitmap bitmap;

	BitmapSetter(ZoomableImageView view, Bitmap bitmap) {
		this.view = view;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		this.view.setBitmap(bitmap);
	}
}
