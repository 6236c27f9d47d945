/*
 * Pauses ImageCycleView's auto-scroll while a finger is down or moving, and resumes it on lift or
 * cancel.
 */
package com.dornenex.pai.widget;

import android.view.MotionEvent;
import android.view.View;

// 手指按住时停止轮播，松开后重新开始
class PagerTouchListener implements View.OnTouchListener {

	final ImageCycleView cycleView;

	PagerTouchListener(ImageCycleView cycleView) {
		this.cycleView = cycleView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			cycleView.stopAutoScroll();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			cycleView.startAutoScroll();
			break;
		default:
			break;
		}
		// Returning false lets the ViewPager still handle the touch and scroll.
		return false;
	}
}
