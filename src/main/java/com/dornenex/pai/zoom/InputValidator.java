/*
 * Screens a server reply's text before it is parsed.
 */
package com.dornenex.pai.zoom;

/**
 * Checks a server reply before it is parsed.
 */
public class InputValidator {

	/** A reply is usable when there is one and it is not an HTML (error) page. */
	public boolean isValid(String text) {
		// Null is refused; the match is case-sensitive and can fall anywhere in the text.
		return text != null && !text.contains("html");
	}
}
