/*
 * Applies two messages to the held CA activity: 785 shows its container view; 786 puts its
 * imageUri into its own intent, sets result code 20, clears the saving flag, hides the container
 * and finishes.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ActivityHandler extends Handler {
	final CA activity;
	
	ActivityHandler(CA activity) {
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 785: {
				activity.container.setVisibility(View.VISIBLE);
				break;
			}
			case 786: {
				Intent intent = activity.getIntent();
				intent.setData(activity.imageUri);
				activity.setResult(20, intent);
				
				activity.saving = false;
				activity.container.setVisibility(View.GONE);
				activity.finish();
				break;
			}
		}
	}
}
