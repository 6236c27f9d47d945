/*
 * Saves camera bytes or chosen photos as JPEG files under AppUtils.spcdDir and registers each one
 * with MediaStore. cropAndSave either crops the decoded image by the scaled window rectangle or
 * decodes a smaller copy, rotates it and compresses it to bytes. Both paths end in saveBitmap,
 * which checks storage, writes the file, recycles the bitmap and inserts a media entry.
 * saveChosenPhoto does the same for a file path, and deleteAppPhotos removes entries by the bucket
 * name that insertMediaEntry writes.
 */
package com.dornenex.pai.zoom;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.dornenex.pai.AppUtils;
import com.dornenex.pai.R;
import com.dornenex.pai.util.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Date;

public class PhotoSaver {
	
	/**
	 * Returns null when storage is not mounted, when the available-space figure is below 10, or
	 * when writing throws. It writes croppedBitmap at JPEG quality 100 when one is given, and
	 * otherwise writes the raw imageData bytes.
	 */
	private static Uri saveBitmap(Context context, long currentTimeMillis, Bitmap croppedBitmap, byte[] imageData) {
		Uri uri = null;

		if(CommonUtils.isExternalStorageMounted() == false) {
			CommonUtils.showToast(context, R.string.sdcard_unmounted, 3000);
		}
		else {
			long capacity = CommonUtils.getAvailableSpaceMb();
			if(capacity < 10){
				CommonUtils.showToastText(context, context.getResources().getString(R.string.sdcard_warning, capacity), 3000);
			}
			else {
				// The name has one-second resolution, e.g. "_09.05.03.jpg". Two saves in the same
				// second map to the same file, and the later one is written over it.
				final String pathname = new StringBuilder().append(AppUtils.spcdDir).append(
						DateFormat.format("yyyy-MM-dd_kk.mm.ss", currentTimeMillis).toString()
						).append(".jpg").toString();
				
				OutputStream outputStream = null;
		    	try {
		    		File file = new File(AppUtils.spcdDir);
	        		// The directory is created first because createNewFile fails when the parent
	        		// directory is missing.
	        		if(!file.exists()) file.mkdirs();
	        		file = new File(pathname);
		    		// If the name already exists, createNewFile returns false and the existing
		    		// file is written over.
		    		if (file.createNewFile() || file.isFile()) {
		    			outputStream = new FileOutputStream(file);
		    			if(croppedBitmap != null){
							croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
						}
						else{
							outputStream.write(imageData);
						}
						outputStream.flush();
		    		}
				}
				catch (Exception ex) {
					return uri;
				}
				finally {
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (Throwable t) {
						}
					}
					// The bitmap is recycled here even on failure, so callers hand it over and
					// must not draw it afterwards.
					if (croppedBitmap != null) {
						croppedBitmap.recycle();
					}
				}
				
		    	// This is reached only after a write that threw nothing; the entry points at the
		    	// file path and is stamped with the same time used for the name.
		    	uri = insertMediaEntry(context, pathname, currentTimeMillis);
			}
		}
		return uri;
	}
	
	public static Uri cropAndSave(Context context, long currentTimeMillis, byte[] byteArr, CM cropInfo, CP transformInfo) {
		Uri uri = null;
		// Any color other than android.graphics.Color.RED takes the crop branch, and RED takes the
		// rotate branch.
		if(CM.color != android.graphics.Color.RED){
			Bitmap croppedBitmap = null;
			Bitmap originalBitmap = BitmapFactory.decodeByteArray(byteArr, 0, byteArr.length);
			// Window coordinates are scaled into picture pixels on each axis; for example, a left
			// of 100 with pictureScaleX 2.5 gives 250, and the cast truncates toward zero.
			int left = (int)(cropInfo.windowRect.left * transformInfo.pictureScaleX);
			int top = (int)(cropInfo.windowRect.top * transformInfo.pictureScaleY);
	    	int width = (int)(cropInfo.windowRect.width() * transformInfo.pictureScaleX);
	    	int height = (int)(cropInfo.windowRect.height() * transformInfo.pictureScaleY);
			croppedBitmap = Bitmap.createBitmap(originalBitmap, left, top, width, height);
			// createBitmap may return the source itself when the rectangle covers it whole, so the
			// original is recycled only when a distinct copy came back.
			if (croppedBitmap != originalBitmap) {
				originalBitmap.recycle();
			}
	    	
			Bitmap resultBitmap = croppedBitmap;
			// scaleBitmap runs only for heights over 50. Its result replaces the crop only when it
			// is a different object, and the crop is then recycled.
			if(height > 50){
				Bitmap resizeBitmap = ImageCompressor.scaleBitmap(croppedBitmap, 50, context, width, height);
				if(resizeBitmap != croppedBitmap){
					croppedBitmap.recycle();
					resultBitmap = resizeBitmap;
				}
			}
			
	    	uri = PhotoSaver.saveBitmap(context, currentTimeMillis, resultBitmap, null);
		}
    	else{
    	    Bitmap bitmap = null;
    		bitmap = ImageCompressor.decodeBytes(byteArr, 770, 1024, context);
    		
    		Matrix matrix = new Matrix();
    		// A positive 90-degree rotation turns the image a quarter turn clockwise, so width and
    		// height swap in rotateBitmap.
    		matrix.postRotate(90);
    		Bitmap rotateBitmap = Bitmap.createBitmap(bitmap,0,0, bitmap.getWidth(), bitmap.getHeight(), matrix,true);
    		bitmap.recycle();
    		bitmap = rotateBitmap;
    		
    		byte[] array = ImageCompressor.compressToBytes(bitmap, 200, 300);
    		
    		// Passing null as the bitmap makes saveBitmap write these bytes unchanged.
    		uri = PhotoSaver.saveBitmap(context, currentTimeMillis, null, array);
    	}
		return uri;
	}
	
	public static Uri insertMediaEntry(Context context, String pathname, long currentTimeMillis){
		// Keeps the text after the last slash; with no slash, lastIndexOf gives -1 and the whole
		// path is kept.
		final String filename = pathname.substring(pathname.lastIndexOf("/")+1);
    	final ContentValues values = new ContentValues(6);
    	values.put(MediaStore.Images.Media.TITLE, filename);
    	// deleteAppPhotos matches this bucket name, so every entry made here can be removed by it.
    	values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "lefu-pai");
    	values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
    	values.put(MediaStore.Images.Media.DATE_TAKEN, currentTimeMillis);
    	values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
    	values.put(MediaStore.Images.Media.DATA, pathname);
    	return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	
	/**
	 * Decodes the file at path through decodeFile with 770 and 1024 and re-encodes it at JPEG
	 * quality 80 under a name ending in "choose.jpg". It returns that File, or null when decoding
	 * yields null or any step throws, and it skips the storage and space checks that saveBitmap
	 * makes.
	 */
	public static File saveChosenPhoto(Context context, final String path){
		Bitmap bitmap = null;
		final String pathname = new StringBuilder().append(AppUtils.spcdDir)
				.append(DateFormat.format("yyyy-MM-dd_kk.mm.ss", new Date()
				.getTime())
				.toString()).append("choose").append(".jpg").toString();

		OutputStream outputStream = null;
		File file = null;
		bitmap = ImageCompressor.decodeFile(path, 770, 1024);
		if (bitmap == null) { // 不是图片：不建空文件
			return null;
		}
		try {
			File f = new File(AppUtils.spcdDir);
    		if(!f.exists()) f.mkdirs();
    		file = new File(pathname);
			if (file.createNewFile() || file.isFile()) {
				outputStream = new FileOutputStream(file);
				if(bitmap != null){
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
				}
				outputStream.flush();
			}
			// The name's timestamp is taken before decoding while this one is taken after, so
			// DATE_TAKEN can trail the filename.
			insertMediaEntry(context, pathname, System.currentTimeMillis());
		}
		catch (Exception ex) {
			return null;
		}
		finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (Throwable t) {
				}
			}
			// The decoded bitmap is recycled on every exit from the try, whether it succeeded or
			// failed.
			if (bitmap != null) {
				bitmap.recycle();
			}
		}

		return file;
	}
	
	public static boolean deleteAppPhotos(Context context) {
		ContentResolver resolver = context.getContentResolver();
		String where = MediaStore.Images.Media.BUCKET_DISPLAY_NAME
				+ "='lefu-pai'";
		// Returns true only if at least one row matched the bucket.
		int resultNum = resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				where, null);
		return resultNum > 0;
	}
}
