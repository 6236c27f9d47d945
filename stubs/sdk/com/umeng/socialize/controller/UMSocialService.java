package com.umeng.socialize.controller;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.j;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng social share service: holds the share text, image and target url and
 * "posts" them to a platform. Nothing goes over the network: a post with something to share is
 * accepted (status 200), an empty one is refused (400). Registered listeners and the post's own
 * listener hear the start and the outcome.
 */
public class UMSocialService {
	private final List<b.d> listeners = new ArrayList<b.d>();
	private String text;
	private Bitmap image;
	private String targetUrl;

	public void setShareContent(String text) {
		this.text = text;
	}

	public void setShareImage(Bitmap image) {
		this.image = image;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void registerListener(b.d listener) {
		listeners.add(listener);
	}

	public void postShare(Context context, SHARE_MEDIA platform, b.d listener) {
		List<b.d> all = new ArrayList<b.d>(listeners);
		if (listener != null) {
			all.add(listener);
		}
		for (b.d l : all) {
			l.a();
		}
		j entity = new j(text, image, targetUrl);
		int status = (text == null || text.length() == 0) && image == null ? 400 : 200;
		for (b.d l : all) {
			l.a(platform, status, entity);
		}
	}
}
