/*
 * Callbacks that, once set on the view, replace its default tap handling.
 */
package com.dornenex.pai.zoom;

public interface TapListener {
	public void onDoubleTap();
	public void onSingleTap();
}
