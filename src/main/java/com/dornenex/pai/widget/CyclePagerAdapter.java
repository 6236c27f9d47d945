/*
 * Wraps another PagerAdapter so a ViewPager can loop. getCount adds one page before the real ones
 * and one page after them. Every page request goes to the wrapped adapter with its position mapped
 * back to a real item by toInner, so that adapter creates, destroys and matches the views.
 */
package com.dornenex.pai.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * CycleViewPager's adapter wrapper: n items give n+2 pages, page 0 shows the last item and
 * page n+1 the first, so the pager can run on past either end.
 */
class CyclePagerAdapter extends PagerAdapter {

	final CycleViewPager pager;
	private final PagerAdapter adapter;

	CyclePagerAdapter(CycleViewPager pager, PagerAdapter adapter) {
		this.pager = pager;
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		int count = adapter.getCount();
		return count == 0 ? 0 : count + 2;
	}

	private int toInner(int position) {
		int count = adapter.getCount();
		// With count 3, page 0 maps to item 2, pages 1 to 3 map to items 0 to 2, and page 4 maps
		// to item 0. Adding count keeps page 0 from going negative. An empty adapter reports no
		// pages, so this modulo is never taken by zero.
		return (position - 1 + count) % count;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return adapter.instantiateItem(container, toInner(position));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		adapter.destroyItem(container, toInner(position), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}
}
