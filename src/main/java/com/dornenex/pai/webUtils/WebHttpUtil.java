/*
 * Posts URL-encoded forms over HTTP and reads the reply. postForm builds the request, routing its
 * URL through serverUrl, and returns the body stream only for a 200 reply. postFormForText sends
 * with the user agent "Android", reads that stream with readText and passes the text through
 * validateInput. Failures surface as WSError: 514 for a connect timeout, and 513 for any other
 * request failure or rejected text.
 */
package com.dornenex.pai.webUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

import com.dornenex.pai.zoom.InputValidator;

/**
 * HTTP工具类用来提交POST请求
 * 
 */
public class WebHttpUtil {
	
	/**
	 * The one setting that points the app at another server: the system property pai.server
	 * (a base URL such as http://127.0.0.1:8080) replaces a URL's scheme, host and port and keeps
	 * its path and query. Unset, the URL stays as written.
	 */
	public static String serverUrl(String url) {
		String base = System.getProperty("pai.server");
		int i = url == null ? -1 : url.indexOf("://");
		if (base == null || base.length() == 0 || i < 0) {
			return url;
		}
		int j = url.indexOf('/', i + 3);
		return base.replaceAll("/+$", "") + (j < 0 ? "" : url.substring(j));
	}
	
	public static InputStream postForm(Map<String, String> form, String loginKey, String ua, String url) throws WSError {
		HttpEntity entity = null;
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// A null form sends an empty body; pairs follow the map's key iteration order.
		if (form != null) {
			for (String name : form.keySet()) {
				String value = form.get(name);
				params.add(new BasicNameValuePair(name, value));
			}
		}
		InputStream inputStream = null;
		try {
			entity = new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this branch is not expected to run.
			throw new AssertionError(e);
		}
		HttpPost post = new HttpPost(serverUrl(url));
		post.addHeader(entity.getContentType());
		post.setHeader("loginKey", loginKey);
		post.setHeader("User-Agent", ua);
		post.setEntity(entity);

		// Both timeouts are 30 seconds, one for connecting and one for waiting on reads; the user
		// agent is set in the client params as well as in the header.
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpProtocolParams.setUserAgent(httpParams, ua);

		HttpConnectionParams.setConnectionTimeout(httpParams, 30 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);

		HttpClient client = new DefaultHttpClient(httpParams);
		
		HttpResponse response;
		try {
			response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			// A status other than 200, or a 200 without an entity, returns null rather than
			// throwing; readText closes a returned stream.
			if (HttpStatus.SC_OK == statusCode) {
					HttpEntity responseEntity = response.getEntity();
					if (responseEntity != null) {
						inputStream = responseEntity.getContent();
					}
			}
		} catch (ConnectTimeoutException e) {
			throw new WSError(514, "");
		} catch (Exception e) {
		    throw new WSError(513, "");
		}
		return inputStream;
	}
	
	public static String validateInput(String text) throws WSError {
		try {
			InputValidator validator = new InputValidator();
			// A rejected text and any exception raised while validating both end as the same
			// WSError(513, "515").
			if (!validator.isValid(text)) {
				throw new WSError(513, "515");
			}
			return text;
		} catch (Exception e) {
			throw new WSError(513, "515");
		}
	}
	
	public static String postFormForText(Map<String, String> form, String loginKey,
			String url) throws WSError {
		InputStream inputStream = postForm(form, loginKey, "Android", url);
		String result = readText(inputStream);
		return validateInput(result);
	}

	public static byte[] readBytes(InputStream is) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		byte[] result = null;
		int len = -1;
		try {
			// Copies in 1024-byte chunks until end of stream; if a read fails, null is returned
			// instead of the partial bytes.
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			result = out.toByteArray();
			out.close();
			is.close();
		} catch (IOException e) {
		}
		return result;
	}

	private static String readText(InputStream inputStream) {
		if (inputStream == null) {
			return null;
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// Each line gets "\n" appended, so non-empty text always ends with a newline even
				// if the stream did not; a null stream returns null.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null; // 读取中断：不把半截内容当作完整的回复
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
