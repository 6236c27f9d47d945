/*
 * Owns the camera behind a preview SurfaceView. The camera opens and starts previewing when the
 * view is attached, binds to the surface once it exists, and is released when the surface is lost
 * or the view detaches. save asks for a JPEG; onPictureTaken checks it, records how picture pixels
 * relate to view pixels for PhotoSaver, and hands the bytes on. Every failure reaches the
 * PhotoListener only as a code through report.
 */
package com.dornenex.pai.zoom;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * Camera preview. save() takes a picture and hands its JPEG bytes to the PhotoListener; errors go
 * to its onUploadResult.
 */
public class CP extends SurfaceView implements SurfaceHolder.Callback, Camera.PictureCallback {

	// Picture pixels per view pixel, across and down, for the last picture; PhotoSaver
	// maps the mask window onto the picture with them.
	float pictureScaleX = 1.0f;
	float pictureScaleY = 1.0f;

	private Camera camera;
	private PhotoListener listener;

	public CP(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setPhotoListener(PhotoListener listener) {
		this.listener = listener;
	}

	public void save() {
		if (camera == null) {
			// -100 also covers a camera that failed to open, because startPreview then leaves
			// camera null.
			report(-100);
			return;
		}
		try {
			// Only the JPEG callback is passed, so onPictureTaken receives compressed bytes.
			camera.takePicture(null, null, this);
		} catch (RuntimeException e) {
			report(-1);
		}
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the picture's size; no pixels are decoded.
		options.inJustDecodeBounds = true;
		if (data != null && data.length > 0) {
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		if (data == null || data.length == 0 || options.outWidth <= 0 || options.outHeight <= 0
				|| getWidth() <= 0 || getHeight() <= 0) {
			// The preview stopped for the picture; it runs again for another try.
			startPreview(null);
			report(-2);
			return;
		}
		// A 1920 x 1080 picture over a 960 x 540 view gives 2.0 for both scales.
		pictureScaleX = options.outWidth / (float) getWidth();
		pictureScaleY = options.outHeight / (float) getHeight();
		if (listener != null) {
			listener.onPhotoTaken(data);
		}
	}

	/**
	 * The camera opens, and its preview starts, as soon as the view is attached; the surface is
	 * handed to it once it exists, as Camera.setPreviewDisplay allows.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startPreview(null);
	}

	@Override
	protected void onDetachedFromWindow() {
		releaseCamera();
		super.onDetachedFromWindow();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview(holder);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	/** Opens the camera if needed and (re)starts its preview, on the holder when one is given. */
	private void startPreview(SurfaceHolder holder) {
		try {
			if (camera == null) {
				camera = Camera.open();
				Camera.Parameters params = camera.getParameters();
				List<String> focusModes = params.getSupportedFocusModes();
				if (focusModes != null
						&& focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
					camera.setParameters(params);
				}
			}
			if (holder != null) {
				// The preview is stopped before the display changes and started again below. With
				// no holder, the camera previews without a surface until surfaceCreated.
				camera.stopPreview();
				camera.setPreviewDisplay(holder);
			}
			camera.startPreview();
		} catch (IOException e) {
			releaseCamera();
			report(-100);
		} catch (RuntimeException e) {
			// No camera (Camera.open gives null), or it is in use.
			releaseCamera();
			report(-100);
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Clearing the field lets the next startPreview open the camera again.
			camera = null;
		}
	}

	private void report(int code) {
		if (listener != null) {
			listener.onUploadResult(code);
		}
	}
}
