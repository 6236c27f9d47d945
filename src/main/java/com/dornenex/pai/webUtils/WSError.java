/*
 * Checked exception with an integer code and its own message field, which getMessage and toString
 * return instead of Exception's message.
 */
package com.dornenex.pai.webUtils;

public class WSError extends Exception {
	private int errCode;

	private String message;

	public WSError() {
	}

	public WSError(int err, String msg) {
		this.errCode = err;
		this.message = msg;
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "WSError [message=" + message + ", errCode=" + errCode + "]";
	}

}
