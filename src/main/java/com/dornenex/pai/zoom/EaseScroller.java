/*
 * Eases the view's translation toward a target offset over a duration. Each run clamps the view
 * after its step and reposts itself until the duration has elapsed.
 */
package com.dornenex.pai.zoom;

class EaseScroller implements Runnable {

	final ZoomableImageView view;

	private final long startTime;
	private final float targetX;
	private final float targetY;
	private final float duration;
	float lastX;
	float lastY;

	EaseScroller(ZoomableImageView view, float duration, long startTime,
			float targetX, float targetY) {
		this.view = view;
		this.duration = duration;
		this.startTime = startTime;
		this.targetX = targetX;
		this.targetY = targetY;
		this.lastX = 0;
		this.lastY = 0;
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();
		float currentMs = Math.min(duration, now - startTime);
		float dx = view.ease(currentMs, 0, targetX, duration);
		float dy = view.ease(currentMs, 0, targetY, duration);

		// Only the change since the previous frame is applied, so the steps add up to the eased
		// total; for example, eased values of 40 and then 70 move the view by 30.
		view.translate(dx - lastX, dy - lastY);
		view.clampTranslation(true, true, false);

		lastX = dx;
		lastY = dy;

		if (currentMs < duration) {
			view.post(this /*EaseScroller*/);
		}
	}
}
