/*
 * Runnable that calls openNextScreen() on the UIappstart it was built with.
 */
package com.dornenex.pai.activity;

class StartupRunnable implements Runnable {
	final UIappstart activity;
	
	StartupRunnable(UIappstart uiappstart) {
		this.activity = uiappstart;
	}

	@Override
	public void run() {
		activity.openNextScreen();
	}
}
