package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * Stand-in for the Umeng social share SDK's listener holder.
 */
public final class SocializeListeners {
	private SocializeListeners() {
	}

	/** Post listener: onStart() when a post starts, onComplete(..) when it ends; 200 means accepted. */
	public interface SnsPostListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
