/*
 * Consumes touches on a WebView when the finger has moved vertically with little horizontal drift,
 * storing the press point on the shared WebJSInterface.
 */
package com.dornenex.pai.webUtils;

import android.view.MotionEvent;
import android.view.View;

/**
 * 浏览器触控监听器
 * 	记录按下位置并计算滑动偏移，近似竖直滑动时消费事件
 * 
 */
class WebTouchListener implements View.OnTouchListener {
	
	final WebJSInterface jsInterface;
	
	WebTouchListener(WebJSInterface jsInterface){
		this.jsInterface = jsInterface;
	}
	
	private int deltaX;
	private int deltaY;
	
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			jsInterface.downY = (int) e.getY();
			jsInterface.downX = (int) e.getX();
		// ACTION_DOWN falls through to here, so both deltas reset to zero on each press.
		case MotionEvent.ACTION_MOVE:
			deltaY = (int) (e.getY() - jsInterface.downY);
			deltaX = (int) (e.getX() - jsInterface.downX);
			break;
		default:
			break;
		}
		// Consumes only if horizontal drift is under 10 and there is any vertical movement: dx=3,
		// dy=20 is consumed; dx=10, dy=20 is not.
		if (Math.abs(deltaX) <=10 && Math.abs(deltaY) > 0 && Math.abs(deltaX) < 10) {
				return true;
		}
		return false;
	}
	
}
