package com.umeng.socialize.controller;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng social share service: holds the share text, image and target url and
 * "posts" them to a platform. Nothing goes over the network: a post with something to share is
 * accepted (status 200), an empty one is refused (400). Registered listeners and the post's own
 * listener hear the start and the outcome.
 */
public class UMSocialService {
	private final List<SnsPostListener> listeners = new ArrayList<SnsPostListener>();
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

	public void registerListener(SnsPostListener listener) {
		listeners.add(listener);
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		List<SnsPostListener> all = new ArrayList<SnsPostListener>(listeners);
		if (listener != null) {
			all.add(listener);
		}
		for (SnsPostListener l : all) {
			l.onStart();
		}
		SocializeEntity entity = new SocializeEntity(text, image, targetUrl);
		// The context and the platform play no part in the outcome here, while the Umeng SDK sends
		// the post to the chosen platform.
		int status = (text == null || text.length() == 0) && image == null ? 400 : 200;
		for (SnsPostListener l : all) {
			l.onComplete(platform, status, entity);
		}
	}
}
