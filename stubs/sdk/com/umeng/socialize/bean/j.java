package com.umeng.socialize.bean;

import android.graphics.Bitmap;

/**
 * Stand-in for the Umeng social share SDK's share entity (obfuscated name kept): what one post
 * carried, handed to the listeners' complete callback.
 */
public class j {
	public final String text;
	public final Bitmap image;
	public final String targetUrl;

	public j(String text, Bitmap image, String targetUrl) {
		this.text = text;
		this.image = image;
		this.targetUrl = targetUrl;
	}
}
