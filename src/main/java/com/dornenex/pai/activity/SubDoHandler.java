/*
 * Handler for the UISubDo page: message code 1 opens the real-name authentication screen, and all
 * other codes are ignored.
 */
package com.dornenex.pai.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SubDoHandler extends Handler {
	final private UISubDo subDoPage;
	SubDoHandler(UISubDo subDoPage){
		this.subDoPage=subDoPage;
	}
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Intent intent = new Intent(subDoPage, UIRealNameAU.class);
			subDoPage.startActivity(intent);
			break;
		}
	}



}
