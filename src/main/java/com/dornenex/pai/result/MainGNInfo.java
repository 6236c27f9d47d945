/*
 * One backlog item from the main-info response, made Serializable so it can pass through Java
 * serialization; all three fields are Strings.
 */
package com.dornenex.pai.result;

import java.io.Serializable;

public class MainGNInfo implements Serializable {

	public String backlogContent;

	public String backlogCount;

	public String backlogUrl;

	@Override
	public String toString() {
		return "MainGNInfo [backlogContent=" + backlogContent + ", backlogCount=" + backlogCount + ", backlogUrl=" + backlogUrl + "]";
	}
}
