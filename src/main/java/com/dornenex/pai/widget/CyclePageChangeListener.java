/*
 * The adapter pads the n real pages with one extra page at each end, so count is n+2. With 3 real
 * pages, count is 5: resting on page 0 jumps to page 3, and resting on page 4 jumps to page 1.
 * Jumps pass false, so there is no smooth scroll and the wrap is not visible.
 */
package com.dornenex.pai.widget;

import android.support.v4.view.ViewPager;

/**
 * CycleViewPager's page-change wrapper: at rest on page 0 it jumps to the last real page, at
 * rest on page n+1 to the first, then hands every callback on to the wrapped listener, if any.
 */
class CyclePageChangeListener implements ViewPager.OnPageChangeListener {

	final CycleViewPager pager;
	private final ViewPager.OnPageChangeListener listener;

	CyclePageChangeListener(CycleViewPager pager, ViewPager.OnPageChangeListener listener) {
		this.pager = pager;
		this.listener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// The jump happens only once a scroll has settled, never in the middle of a swipe. Without
		// an adapter, no jump is made.
		if (state == ViewPager.SCROLL_STATE_IDLE && pager.cycleAdapter != null) {
			int count = pager.cycleAdapter.getCount();
			int current = pager.getCurrentItem();
			if (current == 0) {
				pager.setCurrentItem(count - 2, false);
			} else if (current == count - 1) {
				pager.setCurrentItem(1, false);
			}
		}
		// The wrapped listener is called after any jump, so it sees the state once the wrap is
		// done.
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
