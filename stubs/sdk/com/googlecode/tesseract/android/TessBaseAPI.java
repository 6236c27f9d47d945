package com.googlecode.tesseract.android;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the tess-two OCR library, handing on to the tesseract program (Debian's
 * tesseract-ocr): init takes datapath/tessdata/&lt;lang&gt;.traineddata as tesseract does,
 * setImage writes the bitmap's pixels to a temporary PNG, getUTF8Text runs tesseract on it.
 */
public class TessBaseAPI {
	private File tessdata;
	private String lang;
	private File image;

	/** False when datapath/tessdata/&lt;lang&gt;.traineddata does not exist. */
	public boolean init(String datapath, String lang) {
		File dir = new File(datapath, "tessdata");
		// A datapath without a tessdata folder also just gives false here, where tess-two's init
		// throws IllegalArgumentException for it.
		if (!new File(dir, lang + ".traineddata").isFile()) {
			return false;
		}
		this.tessdata = dir;
		this.lang = lang;
		return true;
	}

	public void setImage(Bitmap bitmap) {
		clear();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(0, 0, width, height, pixels, 0, width);
		try {
			image = File.createTempFile("tess", ".png");
			ImageIO.write(img, "png", image);
		} catch (Exception e) {
			clear();
		}
	}

	/** The recognised text, trimmed; "" when not initialised, no image, or tesseract fails. */
	public String getUTF8Text() {
		if (tessdata == null || image == null) {
			return "";
		}
		try {
			Process p = new ProcessBuilder("tesseract", image.getPath(), "stdout",
					"--tessdata-dir", tessdata.getPath(), "-l", lang)
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = p.getInputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			in.close();
			return p.waitFor() == 0 ? out.toString("UTF-8").trim() : "";
		} catch (Exception e) {
			return "";
		}
	}

	/** Drops the image. */
	public void clear() {
		if (image != null) {
			image.delete();
			image = null;
		}
	}

	/** Drops the image and the language data. */
	public void end() {
		clear();
		tessdata = null;
		lang = null;
	}
}
