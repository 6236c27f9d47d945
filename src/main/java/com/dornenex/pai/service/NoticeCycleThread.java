/*
 * Keeps the notice service's serviceManager in an endless cycle: start it, wait one minute, stop
 * it, wait three minutes, repeat.
 */
package com.dornenex.pai.service;

import com.dornenex.pai.AppUtils;

class NoticeCycleThread extends Thread {
	private  final  NoticeService noticeService;
	NoticeCycleThread(NoticeService noticeService) {
		this.noticeService=noticeService;
	}
	@Override
	public void run() {
		super.run();
		// Any exception, including an InterruptedException from either sleep, ends the cycle after
		// one error log line.
		try {
			while (true) {
				noticeService.serviceManager.startService();
				AppUtils.logInfo("sm.startService()-------");
				Thread.sleep(60 * 1000);

				AppUtils.logInfo("sm.stopService()-------");
				noticeService.serviceManager.stopService();
				Thread.sleep(60 * 1000 * 3);
			}
		} catch (Exception e) {
			AppUtils.logError("StartMOrSt---ERR=="+e);
		}
	}
}
