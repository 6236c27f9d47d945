/*
 * Steps the view's scale linearly from startScale around a fixed focus point, reposting itself
 * until the duration has elapsed.
 */
package com.dornenex.pai.zoom;

class ZoomAnimator implements Runnable{
	
	final ZoomableImageView view;
	
	private final float duration;
	private final long startTime;
	private final float startScale;
	private final float scaleDelta;
	private final float focusX;
	private final float focusY;

	ZoomAnimator(ZoomableImageView view, float duration, long startTime, float startScale, float scaleDelta, float focusX, float focusY){
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.startScale = startScale;
		this.scaleDelta = scaleDelta;
		this.focusX = focusX;
		this.focusY = focusY;
	}
	
	@Override
	public void run() {
        long now = System.currentTimeMillis();
        // Capping at duration makes the last frame land exactly on startScale plus scaleDelta
        // times duration; for example, 1.0 plus 0.01 times 200 gives 3.0, whatever the frame
        // timing.
        float currentMs = Math.min(duration, now - startTime);
        // linear interpolation: scaleDelta is the scale change per millisecond
        float newScale = startScale + scaleDelta * currentMs;
        view.zoomTo(newScale, focusX, focusY);

        if (currentMs < duration) {
            view.post(this /*ZoomAnimator*/);
        }
	}

}
