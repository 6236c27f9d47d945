/*
 * Handler for the UISubLook page: message code 1 opens the real-name authentication screen, and
 * every other code is ignored.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SubLookHandler extends Handler {
	final private UISubLook subLookPage;
	SubLookHandler(UISubLook subLookPage){
		this.subLookPage=subLookPage;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Intent intent = new Intent(subLookPage, UIRealNameAU.class);
			subLookPage.startActivity(intent);
			break;
		}
	}

}
