package org.androidpn.client;

import android.content.Context;

/**
 * Stand-in for the androidpn push client's service manager: startService() and stopService()
 * record whether the push client runs; nothing connects anywhere.
 */
public class ServiceManager {
	private volatile boolean running;

	public ServiceManager(Context context) {
	}

	public void startService() {
		running = true;
	}

	public void stopService() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}
}
