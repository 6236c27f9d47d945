/*
 * Turns a bitmap into gray levels and then into black and white. All methods share static state:
 * loadPixels fills width, height and pixels, and toGrayscale rewrites pixels in place as 0–255
 * levels. The threshold methods read those levels, so process must run before adaptiveBinarize.
 * adaptiveBinarize works only on the stored pixels and just recycles its argument.
 */
package com.dornenex.pai.util;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapBinarizer {
	private static int width;
	private static int height;
	private static int[] pixels;

	/**
	 * Starts at the midpoint of the strip's range, e.g. min 40 and max 200 start at 120. Each pass
	 * sets the threshold to the average of the mean below it and the mean above it. Pixels equal
	 * to the threshold are left out. It repeats until the value stops changing.
	 */
	private static int iterativeThreshold(int minValue, int maxValue, int startX, int endX) {
		int oldThreshold;
		int newThreshold = (minValue + maxValue) / 2;
		do {
			int bgAmount = 0;
			int objectAmount = 0;
			double bgSum = 0;
			double objectSum = 0;
			oldThreshold = newThreshold;
			for (int i = startX; i < endX; i++) {
				for (int j = 0; j < height; j++) {
					int pixel = pixels[j * width + i];
					if (pixel < oldThreshold) {
						bgAmount++;
						bgSum += pixel;
					}
					if (pixel > oldThreshold) {
						objectAmount++;
						objectSum += pixel;
					}
				}
			}
			newThreshold = (int) (bgSum / bgAmount + objectSum / objectAmount) / 2;
		} while (oldThreshold != newThreshold);
		return newThreshold;
	}

	private static Bitmap toGrayscale() {
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				int pixel = pixels[j * width + i];
				int red = ((pixel & 0x00FF0000) >> 16);
				int green = ((pixel & 0x0000FF00) >> 8);
				int blue = ((pixel & 0x000000FF) >> 0);
				// Weighted luminance: red 200, green 100 and blue 50 give 60 + 59 + 5.5, truncated
				// to 124. Only the red channel of the packed gray color is stored, so pixels holds
				// plain levels.
				int rgb = (int) (0.3 * red + 0.59 * green + 0.11 * blue);
				rgb = 0xff000000 | (rgb << 16) | (rgb << 8) | rgb;
				pixels[j * width + i] = Color.red(rgb);
			}
		}
		Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		bm.setPixels(pixels, 0, width, 0, 0, width, height);
		return bm;
	}

	private static Bitmap binarize(int threshold, int startX, int endX) {
		for (int i = startX; i < endX; i++) {
			for (int j = 0; j < height; j++) {
				if (pixels[j * width + i] < threshold) {
					pixels[j * width + i] = Color.rgb(0, 0, 0);
				} else {
					pixels[j * width + i] = Color.rgb(255, 255, 255);
				}
			}
		}
		Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		bm.setPixels(pixels, 0, width, 0, 0, width, height);
		return bm;
	}

	public static Bitmap adaptiveBinarize(Bitmap src) {
		int pieceNum = 9;
		int threshold = 0;
		int[] minMax = new int[2];
		Bitmap bm = null;
		for (int i = 0; i < pieceNum; i++) {
			// With pieceNum 9 and width 90, strip 2 covers columns 20 to 29. Integer division
			// spreads any remainder, so the strips tile the width exactly.
			int startX = width * i / pieceNum;
			int endX = width * (i + 1) / pieceNum;
			findMinMax(minMax, startX, endX);
			threshold = iterativeThreshold(minMax[0], minMax[1], startX, endX);
			// Lowering the threshold by 21 makes more pixels white. Each call renders the whole
			// array, so the bitmap from the last strip holds every strip.
			bm = binarize(threshold - 21, startX, endX);
		}
		src.recycle();
		return bm;
	}

	private static void findMinMax(int[] store, int startX, int endX) {
		int minValue = 255;
		int maxValue = 0;
		for (int i = startX; i < endX; i++) {
			for (int j = 0; j < height; j++) {
				int pixel = pixels[j * width + i];
				if (pixel < minValue) {
					minValue = pixel;
				}
				if (pixel > maxValue) {
					maxValue = pixel;
				}
			}
		}
		store[0] = minValue;
		store[1] = maxValue;
	}

	public static void loadPixels(Bitmap src) {
		width = src.getWidth();
		height = src.getHeight();
		pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
	}

	public static Bitmap process(Bitmap src) {
		loadPixels(src);
		return toGrayscale();
	}
}
