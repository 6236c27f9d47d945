package com.dornenex.pai.activity;

class RecognizeThread extends Thread {
	final WVA activity;
	private final String text;
	
	RecognizeThread(WVA webViewActivity, String text) {
		this.activity = webViewActivity;
		this.text = text;
	}

	@Override
	public void run() {
		activity.currentPath = activity.resolveFilePath(text);
		activity.handler.sendEmptyMessage(789);
	}
}
