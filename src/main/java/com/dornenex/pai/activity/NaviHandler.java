/*
 * Receives PushLoginThread's result as message 14195 and calls setInXr(true) only when that result
 * is "200". Other results leave the flag unchanged.
 */
package com.dornenex.pai.activity;

import android.os.Handler;
import android.os.Message;

import com.dornenex.pai.AP;

class NaviHandler extends Handler {
	final UINavi navi;

	NaviHandler(final UINavi navi) {
		this.navi = navi;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 14195:
			String result = (String) msg.obj;
			if ("200".equals(result)) {
				AP.setInXr(navi, true);
			}
			break;

		default:
			break;
		}
	}

}
