package com.umeng.socialize.bean;

import android.graphics.Bitmap;

/**
 * Stand-in for the Umeng social share SDK's share entity: what one post carried, handed to the
 * listeners' complete callback.
 */
public class SocializeEntity {
	public final String text;
	public final Bitmap image;
	public final String targetUrl;

	public SocializeEntity(String text, Bitmap image, String targetUrl) {
		this.text = text;
		this.image = image;
		this.targetUrl = targetUrl;
	}
}
