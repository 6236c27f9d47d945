/*
 * Runs a version check when an intent arrives: VersionCheckThread fetches and parses the result
 * and posts it to handler, then UpdateHandler stores it in versionInfo and calls openUpdateScreen,
 * which may launch UIAppUpdate and then stops the service.
 */
package com.dornenex.pai.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;

import com.dornenex.pai.activity.UIAppUpdate;
import com.dornenex.pai.result.UpdateCheckResult;

public class UpdateService extends IntentService {
	UpdateCheckResult versionInfo = null;
	private boolean running = false;

	public UpdateService() {
		super("UpdateService");
	}

	
	
	/**
	 * The handler is created while the service is constructed, so it binds to that thread's looper
	 * and carries results back from the background thread.
	 */
	Handler handler = new UpdateHandler(this);
	
	
	/**
	 * A checkStatus of "1" launches with status false and "2" with status true; any other value,
	 * or a null versionInfo, launches nothing, but the service stops either way.
	 */
	final void openUpdateScreen() {
				if(versionInfo != null){
					if("1".equals(versionInfo.checkStatus))
					{
						Intent intent = new Intent(this, UIAppUpdate.class);
						intent.putExtra("status", false);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("url", versionInfo.updatePath);
						intent.putExtra("description", versionInfo.description);
						startActivity(intent);
					}
					else if("2".equals(versionInfo.checkStatus))
					{	
						Intent intent = new Intent(this, UIAppUpdate.class);
						intent.putExtra("status", true);
						intent.putExtra("url", versionInfo.updatePath);
						intent.putExtra("description", versionInfo.description);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
					
					
				}
			stopSelf();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		new VersionCheckThread(this).start();
	}
}
