/*
 * Shrinks the photo just taken for the slot chosen by photoTarget: 2 for handHeldIdPath, 3 for
 * idCardFrontPath, 4 for idCardBackPath. It decodes a sampled bitmap, stores a square thumbnail in
 * pendingBitmap for display, writes a compressed copy, and points the slot's path at that copy. It
 * then sends 38913, which RealNameHandler answers with refreshPhotoView; any other photoTarget
 * skips the work but still sends the message.
 */
package com.dornenex.pai.activity;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.dornenex.pai.AP;
import com.dornenex.pai.AppUtils;
import com.dornenex.pai.utils.BitmapCompressor;
import com.dornenex.pai.utils.BitmapDecoder;

import java.io.ByteArrayOutputStream;

class PhotoCompressThread extends Thread {
	final UIRealNameAU activity;

	PhotoCompressThread(UIRealNameAU activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The thumbnail is square, with each side a sixth of the display height by integer
		// division; for example, 1920 / 6 gives 320 pixels.
		final int outSizeWidth = AP.getDisplayHeight() / 6;
		final int outSizeHeight = outSizeWidth;
		if (activity.photoTarget == 2) {
			Bitmap bmp = BitmapCompressor.decodeSampledBitmap(activity.handHeldIdPath, 770,
				1024);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, baos);
			} catch (Exception e) {
				e.printStackTrace();
			}
			byte[] photoBytes = baos.toByteArray();
			int photoLength = photoBytes.length;
			// The size is logged in kilobytes by integer division; for example, 250000 bytes logs
			// as 244.
			AppUtils.logError("图片大小===============" + (photoLength / 1024));
			activity.pendingBitmap = ThumbnailUtils.extractThumbnail(bmp, outSizeWidth, outSizeHeight);
			try {
				activity.pendingBitmap = BitmapDecoder.decodeSampledBitmap(activity.handHeldIdPath, outSizeWidth,
					outSizeHeight);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A millisecond timestamp names each compressed file, and the new path replaces the
			// old one, so the upload sends the compressed copy.
			final String compressedPath = AppUtils.smrzPicDir + System.currentTimeMillis() + "_c.jpg";
			BitmapCompressor.compressToFile(bmp, 200, 400, compressedPath);
			activity.handHeldIdPath = compressedPath;
		} else if (activity.photoTarget == 3) {
			Bitmap bmp = BitmapCompressor.decodeSampledBitmap(activity.idCardFrontPath, 770,
				1024);
			activity.pendingBitmap = ThumbnailUtils.extractThumbnail(bmp, outSizeWidth, outSizeHeight);
			final String compressedPath = AppUtils.smrzPicDir + System.currentTimeMillis() + "_c.jpg";
			BitmapCompressor.compressToFile(bmp, 200, 400, compressedPath);
			activity.idCardFrontPath = compressedPath;
		} else if (activity.photoTarget == 4) {
			Bitmap bmp = BitmapCompressor.decodeSampledBitmap(activity.idCardBackPath, 770,
				1024);
			activity.pendingBitmap = ThumbnailUtils.extractThumbnail(bmp, outSizeWidth, outSizeHeight);
			final String compressedPath = AppUtils.smrzPicDir + System.currentTimeMillis() + "_c.jpg";
			BitmapCompressor.compressToFile(bmp, 200, 400, compressedPath);
			activity.idCardBackPath = compressedPath;
		}
		activity.handler.sendEmptyMessage(38913);
	}
}
