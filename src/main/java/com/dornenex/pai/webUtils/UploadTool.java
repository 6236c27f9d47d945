/*
 * Sends one multipart HTTP POST with Apache HttpClient. The constructor sets the target from
 * postAddr through WebHttpUtil.serverUrl, plus timeouts, user agent and a LOGINKEY cookie.
 * setParams and setFiles fill the text and file parts, and send builds the body, executes it and
 * returns status and body text in a ResponseBody. send shuts the client's connection manager down
 * in its finally block, so it should come after the setters and be the last call on an instance.
 */
package com.dornenex.pai.webUtils;

import com.dornenex.pai.uploadTool.FileBody;
import com.dornenex.pai.uploadTool.HttpMultipartMode;
import com.dornenex.pai.uploadTool.MultipartEntity;
import com.dornenex.pai.uploadTool.StringBody;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class UploadTool {

	/**
	 * Maps field name to value; every key and value must be a String, since send casts both.
	 */
	private Map params = null;

	/**
	 * Holds the FilePart entries built by setFiles; null means no file parts.
	 */
	private List files = null;

	private HttpClient client = null;

	private HttpPost post = null;

	private static final String ENCODING = "UTF-8";

	public UploadTool(String postAddr, String userAgent, String loginKey) {
		client = new DefaultHttpClient();
		params = new HashMap();
		files = new ArrayList();
		post = new HttpPost(WebHttpUtil.serverUrl(postAddr));
		HttpParams httpParams = new BasicHttpParams();
		// Both the connect and read timeouts are 30 seconds.
		int socketTimeout = 30 * 1000;
		int connectionTimeout = 30 * 1000;
		HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
		HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
		HttpClientParams.setRedirecting(httpParams, true);
		HttpProtocolParams.setUserAgent(httpParams, userAgent);
		httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		post.setParams(httpParams);
		// The login key travels as a cookie named LOGINKEY.
		post.setHeader("Cookie", "LOGINKEY=" + loginKey);
	}

	public ResponseBody send() {
		MultipartEntity entity = null;
		try {
			entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,null, Charset.forName(ENCODING));
			// Text parts are added before file parts; a null map or list is skipped.
			if (params != null) {
				for (Iterator iter = params.keySet().iterator(); iter.hasNext();) {
					String key = (String) iter.next();
					entity.addPart(key, new StringBody((String) params.get(key)));
				}
			}
			if (files != null) {
				FilePart filepart = null;
				for (Iterator iter = files.iterator(); iter.hasNext();) {
					filepart = (FilePart) iter.next();
					FileBody fileBody = new FileBody(filepart.file,filepart.contentType);
					entity.addPart(filepart.fieldName, fileBody);
				}
			}
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			// Any status code is returned as is, with the whole response body read as a string.
			return new ResponseBody(response.getStatusLine().getStatusCode(), EntityUtils.toString(response.getEntity()));
		} catch (IOException e) {
			// Every IOException, timeout or not, comes back as code 504 with the text
			// request-time-out. Other exceptions propagate, and the client is still closed.
			return new ResponseBody(504, "request-time-out");
		} finally {
			close();
		}
	}

	/** 设置参数 **/
	public void setParams(Map params) {
		this.params = params;
	}

	/** 关闭连接 **/
	public void close() {
		if (client != null) {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * A null map clears the files, so send adds none. Otherwise the list is emptied and rebuilt
	 * with one FilePart per entry: the key is the field name, the value is a file path, and the
	 * file's own name is passed as the last argument. Files are not checked for existence here.
	 */
	public void setFiles(Map map) {
		if (map == null) {
			files = null;
		} else {
			if (files == null) {
				files = new ArrayList();
			} else {
				files.clear();
			}
			Iterator iterator = map.keySet().iterator();
			File tempFile = null;
			while (iterator.hasNext()) {
				String fieldName = (String) iterator.next();
				String filePath = (String) map.get(fieldName);
				tempFile = new File(filePath);
				if (tempFile == null) {
					continue;
				}
				FilePart filepart = new FilePart(this, fieldName, tempFile, tempFile.getName());
				files.add(filepart);
			}
		}
	}
	/**
	 * Holds the result of send: responseCode and responseMsg come from the constructor, and
	 * sendFailedFileNames stays null unless a caller sets it.
	 */
	public class ResponseBody implements java.io.Serializable {
		public int responseCode = 200;// 默认为正确值
		public String responseMsg = null;// 结果部分
		public String[] sendFailedFileNames = null;// 发送失败的文件名称数组
		public ResponseBody(int responseCode, String responseMsg) {
			this.responseCode = responseCode;
			this.responseMsg = responseMsg;
		}

		@Override
		public String toString() {
			return "ResponseBody [responseCode=" + responseCode
					+ ", responseMsg=" + responseMsg
					+ ", sendFailedFileNames="
					+ Arrays.toString(sendFailedFileNames) + "]";
		}

	}	
}
