/*
 * Checked exception that keeps an error code and message in its own private fields.
 */
package com.dornenex.pai.utils;

public class MyException extends Exception {
	private String errorCode;
	private String errorMessage;

	public MyException(String errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
