/*
 * Turns one-finger drags, double taps, single taps and fast flings into view changes: pans clamped
 * to bounds, zoom toggles, tap callbacks and eased scrolls. Multi-pointer events and pinches in
 * progress are left to the scale detector.
 */
package com.dornenex.pai.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {

	final ZoomableImageView view;

	GestureListener(ZoomableImageView view) {
		this.view = view;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// Drag
		boolean retValue = false;
		// Handles a single-pointer drag while no pinch runs; at or below the minimum scale the
		// drag is consumed without moving anything.
		if (!((e1 != null && e1.getPointerCount() > 1) || (e2 != null && e2
				.getPointerCount() > 1))
				&& (view.scaleDetector == null || !view.scaleDetector.isInProgress())) {
			if (view.getCurrentScale() <= view.getMinScale()) {
				//ignore
			} else {
				// Any running fling is stopped before panning. The distances are the previous
				// position minus the current one, so negating them moves the image with the
				// finger.
				view.removeCallbacks(view.flingRunner);
				view.translate(-distanceX, -distanceY);
				view.clampTranslation(true, true, false);
			}
			retValue = true;
		}
		return retValue;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {

		// A set tapListener takes over. Otherwise a double tap toggles between the minimum scale
		// and three times it, and zooming in centres on the tap point.
		if ( view.tapListener != null ) {
			view.tapListener.onDoubleTap();
		} else if (view.getCurrentScale() > view.getMinScale()) {
			view.setScale(view.getMinScale());
		} else {
			view.animateZoom(view.getMinScale() * 3.0f, e.getX(), e.getY(), 200.0f);
		}

		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if ( view.tapListener != null ) {
			view.tapListener.onSingleTap();
			return false;
		}
		return super.onSingleTapConfirmed(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean retValue = false;
		if ((e1 == null || e1.getPointerCount() <= 1)
				&& (e2 == null || e2.getPointerCount() <= 1)
				&& !view.scaleDetector.isInProgress()) {
			// Scroll flung
			try {
				float xrelDiff = e2.getX() - e1.getX();
				float yrelDiff = e2.getY() - e1.getY();

				// A velocity above 800 pixels per second on either axis starts an ease scroll over
				// 300 that covers half the finger's travel from down to up.
				if (Math.abs(velocityX) > 800 || Math.abs(velocityY) > 800) {

					view.startEaseScroll(xrelDiff / 2, yrelDiff / 2, 300.0f);
					view.invalidate();
				}
			} catch (NullPointerException e) {
			}

			retValue = super.onFling(e1, e2, velocityX, velocityY);
		}
		return retValue;
	}

}
