/*
 * Runs the splash screen: caches the device id, screen size and version name, schedules
 * StartupRunnable after 1.5 seconds, and meanwhile prepares the app directories and the OCR data
 * file on external storage. openNextScreen sends a logged-in user to UINavi and others to UILogin.
 */
package com.dornenex.pai.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.dornenex.pai.AP;
import com.dornenex.pai.AppUtils;
import com.dornenex.pai.R;
import com.dornenex.pai.util.CommonUtils;
import com.dornenex.pai.utils.DeviceHasher;

import java.io.File;
import java.io.FileOutputStream;

public class UIappstart extends Activity {
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appsplash);
		
    	initScreenInfo();
    	
    	loadVersionName();
    	
    	Handler handler = new Handler();
    	// The delay is posted first, so the directory and asset work below runs on the main thread
    	// before the runnable can fire.
    	handler.postDelayed(new StartupRunnable(UIappstart.this), 1500);
    	
    	// Without mounted storage only a toast is shown; directories and OCR data are skipped for
    	// this launch.
    	if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    		CommonUtils.showToastText(this, getString(R.string.sdcard_not_mounted), Toast.LENGTH_SHORT);
    	} else {
    		String[] paths = {
	    		   AppUtils.rootDir,
	    		   AppUtils.cacheDir, 
	    		   AppUtils.appUpdateDir,
	    		   AppUtils.tpsDir
    		};
    		
    		for (int i=0; i<paths.length; i++)
    			ensureDirectory(paths[i]);
    		ensureOcrData();
    	}
    }
	
	final void openNextScreen() {
		if (AP.getLoginStatus()) {
			startActivity(new Intent(UIappstart.this, UINavi.class));
		}else {
			startActivity(new Intent(UIappstart.this, UILogin.class));
		}
		// Finishing removes the splash, so Back from the next screen does not return to it.
		finish();
	}
	
	private void ensureDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
	
	/** Places the ID-card OCR data where WVA.recognizeText looks for it: <SD card root>/tessdata/card.traineddata. */
	private void ensureOcrData() {
		// An existing file is kept, so the asset is copied only on the first launch that has
		// storage.
		File data = new File(Environment.getExternalStorageDirectory(), "tessdata/card.traineddata");
		if (data.exists())
			return;
		ensureDirectory(data.getParent());
		try {
			byte[] bytes = CommonUtils.readAllBytes(getAssets().open("tessdata/card.traineddata"));
			FileOutputStream out = new FileOutputStream(data);
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			// The partial file is deleted so the exists check does not skip the copy on the next
			// launch.
			data.delete();
			AppUtils.logException("UIappstart", e);
		}
	}
	
	private void initScreenInfo() {
		// Later launches reuse the saved values unless they are empty or zero.
		if ("".equals(AP.getDevUniqueID())) {
			DeviceHasher deviceHasher = new DeviceHasher();
			AP.setDeviceId(this, deviceHasher.deviceId(this));
		}
		
		if (AP.getDisplayWidth() == 0 || AP.getDisplayHeight() == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			AP.setDisplayWidth(this, dm.widthPixels);
			AP.setDisplayHeight(this, dm.heightPixels);
		}
	}
	
	/**
	 * onCreate ignores the returned name; on failure nothing is stored and "NULL" is returned.
	 */
	private String loadVersionName() {
		String version = "NULL";
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = info.versionName;
			AP.setVersionName(this, version);
		} catch (Exception ex) {
			// the version name stays "NULL"
		}
		return version; 
	}
}
