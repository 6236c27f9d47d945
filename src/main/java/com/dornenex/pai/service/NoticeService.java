/*
 * Runs with no binding and asks to be restarted when killed. ServiceManager and the cycle thread
 * are created once per onCreate and torn down in onDestroy.
 */
package com.dornenex.pai.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.androidpn.client.ServiceManager;

/**
 * Keeps the push client cycling: onCreate starts a NoticeCycleThread that starts and stops
 * serviceManager in turn. MyBroadcastReceiver starts this service again when it is not running.
 */
public class NoticeService extends Service {
	ServiceManager serviceManager;
	private NoticeCycleThread cycleThread;

	@Override
	public void onCreate() {
		super.onCreate();
		serviceManager = new ServiceManager(this);
		cycleThread = new NoticeCycleThread(this);
		cycleThread.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed. The intent is
		// not used.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// An interrupt ends the cycle for good.
		cycleThread.interrupt();
		// Stops the push client after the cycle thread has been interrupted.
		serviceManager.stopService();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A null binder means that clients cannot bind to this service.
		return null;
	}
}
