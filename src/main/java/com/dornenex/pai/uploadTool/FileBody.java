/*
 * Multipart file part backed by a File. writeTo streams the file in 4096-byte chunks, and the name
 * and length are read from the file each time they are asked for. Its null charset keeps
 * MultipartEntity from adding a charset parameter, and "binary" is the transfer encoding that
 * STRICT mode writes.
 */
package com.dornenex.pai.uploadTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file part, sent as raw bytes under the file's own name.
 */
public class FileBody extends AbstractContentBody {

	private final File file;

	public FileBody(final File file, final String mimeType) {
		super(mimeType);
		this.file = file;
	}

	public void writeTo(final OutputStream out) {
		try {
			final InputStream in = new FileInputStream(this.file);
			try {
				final byte[] tmp = new byte[4096];
				int l;
				while ((l = in.read(tmp)) != -1) {
					out.write(tmp, 0, l);
				}
				out.flush();
			} finally {
				// Runs even when a write fails, so the file stream is closed before the exception
				// is rethrown.
				in.close();
			}
		} catch (Throwable e) {
			// as in StringBody: an IOException leaves writeTo undeclared and unwrapped
			throw rethrow(e);
		}
	}

	public String getFilename() {
		return this.file.getName();
	}

	public String getCharset() {
		// Null means the Content-Type header for this part gets no charset parameter.
		return null;
	}

	public String getTransferEncoding() {
		return "binary";
	}

	public long getContentLength() {
		// Read at call time, so it reflects the file as it is when the length is measured.
		return this.file.length();
	}

	/**
	 * The generic cast is erased, so the original exception, checked or not, leaves unchanged; the
	 * return type only lets callers write "throw rethrow(e)".
	 */
	private static <T extends Throwable> RuntimeException rethrow(
			Throwable ex) throws T {
		throw (T) ex;
	}

}
