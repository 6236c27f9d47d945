/*
 * Main-thread handler for ServiceFragment that reacts only to code 1, starting UIRealNameAU from
 * the fragment; it ignores all other codes.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ServiceFragmentHandler extends Handler {
	final ServiceFragment fragment;
	
	ServiceFragmentHandler(ServiceFragment serviceFragment) {
		this.fragment = serviceFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			Intent intent = new Intent(fragment.activity, UIRealNameAU.class);
        	fragment.startActivity(intent);
			break;
		}
	}
}
