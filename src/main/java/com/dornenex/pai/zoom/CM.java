/*
 * Draws a dim layer with a clear, white-framed window over the camera preview. Whenever the view
 * is resized, the window's size is worked out from the view size and the static mode in color.
 * onDraw then paints the dim layer around that window.
 */
package com.dornenex.pai.zoom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Camera mask: dims the preview outside a clear window the card is held in. PhotoSaver crops the
 * picture to the window.
 */
public class CM extends View {

	/**
	 * Set by CA before inflating: Color.RED means no mask; otherwise 65536 + the card mode (0 bank
	 * card, 1 ID card).
	 */
	public static int color;

	// The clear window, in view pixels.
	Rect windowRect = new Rect();

	private final Paint dimPaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CM(Context context, AttributeSet attrs) {
		super(context, attrs);
		dimPaint.setColor(0x99000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	/**
	 * A bank card is shaped like the card (85.6 x 54 mm) and fills 70% of the height; for an ID
	 * card the window is the strip of the 18-digit number, which is all the on-device recognition
	 * reads.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int width;
		int height;
		// Only the value 65537 takes the number strip; every other value gets the card-shaped
		// window. On a view 1080 wide the strip is 864 x 108.
		if (color - 65536 == 1) {
			width = w * 4 / 5;
			height = width / 8;
		} else {
			height = h * 7 / 10;
			width = height * 856 / 540;
			// The window is capped at 90% of the width. On 1080 x 1920, a height of 1344 gives a
			// width of 2130, so the window becomes 972 x 613.
			if (width > w * 9 / 10) {
				width = w * 9 / 10;
				height = width * 540 / 856;
			}
		}
		windowRect.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Four bands that meet but never overlap, so no area is dimmed twice and made darker.
		canvas.drawRect(0, 0, w, windowRect.top, dimPaint);
		canvas.drawRect(0, windowRect.bottom, w, h, dimPaint);
		canvas.drawRect(0, windowRect.top, windowRect.left, windowRect.bottom, dimPaint);
		canvas.drawRect(windowRect.right, windowRect.top, w, windowRect.bottom, dimPaint);
		canvas.drawRect(windowRect, framePaint);
	}
}
