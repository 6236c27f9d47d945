/*
 * After layout, sets the pull-to-refresh drag distance of activity.swipeRefresh to the smaller of
 * 60% of its parent's height and 200dp. It then unregisters itself so this runs once.
 */
package com.dornenex.pai.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.reflect.Field;

class ViewHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final UISubMain activity;
	
	ViewHeightLayoutListener(UISubMain activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		float destHeight = 200.0f;
		View parent = (View) activity.swipeRefresh.getParent();
		// For example, a parent 1000px tall at density 2 gives min(600, 400) = 400px.
		float calculated = parent.getHeight() * 0.6f;
		float maxHeight = Math.min(calculated, destHeight * dm.density);
		
		// 通过反射设置下拉刷新的拖动距离
		Field totalDragDistanceField;
		// The private field mTotalDragDistance is written by reflection. If it is missing or
		// inaccessible, the exception is swallowed and the default distance stays.
		try {
			totalDragDistanceField = SwipeRefreshLayout.class.getDeclaredField("mTotalDragDistance");
			totalDragDistanceField.setAccessible(true);
			totalDragDistanceField.setFloat(activity.swipeRefresh, maxHeight);
		} catch (Exception e) {
		}

		activity.swipeRefresh.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
