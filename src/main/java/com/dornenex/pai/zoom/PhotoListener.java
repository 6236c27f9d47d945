package com.dornenex.pai.zoom;

/**
 * Told by CP about a taken picture or a camera error.
 */
public interface PhotoListener {
	/** An error code: -1 the picture could not be taken, -2 it is no image, -100 no camera. */
	public void onUploadResult(int responseCode);
	/** The JPEG bytes of the picture. */
	public void onPhotoTaken(byte[] imageBytes);
}
