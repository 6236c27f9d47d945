/*
 * Applies pinch gestures by multiplying the current scale by the detector's factor and zooming
 * around the pinch focus.
 */
package com.dornenex.pai.zoom;

import android.view.ScaleGestureDetector;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final ZoomableImageView view;

	ScaleListener(ZoomableImageView view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		boolean retVal = false;
		if (detector != null && detector.isInProgress()) {
			try {
				float scale = view.getCurrentScale() * detector.getScaleFactor();
				// The result is clamped between 1.0 and getMaxScale; for example, a scale of 2
				// with a factor of 0.4 gives 0.8, which is raised to 1.0.
				float newValue = Math.min(view.getMaxScale(), Math.max(scale, 1.0f));
				view.zoomTo(newValue, detector.getFocusX(), detector.getFocusY());
				view.invalidate();
				retVal = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();

			}
		}

		return retVal;

	}
}
