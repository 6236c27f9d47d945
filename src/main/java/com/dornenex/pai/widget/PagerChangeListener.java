/*
 * Tracks the ViewPager's selection for ImageCycleView: it records the real page in currentPage and
 * lights that page's dot. It also restarts auto-scroll each time scrolling settles.
 */
package com.dornenex.pai.widget;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.dornenex.pai.R;

/**
 * Keeps currentPage and the dots on the selected real page; restarts the 3 s delay when the
 * pager comes to rest.
 */
class PagerChangeListener implements ViewPager.OnPageChangeListener {

	final ImageCycleView cycleView;

	PagerChangeListener(ImageCycleView cycleView) {
		this.cycleView = cycleView;
	}

	@Override
	public void onPageSelected(int position) {
		ImageView[] dots = cycleView.dots;
		// 第0页和第n+1页是循环用的假页
		if (position == 0 || position == dots.length + 1) {
			return;
		}
		cycleView.currentPage = position;
		for (int i = 0; i < dots.length; i++) {
			// Page p shows item p - 1, so with three dots page 2 lights dot 1 and blurs dots 0 and
			// 2.
			dots[i].setBackgroundResource(i == position - 1 ? R.drawable.b_dot_focus : R.drawable.b_dot_blur);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			cycleView.startAutoScroll();
		}
	}
}
