/*
 * Stops the activity's scrollView from taking over a gesture on the touched view. Every event
 * except ACTION_UP disallows interception, and ACTION_UP allows it again. Returning false leaves
 * normal handling to the view.
 */
package com.dornenex.pai.activity;

import android.view.MotionEvent;
import android.view.View;

class TouchInterceptListener implements View.OnTouchListener {
	final UISubMain activity;
	
	TouchInterceptListener(UISubMain activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.scrollView.requestDisallowInterceptTouchEvent(false);
		} else {
			activity.scrollView.requestDisallowInterceptTouchEvent(true);
		}
		return false;
	}
}
