/*
 * Builds a multipart/form-data body. addPart records one header group and one body per part, in
 * order. doWriteTo writes, for each part, the boundary, the headers, a blank line, the content and
 * CRLF, and ends with the closing boundary. getContentLength runs the same writer without content
 * to count the framing bytes, and that length decides isRepeatable, isChunked and isStreaming. Add
 * all parts before writing or measuring, because both read the lists as they are at that moment.
 */
package com.dornenex.pai.uploadTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * A multipart/form-data request body made of named ContentBody parts.
 * STRICT: every part carries Content-Disposition, Content-Type and Content-Transfer-Encoding,
 * and headers are written in US-ASCII.
 * BROWSER_COMPATIBLE: Content-Disposition, plus Content-Type for file parts only, as browsers
 * send them; headers are written in the entity's charset, so file names need not be ASCII.
 */
public class MultipartEntity implements HttpEntity {

	/**
	 * The 64 characters allowed in a generated boundary.
	 */
	private static final char[] BOUNDARY_CHARS =
			"-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	private final HttpMultipartMode mode;
	private final String boundary;
	private final Charset charset;
	private final List<HeaderGroup> headers = new ArrayList<HeaderGroup>();
	private final List<ContentBody> bodies = new ArrayList<ContentBody>();

	/**
	 * A null boundary is replaced by a random one of 30 to 40 characters; a null charset means
	 * UTF-8 for the headers and no charset parameter on the entity's Content-Type.
	 */
	public MultipartEntity(final HttpMultipartMode mode, String boundary, final Charset charset) {
		super();
		if (boundary == null) {
			final Random rand = new Random();
			final StringBuilder sb = new StringBuilder();
			// nextInt(11) yields 0 to 10, so the boundary is 30 to 40 characters long.
			final int count = rand.nextInt(11) + 30;
			for (int i = 0; i < count; i++) {
				sb.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
			}
			boundary = sb.toString();
		}
		this.mode = mode;
		this.boundary = boundary;
		this.charset = charset;
	}

	public void addPart(final String name, final ContentBody body) {
		final HeaderGroup header = new HeaderGroup();
		// Name and filename are inserted as given, inside double quotes.
		final StringBuilder disposition = new StringBuilder("form-data; name=\"").append(name).append('"');
		if (body.getFilename() != null) {
			disposition.append("; filename=\"").append(body.getFilename()).append('"');
		}
		header.addHeader(new HeaderField("Content-Disposition", disposition.toString()));
		// In BROWSER_COMPATIBLE mode, a FileBody with mime type image/jpeg gets "Content-Type:
		// image/jpeg" with no charset, because FileBody returns null. A part without a filename
		// gets only Content-Disposition.
		if (this.mode == HttpMultipartMode.STRICT || body.getFilename() != null) {
			final StringBuilder type = new StringBuilder(body.getMimeType());
			if (body.getCharset() != null) {
				type.append("; charset=").append(body.getCharset());
			}
			header.addHeader(new HeaderField("Content-Type", type.toString()));
		}
		if (this.mode == HttpMultipartMode.STRICT) {
			header.addHeader(new HeaderField("Content-Transfer-Encoding", body.getTransferEncoding()));
		}
		// headers and bodies grow together, so index i in one always matches index i in the other.
		this.headers.add(header);
		this.bodies.add(body);
	}

	private void write(final OutputStream out, final String text) throws IOException {
		// STRICT always writes headers in US-ASCII. Otherwise the entity's charset is used, or
		// UTF-8 when it is null.
		final Charset headerCharset = this.mode == HttpMultipartMode.STRICT ? Charset.forName("US-ASCII")
				: this.charset != null ? this.charset : MimeConstants.UTF8;
		out.write(text.getBytes(headerCharset));
	}

	/** Without content only the boundaries and headers are written, for counting the length. */
	private void doWriteTo(final OutputStream out, final boolean writeContent) throws IOException {
		for (int i = 0; i < this.bodies.size(); i++) {
			// For one part with boundary "b", the output is "--b\r\n", each header line with
			// "\r\n", a blank "\r\n", the content, "\r\n", and finally "--b--\r\n".
			write(out, "--" + this.boundary + "\r\n");
			for (HeaderField field : this.headers.get(i)) {
				write(out, field + "\r\n");
			}
			write(out, "\r\n");
			if (writeContent) {
				this.bodies.get(i).writeTo(out);
			}
			write(out, "\r\n");
		}
		write(out, "--" + this.boundary + "--\r\n");
	}

	public void writeTo(final OutputStream out) throws IOException {
		doWriteTo(out, true);
		out.flush();
	}

	/** -1 when some part does not know its length. */
	public long getContentLength() {
		// Two parts of 10 and 20 bytes with 150 framing bytes give 180. Any part that reports a
		// negative length returns -1 before the framing is measured.
		long len = 0;
		for (ContentBody body : this.bodies) {
			if (body.getContentLength() < 0) {
				return -1;
			}
			len += body.getContentLength();
		}
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			doWriteTo(out, false);
		} catch (IOException e) {
			// Writing to a ByteArrayOutputStream does not fail in practice; the catch is there for
			// doWriteTo's signature.
			return -1;
		}
		return len + out.size();
	}

	public Header getContentType() {
		return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + this.boundary
				+ (this.charset != null ? "; charset=" + this.charset.name() : ""));
	}

	public Header getContentEncoding() {
		return null;
	}

	public boolean isRepeatable() {
		// Runs the full length measurement on each call.
		return getContentLength() != -1;
	}

	public boolean isChunked() {
		return !isRepeatable();
	}

	public boolean isStreaming() {
		return !isRepeatable();
	}

	public InputStream getContent() {
		// Content is available only through writeTo.
		throw new UnsupportedOperationException("Multipart form entity does not implement #getContent()");
	}

	public void consumeContent() {
	}
}
