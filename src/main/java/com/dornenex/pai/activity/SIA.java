/*
 * Shows a full-screen image decoded from the file path in the imagePath extra, with a button wired
 * to FinishClickListener. The static isShowing flag is true from onCreate until finish, so other
 * code can check whether this viewer is open; registration with ActivityStack covers the same
 * span.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.dornenex.pai.ActivityStack;
import com.dornenex.pai.R;

public class SIA extends Activity {

	public static boolean isShowing = false;
	private ImageView imageView = null;
	
	@Override
	public void finish() {
		ActivityStack.getInstance().remove(this);
		isShowing = false;
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple);
		ActivityStack.getInstance().push(this);
		isShowing = true;
		
		String imagePath = getIntent().getStringExtra("imagePath");
		imageView = (ImageView) findViewById(R.id.picture);
		// An empty or missing path leaves the ImageView blank, and any exception thrown while
		// decoding is swallowed.
		if (!TextUtils.isEmpty(imagePath)) {
			try {
				imageView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
			} catch (Exception e) {
				
			}
		}
		Button finishButton = (Button) findViewById(R.id.sa_finish);
		finishButton.setOnClickListener(new FinishClickListener(this));
	}
}
