/*
 * Full-screen, zoomable view of the image bytes held in AP.imageBytes, closed by a single tap or
 * by the back key. The bytes are decoded once in onCreate, and a decoding exception becomes a
 * toast.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.dornenex.pai.AP;
import com.dornenex.pai.R;
import com.dornenex.pai.zoom.TapListener;
import com.dornenex.pai.zoom.ZoomableImageView;
import com.dornenex.pai.util.CommonUtils;

public class EPFS extends Activity implements TapListener {
	private Bitmap bitmap = null;

	@Override
	public void onSingleTap() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		System.gc();
		finish();
	}

	@Override
	public void onDoubleTap() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both window calls happen before setContentView, which requestWindowFeature requires.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fullscreen_activity);
		ZoomableImageView imageView = (ZoomableImageView) findViewById(R.id.imageView1);

		// 使用接收到的byte数组显示图片
		if (AP.imageBytes != null) {
			// The array stays for the next opening. If it is null, the view stays empty and no
			// toast shows.
			try {
				imageView.setBitmap(BitmapFactory.decodeByteArray(
						AP.imageBytes, 0, AP.imageBytes.length));
			} catch (Exception e) {
				CommonUtils
						.showToastText(EPFS.this,
								getString(
										R.string.toast_image_stream_decoding_error),
								1000);
			}
		}
		// The tap listener is attached even when there was nothing to decode, so a tap still
		// closes the screen.
		imageView.setTapListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键退出页面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}
			// A collection hint before the screen closes.
			System.gc();
			finish();
			// Returning true consumes the back key, so the default handling does not run as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
