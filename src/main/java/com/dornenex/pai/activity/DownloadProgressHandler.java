/*
 * Turns AppDownloadThread's messages into UI changes for UIAppUpdate. Message 1 carries the
 * percent in arg1 and the size text in obj, and message 2 reports a failed download.
 */
package com.dornenex.pai.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.dornenex.pai.R;

// 当前下载进度
class DownloadProgressHandler extends Handler {

	final UIAppUpdate owner;

	DownloadProgressHandler(UIAppUpdate owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			int progress = msg.arg1;
			String sizeText = "0M/0M";
			if (null != msg.obj) {
				sizeText = (String) msg.obj;
			}
			owner.statusView.setText(sizeText);
			owner.progressBar.setProgress(progress);
			// Only an exact 100 marks the download complete and turns the start button into an
			// enabled install button.
			if (100 == progress) {
				owner.downloadComplete = true;
				((TextView) owner.findViewById(R.id.start))
						.setText("安装");
				owner.findViewById(R.id.start).setEnabled(true);
			}
			break;
		case 2:
			owner.statusView.setText(R.string.net_error);
			// Re-enabling start lets the user try again once the download thread has deleted the
			// partial file.
			owner.findViewById(R.id.start).setEnabled(true);
			break;
		default:
			break;
		}
	}
}
