/*
 * An image view that draws through one matrix, made of a fit-to-view base matrix followed by a
 * user matrix of zoom and pan. The gesture listeners drive zoomTo, translate, animateZoom and
 * startEaseScroll. Each change rebuilds the display matrix in applyMatrix, and clampTranslation
 * then pulls the picture back so it stays centred or edge-filling. A bitmap set before layout
 * waits in pendingSetter until onLayout.
 */
package com.dornenex.pai.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView with pinch, pan, fling and double-tap zoom. The picture is first fitted into the view
 * (scale 1.0); the user's zoom and pan are kept in a second matrix applied on top of it.
 */
public class ZoomableImageView extends ImageView {

	ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	// The running EaseScroller, if any.
	Runnable flingRunner;
	TapListener tapListener;
	// A setBitmap that came before the first layout, run once the view has a size.
	private Runnable pendingSetter;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix userMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch array for reading the user matrix, reused instead of allocated on each read.
	 */
	private final float[] values = new float[9];

	public ZoomableImageView(Context context) {
		this(context, null);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ImageView honours the image matrix only with the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
		gestureDetector = new GestureDetector(context, new GestureListener(this), null, true);
	}

	public void setTapListener(TapListener listener) {
		this.tapListener = listener;
	}

	/**
	 * Shows the bitmap fitted into the view at scale 1.0. Before the first layout the call is kept
	 * in a BitmapSetter and run once the view has a size.
	 */
	public void setBitmap(Bitmap bitmap) {
		if (getWidth() <= 0 || getHeight() <= 0) {
			// Only the latest call is kept; an earlier pending bitmap is dropped.
			pendingSetter = new BitmapSetter(this, bitmap);
			return;
		}
		// Stops a fling that would otherwise keep moving the old picture.
		removeCallbacks(flingRunner);
		setImageBitmap(bitmap);
		userMatrix.reset();
		fitBaseMatrix();
		clampTranslation(true, true, true);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (pendingSetter != null && getWidth() > 0 && getHeight() > 0) {
			// Posted, so the deferred setBitmap runs after this layout pass has finished.
			post(pendingSetter);
			pendingSetter = null;
		} else if (changed && getDrawable() != null) {
			// On a size change the fit is redone while the user's zoom and pan are kept.
			fitBaseMatrix();
			clampTranslation(true, true, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// The gesture detector is fed only when no pinch is under way, so a pinch is not also read
		// as a scroll or tap. Returning true keeps the rest of the gesture coming.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	float getCurrentScale() {
		userMatrix.getValues(values);
		// Only the user matrix is read, so 1.0 means fitted, whatever the base scale is.
		return values[Matrix.MSCALE_X];
	}

	float getMinScale() {
		return 1.0f;
	}

	/**
	 * Four times the zoom that shows the bitmap pixel for pixel, and at least three times the fit,
	 * so the double-tap zoom always has room.
	 */
	float getMaxScale() {
		Drawable d = getDrawable();
		if (d == null || getWidth() <= 0 || getHeight() <= 0) {
			return 3.0f;
		}
		float fw = d.getIntrinsicWidth() / (float) getWidth();
		float fh = d.getIntrinsicHeight() / (float) getHeight();
		// A 4000 x 3000 bitmap in a 1000 x 1000 view gives max(4, 3) x 4 = 16. A 500 x 500 bitmap
		// gives 2, which is raised to 3.
		return Math.max(3.0f, Math.max(fw, fh) * 4.0f);
	}

	/** Scales around the focus point; scales above the maximum are capped. */
	void zoomTo(float scale, float focusX, float focusY) {
		scale = Math.min(scale, getMaxScale());
		// Going from 2 to 3 posts a factor of 1.5 around the focus. Only the upper bound is
		// enforced here.
		float delta = scale / getCurrentScale();
		userMatrix.postScale(delta, delta, focusX, focusY);
		applyMatrix();
		clampTranslation(true, true, false);
	}

	void setScale(float scale) {
		zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
	}

	void animateZoom(float scale, float focusX, float focusY, float durationMs) {
		float startScale = getCurrentScale();
		// The target is passed as a rate per millisecond: going from 1 to 3 over 300 ms is about
		// 0.0067.
		post(new ZoomAnimator(this, durationMs, System.currentTimeMillis(), startScale,
				(scale - startScale) / durationMs, focusX, focusY));
	}

	void startEaseScroll(float dx, float dy, float durationMs) {
		// Only one scroller runs at a time.
		removeCallbacks(flingRunner);
		flingRunner = new EaseScroller(this, durationMs, System.currentTimeMillis(), dx, dy);
		post(flingRunner);
	}

	/** Cubic ease-out: the offset from b reached after t of d milliseconds, c at the end. */
	float ease(float t, float b, float c, float d) {
		t = t / d - 1;
		// At t = 0 this gives b and at t = d it gives b + c; halfway it has already reached 87.5%
		// of c.
		return c * (t * t * t + 1) + b;
	}

	void translate(float dx, float dy) {
		userMatrix.postTranslate(dx, dy);
		applyMatrix();
	}

	/**
	 * Keeps the picture in the view: along each chosen axis, a picture smaller than the view is
	 * centred and a larger one leaves no gap at its edges. With postRedraw the redraw is posted
	 * through a ViewInvalidator instead of being asked for at once.
	 */
	void clampTranslation(boolean horizontal, boolean vertical, boolean postRedraw) {
		Drawable d = getDrawable();
		if (d == null) {
			return;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		displayMatrix.mapRect(rect);
		float dx = 0;
		float dy = 0;
		if (horizontal) {
			dx = offsetInto(rect.left, rect.right, getWidth());
		}
		if (vertical) {
			dy = offsetInto(rect.top, rect.bottom, getHeight());
		}
		// The correction goes into the user matrix, so it lasts through later gestures.
		userMatrix.postTranslate(dx, dy);
		applyMatrix();
		if (postRedraw) {
			post(new ViewInvalidator(this));
		} else {
			invalidate();
		}
	}

	private static float offsetInto(float start, float end, int size) {
		if (end - start < size) {
			// In a 1000 px view, a 600 px picture at 100..700 is smaller and moves by 100 to
			// 200..800. A 1500 px picture at 50..1550 moves by -50, and one at -600..900 moves by
			// +100.
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	/** Fits the drawable into the view, centred and with its aspect ratio kept. */
	private void fitBaseMatrix() {
		baseMatrix.reset();
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			applyMatrix();
			return;
		}
		float w = d.getIntrinsicWidth();
		float h = d.getIntrinsicHeight();
		// A 2000 x 1000 bitmap in a 1000 x 1000 view gets a scale of 0.5, giving 1000 x 500, moved
		// down 250 to centre it.
		float scale = Math.min(getWidth() / w, getHeight() / h);
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - w * scale) / 2, (getHeight() - h * scale) / 2);
		applyMatrix();
	}

	private void applyMatrix() {
		displayMatrix.set(baseMatrix);
		// Base first, then user, so pans and zooms act in view pixels on the fitted picture.
		displayMatrix.postConcat(userMatrix);
		setImageMatrix(displayMatrix);
	}
}
