/*
 * Moves cycleView's pager one page past currentPage, then calls startAutoScroll to schedule the
 * next step.
 */
package com.dornenex.pai.widget;

// 轮播：前进一页，再等3秒
class AutoScrollRunnable implements Runnable {

	final ImageCycleView cycleView;

	AutoScrollRunnable(ImageCycleView cycleView) {
		this.cycleView = cycleView;
	}

	@Override
	public void run() {
		cycleView.viewPager.setCurrentItem(cycleView.currentPage + 1);
		cycleView.startAutoScroll();
	}
}
