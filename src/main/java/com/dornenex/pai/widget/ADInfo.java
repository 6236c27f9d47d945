/*
 * Serializable ad record whose link fields start as empty strings, so reading them never returns
 * null.
 */
package com.dornenex.pai.widget;

import java.io.Serializable;

public class ADInfo implements Serializable {

	String title = "";
	String url = "";
	String description = "";
	String imageUrl = "";
	String linkType = "";

	public String getUrl() {
		return url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}
}
