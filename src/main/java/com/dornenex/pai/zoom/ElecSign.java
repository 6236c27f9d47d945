/*
 * A signature pad. While a finger moves, the stroke builds up in path and is drawn over the stored
 * bitmap; when the finger lifts, the path is painted into that bitmap and cleared. Every touch
 * point widens inkBounds, which isSignatureValid and isNameValid judge. The bitmap is made in
 * onSizeChanged, so touch, loading and export do nothing before the first layout. The watermark is
 * only drawn on screen or into an exported copy, never into the stored bitmap.
 */
package com.dornenex.pai.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger signature pad. Strokes are drawn in black onto a white bitmap; the contract number is
 * shown over it as a light watermark.
 */
public class ElecSign extends View {

	private Bitmap signBitmap;
	private Canvas signCanvas;
	private final Path path = new Path();
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	private final Paint watermarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// Extent of the ink drawn so far, in view pixels; only meaningful with hasInk.
	private final RectF inkBounds = new RectF();
	private boolean hasInk;
	/**
	 * The previous touch point, used as the control point of the next curve segment.
	 */
	private float lastX;
	private float lastY;
	private String contractNo = "";

	public ElecSign(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		strokePaint.setColor(Color.BLACK);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeWidth(4 * density);
		watermarkPaint.setColor(0x33000000);
		watermarkPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo == null ? "" : contractNo;
		invalidate();
	}

	/** Replaces the pad's content with the given drawing, scaled to the pad; the bitmap is copied, not kept. */
	public void setSignBitmap(Bitmap bitmap) {
		// Does nothing before the pad has a size, since there is no bitmap to draw into yet.
		if (bitmap == null || bitmap.isRecycled() || signBitmap == null) {
			return;
		}
		clearSignature();
		// The drawing is stretched to the whole pad, so one of another shape is distorted rather
		// than cropped.
		signCanvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		// Ink is rebuilt from the pixels because a loaded drawing comes without touch points.
		findInk();
		invalidate();
	}

	/** True once anything has been drawn. */
	public boolean isSignatureValid() {
		return hasInk;
	}

	/**
	 * True when the ink is large enough to hold a written name: at least a fifth of the pad wide and
	 * an eighth of it high, so a dot, a tick or a single line is refused.
	 */
	public boolean isNameValid() {
		// On a 500 x 200 pad the ink must span at least 100 x 25 pixels.
		return hasInk && inkBounds.width() >= getWidth() / 5f && inkBounds.height() >= getHeight() / 8f;
	}

	/**
	 * A new bitmap of the pad (the caller owns and may recycle it); with watermark, the contract
	 * number is drawn into it as on screen. Null before the pad has a size.
	 */
	public Bitmap getSignatureBitmap(boolean watermark) {
		if (signBitmap == null) {
			return null;
		}
		// The copy must be mutable for the watermark Canvas to draw into it.
		Bitmap copy = signBitmap.copy(Bitmap.Config.ARGB_8888, true);
		if (watermark) {
			drawWatermark(new Canvas(copy), copy.getWidth(), copy.getHeight());
		}
		return copy;
	}

	public void clearSignature() {
		path.reset();
		hasInk = false;
		if (signCanvas != null) {
			signCanvas.drawColor(Color.WHITE);
		}
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0) {
			return;
		}
		Bitmap old = signBitmap;
		signBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		signCanvas = new Canvas(signBitmap);
		signCanvas.drawColor(Color.WHITE);
		// A resize keeps what was drawn, at its place.
		if (old != null) {
			// The old content is drawn unscaled at the origin, so after a shrink the part beyond
			// the new size is lost. The old bitmap is recycled only after it has been copied.
			signCanvas.drawBitmap(old, 0, 0, null);
			old.recycle();
		}
		// The watermark text is a quarter of the pad height.
		watermarkPaint.setTextSize(h / 4f);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (signBitmap != null) {
			canvas.drawBitmap(signBitmap, 0, 0, null);
		} else {
			canvas.drawColor(Color.WHITE);
		}
		drawWatermark(canvas, getWidth(), getHeight());
		// The stroke in progress; it goes into the bitmap when the finger lifts.
		canvas.drawPath(path, strokePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch is refused while the pad is disabled and until onSizeChanged has made the canvas.
		if (!isEnabled() || signCanvas == null) {
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A parent that scrolls must not take the stroke away.
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			path.reset();
			path.moveTo(x, y);
			addInk(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			// Replays the samples batched since the last move, so fast strokes stay smooth.
			for (int i = 0; i < event.getHistorySize(); i++) {
				lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			lineTo(x, y);
			break;
		case MotionEvent.ACTION_UP:
			// Ends the stroke at the finger; a tap leaves a dot (round cap).
			path.lineTo(x, y);
			addInk(x, y);
			// The finished stroke becomes part of the bitmap, and onDraw shows it from there.
			signCanvas.drawPath(path, strokePaint);
			path.reset();
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled stroke is kept as drawn so far, with no final point.
			signCanvas.drawPath(path, strokePaint);
			path.reset();
			break;
		default:
			// Other actions, such as extra fingers, are consumed but change nothing.
			return true;
		}
		invalidate();
		return true;
	}

	private void lineTo(float x, float y) {
		// Smooths the stroke through the midpoints of the touch samples.
		path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
		addInk(x, y);
	}

	private void addInk(float x, float y) {
		lastX = x;
		lastY = y;
		// Clamped to the pad, so a finger dragged outside cannot widen the ink past its edges.
		x = Math.max(0, Math.min(x, getWidth()));
		y = Math.max(0, Math.min(y, getHeight()));
		if (hasInk) {
			inkBounds.union(x, y);
		} else {
			inkBounds.set(x, y, x, y);
			hasInk = true;
		}
	}

	/** Sets the ink extent from the dark pixels of the bitmap, after a drawing was taken over. */
	private void findInk() {
		int w = signBitmap.getWidth();
		int h = signBitmap.getHeight();
		int[] row = new int[w];
		for (int y = 0; y < h; y++) {
			signBitmap.getPixels(row, 0, w, 0, y, w, 1);
			for (int x = 0; x < w; x++) {
				int c = row[x];
				// A pixel counts as ink when its channels average below 128. Pure black counts,
				// but the watermark's 20% black over white gives about 204 per channel and does
				// not. A re-loaded exported signature therefore keeps only its strokes as ink.
				if (Color.red(c) + Color.green(c) + Color.blue(c) < 3 * 128) {
					addInk(x, y);
				}
			}
		}
	}

	/** The contract number, centred in a width x height area. */
	private void drawWatermark(Canvas canvas, int width, int height) {
		if (contractNo.length() == 0) {
			return;
		}
		// Ascent is negative, so this centres the text box: with ascent -40 and descent 10, the
		// baseline sits 15 below the middle.
		float y = height / 2f - (watermarkPaint.descent() + watermarkPaint.ascent()) / 2;
		canvas.drawText(contractNo, width / 2f, y, watermarkPaint);
	}
}
