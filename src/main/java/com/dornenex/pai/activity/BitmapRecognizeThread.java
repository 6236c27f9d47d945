/*
 * Runs text recognition off the main thread. The bitmap is processed and then adaptively
 * binarized. It is read with activity.recognizeText in WVA.ocrLanguage and checked with isValidId,
 * and the text is sent to activity.handler as 787 when valid or 788 otherwise.
 */
package com.dornenex.pai.activity;

import android.graphics.Bitmap;
import android.os.Message;

import com.dornenex.pai.util.BitmapBinarizer;

class BitmapRecognizeThread extends Thread {
	final WVA activity;
	private final Bitmap bitmap;
	
	BitmapRecognizeThread(WVA webViewActivity, Bitmap bitmap) {
		this.activity = webViewActivity;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		Bitmap processedBitmap = BitmapBinarizer.process(bitmap);
		processedBitmap = BitmapBinarizer.adaptiveBinarize(processedBitmap);
		String text = activity.recognizeText(processedBitmap, WVA.ocrLanguage);
		
		boolean valid = activity.isValidId(text);
		
		// Both branches attach the recognized text, so the handler can show it on success or in
		// the failure alert.
		Message message = new Message();
		if (valid) {
			message.what = 787;
			message.obj = text;
			activity.handler.sendMessage(message);
		} else {
			message.what = 788;
			message.obj = text;
			activity.handler.sendMessage(message);
		}
	}
}
