/*
 * Offers an app update; the intent supplies the download url, a description and a status flag read
 * as forceUpdate, which defaults to true. The start button first launches an AppDownloadThread and
 * disables itself. Once downloadComplete is true, the same button opens the file at
 * AppUtils.apkFile with an ACTION_VIEW intent and finishes every registered activity. In forced
 * mode the description is shown, the exit button is relabelled, and both exit and back close all
 * activities through ActivityRegistry rather than only this screen.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornenex.pai.ActivityRegistry;
import com.dornenex.pai.AppUtils;
import com.dornenex.pai.R;

import java.io.File;

public class UIAppUpdate extends Activity implements View.OnClickListener {
	ProgressBar progressBar;
	String url = "";
	boolean downloadComplete = false;
	boolean downloadFinished = false;
	private int progress = 0;
	private String description;
	private boolean forceUpdate;

	private TextView descriptionView;
	TextView statusView;

	Handler handler = new DownloadProgressHandler(this);

	private void initViews() {
		findViewById(R.id.exit).setOnClickListener(this);
		findViewById(R.id.start).setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.download_progress);
		descriptionView = (TextView) findViewById(R.id.status_text);
		statusView = (TextView) findViewById(R.id.download_status);

		if (forceUpdate) {
			descriptionView.setVisibility(View.VISIBLE);
			descriptionView.setText(description);
			((TextView) findViewById(R.id.exit)).setText("退出");
		} else {
			descriptionView.setVisibility(View.INVISIBLE);
			descriptionView.setText("");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in forced mode finishes every registered activity and then still passes the key on
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && forceUpdate) {
			ActivityRegistry.getInstance().finishAll();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void installApk() {
		File file = new File(AppUtils.apkFile);
		// If the file is missing, the press is ignored and no activities are closed.
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.parse("file://" + file),
					"application/vnd.android.package-archive");
			startActivity(intent);
			ActivityRegistry.getInstance().finishAll();
		}
	}

	private void startDownload() {
		new AppDownloadThread(this).start();
	}

	/**
	 * Creates the update directory on demand before returning the target file, so whoever writes
	 * the download finds its parent in place; the file itself is not created here.
	 */
	final File getApkFile() {
		File file = new File(AppUtils.appUpdateDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		return new File(AppUtils.apkFile);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.exit:
			if (forceUpdate) {
				finish();
				ActivityRegistry.getInstance().finishAll();
			} else {
				finish();
			}
			break;
		case R.id.start:
			if (!downloadComplete) {
				startDownload();
				findViewById(R.id.start).setEnabled(false);
			} else {
				installApk();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.app_update);

		url = getIntent().getStringExtra("url");
		description = getIntent().getStringExtra("description");
		forceUpdate = getIntent().getBooleanExtra("status", true);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(1);
		handler = null;
	}

}
