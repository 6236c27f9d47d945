/*
 * One banner entry; parseBannerList fills id, picAddress and picUrl from each list item.
 */
package com.dornenex.pai.result;

public class BannerInfo {
	/**
	 * banner的id
	 */
	public String id;
	/**
	 * banner图对应的URL地址
	 */
	public String picAddress;
	public String picUrl;
}
