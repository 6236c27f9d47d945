package com.dornenex.pai.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.util.Log;

public class BitmapDecoder {

	private static int sampleMode;

	@SuppressWarnings("unused")
	private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
			if (inSampleSize == heightRatio) {
				sampleMode = 2;
			} else {
				sampleMode = 1;
			}
		}
		return inSampleSize;
	}

	/**
	 * Decodes the file downsampled toward reqWidth x reqHeight, scales and turns the whole picture
	 * by its EXIF orientation and logs the final pixel size; null when the file is no picture.
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		// Get the dimensions of the bitmap
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inInputShareable = true;
		options.inPurgeable = true;
		// This bounds-only pass fills outWidth and outHeight without allocating pixels;
		// calculateSampleSize needs them.
		options.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(path, options);
		// Uses a fresh Options object for the pixel decode at the computed sample size.
		BitmapFactory.Options optionsOut = new BitmapFactory.Options();
		optionsOut.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
		optionsOut.inJustDecodeBounds = false;
		bmp = BitmapFactory.decodeFile(path, optionsOut);
		try {
			ExifInterface exif = new ExifInterface(path);
			// The value is -1 when the tag is missing, which leaves angle at 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			int angle = 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				angle = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				angle = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				angle = 270;
			}
			Matrix mat = new Matrix();
			Paint paint = new Paint();
			paint.setAntiAlias(true);

			float fillScale = 1f;
			float fitScale = 1f;
			if (0 == angle || 270 == angle) {
				fitScale = Math.min((float) reqWidth / bmp.getWidth(), (float) reqHeight / bmp.getHeight());
				mat.postScale(fitScale, fitScale);
			} else {
				fillScale = Math.max((float) reqWidth / bmp.getHeight(), (float) reqHeight / bmp.getWidth());
				mat.postScale(fillScale, fillScale);
			}
			mat.postRotate(angle);

			Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, true);
			if (bitmap != bmp) {
				bmp.recycle();
			}
			bmp = bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure in this block, the plain sampled decode is returned without the
			// matrix step.
			bmp = BitmapFactory.decodeFile(path, optionsOut);
		}
		if (bmp != null) {
			Log.v("GDee", "宽：" + bmp.getWidth() + "————高：" + bmp.getHeight());
		}
		return bmp;
	}
}
