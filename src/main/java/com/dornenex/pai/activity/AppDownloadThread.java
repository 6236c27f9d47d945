/*
 * Streams an update package from the server into the owner's package file on a worker thread. It
 * reports progress to the owner's handler as message 1, carrying a percentage and a size text, and
 * posts message 2 on any failure. The loop stops when the owner's downloadFinished flag is set or
 * when the byte count reaches the content length. DownloadProgressHandler turns these messages
 * into the status text, the progress bar and the install button.
 */
package com.dornenex.pai.activity;

import com.dornenex.pai.util.CommonUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 下载线程
class AppDownloadThread extends Thread {

	final UIAppUpdate owner;

	AppDownloadThread(UIAppUpdate owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(com.dornenex.pai.webUtils.WebHttpUtil.serverUrl(owner.url));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Asking for identity encoding keeps the body uncompressed, so getContentLength
			// matches the bytes actually read and the soFar == length check can end the loop.
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.connect();
			int length = conn.getContentLength();
			// 总大小转成M大小
			double totalMb = length / (1024.0 * 1024.0);
			String pformat = "%.2f";
			String totalText = String.format(pformat, totalMb);
			is = conn.getInputStream();
			fos = new FileOutputStream(owner.getApkFile());
			// 缓冲个大小
			byte[] buffer = new byte[1024];
			int len = 0;
			int soFar = 0;
			while (!owner.downloadFinished) {
				len = is.read(buffer);
				if (len == -1 && length == -1) { // 服务器未给出长度：读到末尾即下载完成
					len = 0;
					// Setting length to the bytes read makes percent come out as 100 and makes the
					// soFar == length check below true on this same pass.
					length = soFar;
					totalText = String.format(pformat, length / (1024.0 * 1024.0));
				}
				soFar += len;
				// For example, 524288 of 1048576 bytes gives 50 and the text 0.50M/1.00M.
				int percent = (int) (((float) soFar / (float) length) * 100);
				// 当前大小转成M大小
				double soFarMb = soFar / (1024.0 * 1024.0);
				String soFarText = String.format(pformat, soFarMb);
				CommonUtils.postMessageWithArg(
						owner.handler,
						1,
						percent,
						soFarText + "M/" + totalText + "M");
				fos.write(buffer, 0, len);
				if (soFar == length) {
					CommonUtils.postMessageWithArg(
							owner.handler,
							1,
							percent,
							soFarText + "M/" + totalText + "M");
					break;
				}
			}
			fos.flush();
			is.close();
			fos.close();
		} catch (Exception e) {
			try {
				if (null != is) {
					is.close();
				}
				if (null != fos) {
					fos.close();
				}
			} catch (IOException e1) {
			}
			// 下载失败：删掉不完整的文件，让用户可以重试
			owner.getApkFile().delete();
			CommonUtils.postEmptyMessage(owner.handler, 2);
		}

	}

}
