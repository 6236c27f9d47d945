/*
 * Exercises the web page screen's photo commands. A command sent through confirm opens a sample
 * dialog, then either the camera screen or the album. The resulting path or number comes back to
 * the page as a javascript: callback URL. shoot paints the text to be photographed into
 * Lens.scene, presses the shutter and hands the camera's result back to the page screen by hand.
 * picture reads the path out of the callback and checks that it decodes. Native graphics mode and
 * a fixed 800x480 landscape screen make the bitmaps real and their sizes stable.
 */
package com.dornenex.pai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.dornenex.pai.AppTestBase;
import com.dornenex.pai.AppUtils;
import com.dornenex.pai.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Photos and card numbers for the web module's pages: the sample dialog, the camera (CA) and the album. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { AppTestBase.Lens.class, AppTestBase.Exit.class }, qualifiers = "w800dp-h480dp-land")
public class CameraJobsTest extends AppTestBase {

	@Before
	public void setUp() {
		webDevice();
	}

	/** Opens CA as WVA asks, holds dark text on white before the camera, presses the shutter and hands CA's result to WVA. */
	private static void shoot(WVA wva, String text) {
		IntentForResult asked = nextForResult(wva);
		CA ca = Robolectric.buildActivity(CA.class, new Intent(asked.intent)).setup().get();
		// The scene is the same size as drawView, so the text sits where that view shows it.
		int w = ca.drawView.getWidth();
		Lens.scene = Bitmap.createBitmap(w, ca.drawView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(Lens.scene);
		c.drawColor(Color.WHITE);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The text is scaled to 55% of the scene width. For example, a 12 px size that measures
		// 100 px, with w = 800, becomes 12 × 800 × 0.55 / 100 = 52.8 px and then measures about
		// 440 px.
		p.setTextSize(p.getTextSize() * w * 0.55f / p.measureText(text));
		p.setTextAlign(Paint.Align.CENTER);
		// Putting the baseline a third of the text size below the centre keeps the glyphs roughly
		// centred vertically.
		c.drawText(text, w / 2f, ca.drawView.getHeight() / 2f + p.getTextSize() / 3, p);
		click(ca, R.id.back_button);
		// The capture finishes asynchronously, so the test waits for CA to finish before reading
		// its result.
		waitFor(ca::isFinishing);
		ShadowActivity sa = shadowOf(ca);
		// A Robolectric-built activity's result does not reach its caller by itself, so it is
		// passed to WVA here.
		shadowOf(wva).receiveResult(asked.intent, sa.getResultCode(), sa.getResultIntent());
	}

	/** The picture path the page got through picCallBack, after checking the mode it got with it. */
	private static String picture(WVA wva, String mode) {
		waitFor(() -> lastUrl(wva.webView).startsWith("javascript:picCallBack("));
		assertTrue(lastUrl(wva.webView).endsWith("','" + mode + "')"));
		// The pattern keeps the first quoted argument. For example,
		// "javascript:picCallBack('/a/b.jpg','file4')" gives "/a/b.jpg".
		String path = lastUrl(wva.webView).replaceAll("javascript:picCallBack\\('(.*)','.*", "$1");
		assertNotNull(BitmapFactory.decodeFile(path));
		return path;
	}

	@Test
	public void cameraPhotoReachesPage() throws Exception {
		WVA wva = openPage();
		// The text after @ is the mode, which the page gets back as the callback's second
		// argument.
		confirm(wva.webView, "open_camera@file4");
		Dialog sample = ShadowDialog.getLatestDialog();
		assertEquals("身份证正面样例", ((TextView) sample.findViewById(R.id.sample_point)).getText().toString());
		sample.findViewById(R.id.used_camera_Btn).performClick();
		// photos are named by the second: a new one replaces an older one of that name
		for (int second = 0; second < 10; second++) {
			// Each of the next ten seconds' names gets a one-byte file, so whichever second names
			// the shot, that file already exists and must be overwritten. The decode check in
			// picture fails if the stub stays.
			Files.write(Paths.get(AppUtils.spcdDir + DateFormat.format("yyyy-MM-dd_kk.mm.ss", System.currentTimeMillis() + second * 1000L) + ".jpg"), new byte[] { 1 });
		}
		shoot(wva, "ID");
		assertTrue(picture(wva, "file4").contains("/lefu-pai/spcd/"));
		assertFalse(sample.isShowing());
	}

	@Test
	public void albumPhotoReachesPage() throws Exception {
		WVA wva = openPage();
		confirm(wva.webView, "open_camera@file1");
		ShadowDialog.getLatestDialog().findViewById(R.id.idcard_recapture_Btn).performClick();
		IntentForResult asked = nextForResult(wva);
		assertEquals(Intent.ACTION_PICK, asked.intent.getAction());
		// the whole photo, scaled toward 770 x 1024 and turned upright by its orientation tag
		File chosen = jpeg("chosen.jpg", Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888));
		ExifInterface exif = new ExifInterface(chosen.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		shadowOf(wva).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
		String path = picture(wva, "file1");
		assertTrue(path.endsWith("choose.jpg"));
		Bitmap saved = BitmapFactory.decodeFile(path);
		// Turned upright, 1600x1200 becomes 1200x1600. Scaling to width 770 gives height 1600 ×
		// 770 / 1200 ≈ 1026.7, which comes out as 1027.
		assertEquals(770, saved.getWidth());
		assertEquals(1027, saved.getHeight());
		// a chosen file that is no picture gives the page no path and leaves no empty picture
		File note = new File(chosen.getParent(), "note.jpg");
		Files.write(note.toPath(), "no picture".getBytes());
		new File(path).delete();
		// Blanking the page means the next callback URL cannot be confused with the earlier one.
		wva.webView.loadUrl("about:blank");
		shadowOf(wva).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(note)));
		waitFor(() -> lastUrl(wva.webView).equals("javascript:picCallBack('','file1')"));
		assertFalse(new File(path).exists());
	}

	@Test
	public void idCardNumberReadOnDevice() throws Exception {
		// The app's own start places the OCR data it ships.
		Robolectric.buildActivity(UIappstart.class).setup();
		WVA wva = openPage();
		confirm(wva.webView, "identifyImg@1@customer/identifyImg@identityCardFile1");
		shoot(wva, "440304198506123412");
		// The digits are read on the device and returned with type 1, the type given in the
		// command.
		waitFor(() -> lastUrl(wva.webView).equals("javascript:identifyImgCallBack('440304198506123412','1');"));
		// A number whose check digit is wrong is refused (photos are named by the second they are taken in).
		long second = System.currentTimeMillis() / 1000;
		// The test waits for the next second, so the second shot gets its own file name.
		waitFor(() -> System.currentTimeMillis() / 1000 > second);
		confirm(wva.webView, "identifyImg@1@customer/identifyImg@identityCardFile1");
		shoot(wva, "440304198506123413");
		// Only the last digit differs, which breaks the check digit, so an alert reports the
		// number instead of calling the page back.
		assertEquals(wva.getString(R.string.parse_id_fail, "440304198506123413"), alert());
	}

	@Test
	public void bankCardNumberReadByServer() {
		WVA wva = openPage();
		confirm(wva.webView, "identifyImg@0@customer/identifyImg@bankCardFile");
		shoot(wva, "6222 0212 3456 7890");
		// The server's answer has the spaces removed.
		waitFor(() -> lastUrl(wva.webView).equals("javascript:identifyImgCallBack('6222021234567890','0');"));
		assertEquals(View.GONE, wva.loadingLayout.getVisibility());
	}

	@Test
	public void bankCardOfflineLeavesNoMask() {
		WVA wva = openPage();
		// With no active network, the bank card request cannot be sent.
		shadowOf((ConnectivityManager) wva.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		confirm(wva.webView, "identifyImg@0@customer/identifyImg@bankCardFile");
		shoot(wva, "6222 0212 3456 7890");
		idleFor(100);
		assertEquals(wva.getString(R.string.error_service, wva.getString(R.string.error_netWork)), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, wva.loadingLayout.getVisibility());
		// Both the loading layout and the WVA.loading flag are cleared after the failure, so no
		// mask stays over the page.
		assertFalse(WVA.loading);
	}
}
