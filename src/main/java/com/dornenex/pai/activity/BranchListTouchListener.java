/*
 * Stops a scrolling parent from taking touches on the branch result list, and returns false so the
 * list still handles the event itself.
 */
package com.dornenex.pai.activity;

import android.view.MotionEvent;
import android.view.View;

class BranchListTouchListener implements View.OnTouchListener {
	final UIRealNameAU activity;

	BranchListTouchListener(UIRealNameAU activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 不允许父控件拦截列表的触摸事件
		activity.bankSearchResults.requestDisallowInterceptTouchEvent(true);
		return false;
	}
}
