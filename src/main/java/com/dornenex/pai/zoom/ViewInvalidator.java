/*
 * Runnable whose run asks the view to redraw through postInvalidate, from any thread.
 */
package com.dornenex.pai.zoom;

class ViewInvalidator implements Runnable {
	final ZoomableImageView view;
	
	ViewInvalidator(ZoomableImageView view){
		this.view = view;
	}
	
	@Override
	public void run() {
		this.view.postInvalidate();
	}

}
