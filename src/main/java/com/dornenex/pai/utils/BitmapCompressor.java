/*
 * Shrinks photos in two steps. decodeSampledBitmap reads a file's dimensions first, then decodes
 * it at the integer sample size that calculateSampleSize picks. compressToFile JPEG-encodes a
 * bitmap, keeps or re-encodes the bytes depending on their size in kilobytes, and writes them to a
 * path. The static quality field is shared state: compressToFile lowers it on repeated passes and
 * resets it to 90 just before writing, so two threads calling it at once would see each other's
 * value.
 */
package com.dornenex.pai.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dornenex.pai.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCompressor {

	/**
	 * Quality for the step-down branch of compressToFile; it starts at 90 and goes back to 90
	 * after every write.
	 */
	private static int quality = 90;
	/**
	 * Records which ratio won in calculateSampleSize: 2 for the height ratio, 1 for the width
	 * ratio; it is left unchanged when no downsampling is needed.
	 */
	private static int sampleMode;

	/**
	 * Example: a 4000x3000 image with a 1000x1000 request gives heightRatio round(3.0)=3 and
	 * widthRatio 4, so inSampleSize is 3 and sampleMode is 2. An image that already fits returns
	 * 1. On a tie the height branch wins.
	 */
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

	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		// Get the dimensions of the bitmap
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inInputShareable = true;
		options.inPurgeable = true;
		// This first decode only fills outWidth and outHeight; inJustDecodeBounds keeps it from
		// allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// A fresh Options object is used for the real decode, so only the sample size carries
		// over; the purgeable flags above apply to the bounds pass alone.
		BitmapFactory.Options optionsOut = new BitmapFactory.Options();
		optionsOut.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
		optionsOut.inJustDecodeBounds = false;
		// Returns null when BitmapFactory cannot decode the file.
		return BitmapFactory.decodeFile(path, optionsOut);
	}

	/**
	 * Sizes are kilobytes by integer division, e.g. 150000 bytes counts as 146. The method returns
	 * without writing when maxSize < minSize or bmp is null. Otherwise the bitmap is recycled
	 * before writing, so the caller must not use it afterwards.
	 */
	public static void compressToFile(Bitmap bmp, int minSize, int maxSize, String fileNameWithPath) {
		if (maxSize < minSize) {
			return;
		}
		if (bmp == null) {
			return;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The first pass is always at quality 100, and its size picks the branch below.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int tSize = baos.toByteArray().length / 1024;
		AppUtils.logInfo("option===========Size:" + tSize);
		// Below minSize, or up to maxSize, the quality-100 bytes already in baos are written
		// unchanged.
		if (tSize < minSize) {
			AppUtils.logInfo("size < minSize");
			baos.toByteArray();
		} else if (tSize <= maxSize) {
			AppUtils.logInfo("size < maxSize");
			baos.toByteArray();
		} else if (tSize >= 90 && tSize < 130) {
			AppUtils.logInfo("size >= 90 && size <130");
			baos.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			AppUtils.logInfo("option=100-->Size:" + baos.toByteArray().length / 1024);
		} else if (tSize >= 130 && tSize < 150) {
			AppUtils.logInfo("size >= 130 && size <150");
			baos.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			AppUtils.logInfo("option=100-->Size:" + baos.toByteArray().length / 1024);
		} else if (tSize >= 150 && tSize < 170) {
			AppUtils.logInfo("size >= 150 && size <170");
			baos.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			AppUtils.logInfo("option=100-->Size:" + baos.toByteArray().length / 1024);
		} else if (tSize >= 170 && tSize < 190) {
			AppUtils.logInfo("size >= 170 && size <190");
			baos.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			AppUtils.logInfo("option=100-->Size:" + baos.toByteArray().length / 1024);
		} else {
			AppUtils.logInfo("else");
			// quality is static: each pass here lowers it by one, and the lower value carries into
			// the recursive calls, e.g. 90, 89, 88, until a result is written.
			baos.reset();
			bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality--;
			AppUtils.logInfo("mDown==========" + quality);
			byte[] resultArray = baos.toByteArray();
			// Only a result above 500 KB triggers another pass; anything at or below that is
			// written even if it is still above maxSize.
			if (resultArray.length / 1024 > 500) {
				compressToFile(bmp, minSize, maxSize, fileNameWithPath);
				AppUtils.logInfo("option=-->Size过大:" + resultArray.length / 1024);
				// the recursive call has already written the smaller result and recycled the bitmap
				return;
			}
		}

		bmp.recycle();
		quality = 90; // 下一张图片重新从90开始
		try {
			File file = new File(fileNameWithPath);
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(file);
			out.write(baos.toByteArray());
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
