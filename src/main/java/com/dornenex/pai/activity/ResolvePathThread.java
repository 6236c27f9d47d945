/*
 * Resolves a file path off the caller's thread. The result is stored in the activity's currentPath
 * before message 789 is posted, so the handler reads the new path.
 */
package com.dornenex.pai.activity;

class ResolvePathThread extends Thread {
	final WVA activity;
	private final String path;
	
	ResolvePathThread(WVA webViewActivity, String path) {
		this.activity = webViewActivity;
		this.path = path;
	}

	@Override
	public void run() {
		activity.currentPath = activity.resolveFilePath(path);
		activity.handler.sendEmptyMessage(789);
	}
}
