/*
 * Binarizes the signature bitmap in EP.sharedBitmap and saves the black-and-white copy through
 * owner.saveBitmap under a timestamped _es.jpg name. Both bitmaps are then recycled.
 */
package com.dornenex.pai.activity;

import android.graphics.Bitmap;

import com.dornenex.pai.util.BitmapBinarizer;

//对电子签名图片进行处理并保存
	class SaveEsImageThread extends Thread {

		final EP owner;

		SaveEsImageThread(EP owner) {
			this.owner = owner;
		}

		@Override
		public void run() {
			// 对图片进行黑白化处理,并保持
			BitmapBinarizer.loadPixels(EP.sharedBitmap);
			Bitmap eImg = BitmapBinarizer.adaptiveBinarize(EP.sharedBitmap);
			String sImgPath = System.currentTimeMillis() + "_es.jpg";
			owner.saveBitmap(eImg, sImgPath);

			if (null != EP.sharedBitmap) {
				EP.sharedBitmap.recycle();
			}

			if (null != eImg) {
				eImg.recycle();
			}
		}

	};
