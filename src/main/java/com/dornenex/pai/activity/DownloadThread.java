/*
 * Downloads a page from the server address built from the given URL and writes it into one of the
 * main sub-page's two cache files. The page's useFirstPage flag decides which file. On success it
 * posts 20496, and MainHandler calls loadPage. Any failure posts 20497, which MainHandler answers
 * by resetting the stored update time to 0.
 */
package com.dornenex.pai.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import com.dornenex.pai.util.CommonUtils;

/**
 * 下载首页html页面
 * 
 */
class DownloadThread extends Thread {
	private final String url;
	final UISubMain subMainPage;
	private File cacheFile;

	DownloadThread(UISubMain subMainPage, String url) {
		this.subMainPage=subMainPage;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			URL cacheUrl = new URL(com.dornenex.pai.webUtils.WebHttpUtil.serverUrl(url));
			URLConnection conn = cacheUrl.openConnection();
			conn.connect();
			InputStream in = conn.getInputStream();
			int filesize = conn.getContentLength();

			// The target path follows the flag as it is at download time, and this thread never
			// changes the flag.
			if (subMainPage.useFirstPage) {
				cacheFile = new File(subMainPage.page1Path);
			} else {
				cacheFile = new File(subMainPage.page2Path);
			}
			// Parent directories are created first so that createNewFile and the output stream can
			// open the file.
			if (!cacheFile.exists()) {
				cacheFile.getParentFile().mkdirs();
				cacheFile.createNewFile();
			}
			byte[] b = new byte[1024];
			OutputStream os = new FileOutputStream(cacheFile);

			// Copies in 1 KB chunks until read returns -1 at end of stream. Each write uses only
			// the count actually read, so a final short chunk of 300 bytes writes 300.
			while (true) {
				int size = in.read(b);
				if (size == -1) {
					break;
				}
				os.write(b, 0, size);
			}
			os.close();
			in.close();
			CommonUtils.postEmptyMessage(subMainPage.handler, 20496);
		} catch (Exception e) {
			e.printStackTrace();
			CommonUtils.postEmptyMessage(subMainPage.handler, 20497);

		}
	}
}
