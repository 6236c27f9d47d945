/*
 * Landscape, full-screen capture screen that optionally overlays a coloured mask and hands each
 * captured photo to a background ResultThread. The CP view reports photos through the
 * PhotoListener callbacks, and onPhotoTaken posts message 785 to the UI handler before starting
 * the thread. onUploadResult turns a response code into an error toast and clears the saving flag.
 * The screen joins ActivityStack in onCreate and leaves it in finish.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dornenex.pai.ActivityStack;
import com.dornenex.pai.R;
import com.dornenex.pai.zoom.CM;
import com.dornenex.pai.zoom.CP;
import com.dornenex.pai.zoom.PhotoListener;

/**
 * 拍照
 */
public class CA extends Activity implements PhotoListener {

	private ImageButton backButton;
	/**
	 * The mask overlay comes from a ViewStub, so it exists only after inflate() in onCreate.
	 */
	CM maskView;
	CP drawView;
	// 是否准备保存图像
	boolean saving = false;
	// 拍照后生成图片保存的Uri
	Uri imageUri = null;
	// UI消息处理句柄
	Handler handler = new ActivityHandler(CA.this);
	private int maskColor;
	private ViewStub maskStub;
	RelativeLayout container;
	
	/**
	 * Drops the drawing caches and the references to both custom views. After this call, maskView
	 * and drawView are null.
	 */
	public void releaseViews() {
		if (maskView != null) {
			maskView.destroyDrawingCache();
			maskView = null;
		}
		if (drawView != null) {
			drawView.destroyDrawingCache();
			drawView = null;
		}
	}

	@Override
	public void onUploadResult(int responseCode) {
		// 100 means success and shows no toast. -1, -2 and -100 each show their own message. Any
		// other code changes nothing, including saving.
		switch (responseCode) {
		case 100:
			saving = false;
			break;
		case -1:
			Toast.makeText(CA.this,
					R.string.return_upload_error_message, Toast.LENGTH_SHORT)
					.show();
			saving = false;
			break;
		case -2:
			Toast.makeText(CA.this,
					R.string.return_illegal_file_message, Toast.LENGTH_SHORT)
					.show();
			saving = false;
			break;
		case -100:
			Toast.makeText(CA.this,
					R.string.return_server_error_message, Toast.LENGTH_SHORT)
					.show();
			saving = false;
			break;
		}
	}

	@Override
	public void onPhotoTaken(byte[] imageBytes) {
	
		// The UI handler is notified before the worker starts, so the UI step for 785 is queued
		// ahead of the processing of the image.
		handler.sendEmptyMessage(785);
		ResultThread task = new ResultThread(this, imageBytes);
		task.start();
		
	}

	@Override
	public void finish() {
		// Removing the screen from ActivityStack here covers every way of finishing, not only the
		// back key.
		ActivityStack.getInstance().remove(this);
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ActivityStack.getInstance().push(this);
		setContentView(R.layout.camera_activity_pai);

		maskStub = (ViewStub) findViewById(R.id.masker_view_stub);

		// When "needMask" is absent, the value falls back to 65536, which is not Color.RED, so the
		// mask is shown.
		maskColor = getIntent().getIntExtra("needMask", 65536);

		// Red is handled as "no mask": the view is still inflated, but kept GONE. Every other
		// colour, including the fallback, is drawn visibly.
		if (maskColor == Color.RED) {
			// The static CM.color is assigned before the stub inflates, so it is already in place
			// when the mask view is created.
			CM.color = Color.RED;
			maskView = (CM) maskStub.inflate();
			maskView.setVisibility(View.GONE);
		} else {
			CM.color = maskColor;
			maskView = (CM) maskStub.inflate();
			maskView.setVisibility(View.VISIBLE);
		}

		drawView = (CP) findViewById(R.id.draw_view);
		drawView.setPhotoListener(this);
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new ShutterClickListener(this));

		container = (RelativeLayout) findViewById(R.id.container);
		// setOnClickListener makes a view clickable even with a null listener, so taps on the
		// container are consumed and do nothing.
		container.setOnClickListener(null);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键退出页面
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// finish() runs before releaseViews(), and the key event still goes on to the default
			// handling.
			finish();
			releaseViews();
		}

		return super.onKeyDown(keyCode, event);
	}
}
