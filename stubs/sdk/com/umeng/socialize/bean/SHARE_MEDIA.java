package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social share SDK's platform enum: the platforms UIShar shares to.
 */
public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA
}
