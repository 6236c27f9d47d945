package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.j;

/**
 * Stand-in for the Umeng social share SDK's listener holder (obfuscated names kept).
 */
public final class b {
	private b() {
	}

	/** Post listener: a() when a post starts, a(platform, status, entity) when it ends; 200 means accepted. */
	public interface d {
		void a();

		void a(SHARE_MEDIA platform, int eCode, j postInfo);
	}
}
