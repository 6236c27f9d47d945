/*
 * Declares a broadcast receiver whose onReceive ignores every intent it is given.
 */
package com.dornenex.pai.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PR extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
