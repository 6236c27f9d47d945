/*
 * Holds text as bytes encoded once at construction, with the MIME type defaulting to text/plain
 * and the charset to UTF-8, and streams those bytes out on writeTo.
 */
package com.dornenex.pai.uploadTool;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StringBody extends AbstractContentBody {

	private final byte[] content;
	private final Charset charset;

	/**
	 * @throws UnsupportedEncodingException
	 *             if the "UTF-8" charset is not available.
	 */
	public StringBody(final String text) throws UnsupportedEncodingException {
		this(text, "text/plain", null);
	}

	public StringBody(final String text, final String mimeType,
			Charset charset) throws UnsupportedEncodingException {
		super(mimeType);
		if (text == null) {
			throw new IllegalArgumentException("Text may not be null");
		}
		if (charset == null) {
			charset = Charset.forName("UTF-8");
		}

		// The charset-name overload of getBytes declares UnsupportedEncodingException, so both
		// constructors declare it.
		this.content = text.getBytes(charset.name());
		this.charset = charset;
	}

	public void writeTo(final OutputStream out){
		try {
		if (out == null) {
			throw new IllegalArgumentException(
					"Output stream may not be null");
		}
		// A null stream's IllegalArgumentException passes through the same catch and is rethrown
		// unchanged.
		final InputStream in = new ByteArrayInputStream(this.content);//这里用的字节流来输出，因为content存储的字节
		final byte[] tmp = new byte[4096];
		int l;
		while ((l = in.read(tmp)) != -1) {
			out.write(tmp, 0, l);
		}
		out.flush();
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public String getFilename() {
		return null;
	}

	public String getCharset() {
		return this.charset.name();
	}

	public String getTransferEncoding() {
		return "8bit";
	}

	/**
	 * Counts encoded bytes, not characters: "é" in UTF-8 gives 2.
	 */
	public long getContentLength() {
		return this.content.length;
	}
	/**
	 * The unchecked cast lets checked exceptions leave writeTo unwrapped and undeclared, and the
	 * RuntimeException return type allows callers to write throw rethrow(e).
	 */
	private static <T extends Throwable> RuntimeException rethrow(
			Throwable ex) throws T {
		throw (T) ex;
	}

}
