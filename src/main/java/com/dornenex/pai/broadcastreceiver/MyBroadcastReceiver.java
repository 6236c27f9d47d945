/*
 * Checks on each time-tick broadcast whether NoticeService is among the running services, and
 * starts it if it is not, so a stopped service comes back within about a minute.
 */
package com.dornenex.pai.broadcastreceiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dornenex.pai.AppUtils;
import com.dornenex.pai.service.NoticeService;

public class MyBroadcastReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		// ACTION_TIME_TICK is sent once a minute and reaches only receivers registered in code, so
		// this check runs at that rate.
		if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
			AppUtils.logInfo("MyBroadcastReceiver--－－－－－－－－－－－－－－－－－-succ");
			boolean isServiceRunning = false;  
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
			// restart the notice service if it is no longer running
			for (ActivityManager.RunningServiceInfo service :   manager.getRunningServices(Integer.MAX_VALUE)) {  
				// The match uses the full class name as a string, so it must change if
				// NoticeService is renamed or moved.
				if ("com.dornenex.pai.service.NoticeService".equals(service.service.getClassName()))  
				{  
					isServiceRunning =true;
					AppUtils.logInfo("守护服务存在----------");
				}  
			}  
			if (!isServiceRunning) {  
				AppUtils.logInfo("守护服务buß存在----------");
				Intent i = new Intent(context, NoticeService.class);  
				context.startService(i);  
			}   
		}
	}

}
