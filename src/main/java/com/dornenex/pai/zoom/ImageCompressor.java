/*
 * Static helpers that load and shrink pictures. Three routes hand files off to the utils decoders
 * and compressor. decodeBytes, compressToBytes and scaleBitmap do the same jobs in memory on
 * bytes, such as a camera JPEG.
 */
package com.dornenex.pai.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.dornenex.pai.utils.BitmapCompressor;
import com.dornenex.pai.utils.BitmapDecoder;

import java.io.ByteArrayOutputStream;

public class ImageCompressor {

	public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
		return BitmapCompressor.decodeSampledBitmap(path, reqWidth, reqHeight);
	}

	public static void compressToFile(Bitmap bmp, int minSize, int maxSize, String fileNameWithPath) {
		BitmapCompressor.compressToFile(bmp, minSize, maxSize, fileNameWithPath);
	}

	public static Bitmap decodeFile(String path, int reqWidth, int reqHeight) {
		return BitmapDecoder.decodeSampledBitmap(path, reqWidth, reqHeight);
	}

	/**
	 * Decodes image bytes downsampled toward reqWidth x reqHeight, with the same sample rule as
	 * the file decoders (the smaller rounded ratio, 1 when the image fits). The context is not
	 * needed for the decode. Null when the bytes are no image.
	 */
	public static Bitmap decodeBytes(byte[] data, int reqWidth, int reqHeight, Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The first pass reads only the size.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sampleSize = 1;
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			// 4000 x 3000 toward 800 x 600 gives min(5, 5) = 5. 1000 x 500 toward 800 x 600 passes
			// the check on its width but gives min(1, 1) = 1.
			sampleSize = Math.max(1, Math.min(Math.round((float) options.outHeight / reqHeight),
					Math.round((float) options.outWidth / reqWidth)));
		}
		// Fresh options, so the size-only flag does not carry over into the real decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/**
	 * JPEG bytes of bmp, sizes in KB: quality 100 when that is at most maxSize (a picture under
	 * minSize cannot be made larger), else the quality drops in steps of 10 until it fits or
	 * reaches 10. Like compressToFile, bmp is recycled. Null for a null bitmap.
	 */
	public static byte[] compressToBytes(Bitmap bmp, int minSize, int maxSize) {
		if (bmp == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Sizes are whole KB: 205,000 bytes counts as 200 and passes a maxSize of 200. There are
		// at most nine re-encodes, from quality 90 down to 10.
		while (baos.size() / 1024 > maxSize && quality > 10) {
			quality -= 10;
			baos.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// Recycled on every path past the null check, so the caller must not use bmp afterwards.
		bmp.recycle();
		return baos.toByteArray();
	}

	/**
	 * Scales a width x height bitmap down to fit the screen, keeping its aspect ratio but never
	 * below minHeight pixels high. The same bitmap comes back when it needs no scaling.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int minHeight, Context context, int width, int height) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float scale = Math.min((float) dm.widthPixels / width, (float) dm.heightPixels / height);
		// On a 1080 x 1920 screen, a 3000 x 4000 picture gets min(0.36, 0.48) = 0.36, which is
		// 1080 x 1440. With minHeight 2000, the floor of 0.5 wins and gives 1500 x 2000, taller
		// than the screen.
		scale = Math.max(scale, (float) minHeight / height);
		if (scale >= 1.0f) {
			return bitmap;
		}
		// The width and height are the caller's figures, not read from the bitmap.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
				Math.round(height * scale), true);
	}
}
