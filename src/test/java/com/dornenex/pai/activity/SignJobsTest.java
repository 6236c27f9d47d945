/*
 * Runs contract signing from the page's request to what the server stores. Each test has the page
 * opened in setUp ask for a signature, then builds the requested activity from the intent that
 * request started. Uploads are read back with server.stored under "sign/" plus the contract
 * number, which gives null when nothing arrived.
 */
package com.dornenex.pai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.dornenex.pai.AppTestBase;
import com.dornenex.pai.R;
import com.dornenex.pai.server.AppServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;

/** Signing a customer's contract (EP, its full-screen pad ESFS and view EPFS) and the confirmation photo (EPTP). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { AppTestBase.Lens.class, AppTestBase.Exit.class })
public class SignJobsTest extends AppTestBase {
	private WVA wva;
	private String cid;

	@Before
	public void setUp() {
		webDevice();
		wva = openPage();
		// The customer is added through this page's web view, so openPage must come first.
		cid = addCustomer(wva.webView);
	}

	/** The page asks to sign a contract of the customer; EP opens and shows the contract the server keeps. */
	private EP signPage(String contractNo) {
		// Action, image path, customer number and contract number are joined by '@': with cid 7
		// and contract HT7 the message reads sign_contract@customer/7/contract.png@7@HT7.
		confirm(wva.webView, "sign_contract@customer/" + cid + "/contract.png@" + cid + "@" + contractNo);
		EP ep = Robolectric.buildActivity(EP.class, nextForResult(wva).intent).setup().get();
		waitFor(() -> ((ImageView) ep.findViewById(R.id.es_img_01)).getDrawable() != null);
		return ep;
	}

	// A multi-point stroke; unlike the one-point stroke in saveWantsASignatureAndASigner, it is
	// enough for saving to succeed.
	private static void signName(View pad) {
		stroke(pad, .2f, .3f, .4f, .7f, .6f, .3f, .8f, .7f);
	}

	@Test
	public void signatureGoesUpWithTheContract() {
		EP ep = signPage("HT" + cid);
		signName(ep.signView);
		click(ep, R.id.txt_save_pai);
		toastIs(ep.getString(R.string.es_submit_succ));
		assertTrue(ep.isFinishing());
		AppServer.Form f = server.stored("sign/HT" + cid);
		assertEquals(cid, f.fields.get("customerNo"));
		assertTrue(f.files.containsKey("fileQm"));
	}

	@Test
	public void saveWantsASignatureAndASigner() {
		EP ep = signPage("HT" + cid);
		click(ep, R.id.txt_save_pai);
		toastIs(ep.getString(R.string.toast_signature_missing));
		stroke(ep.signView, .5f, .5f);
		// After a one-point stroke, saving no longer reports a missing signature but a missing
		// signer.
		click(ep, R.id.btn_save_pai);
		toastIs(ep.getString(R.string.toast_signer_missing));
		signName(ep.signView);
		// Cancel clears the pad: the next save is back to the missing-signature toast, even though
		// a full signature was drawn before it.
		click(ep, R.id.btn_cancel_pai);
		click(ep, R.id.txt_save_pai);
		toastIs(ep.getString(R.string.toast_signature_missing));
		assertNull(server.stored("sign/HT" + cid));
	}

	@Test
	public void tapOnTheContractShowsItFullScreen() {
		EP ep = signPage("HT" + cid);
		// Done twice, to show the full-screen view can be asked for again after the first one.
		for (int i = 0; i < 2; i++) {
			stroke(ep.findViewById(R.id.es_img_01), .5f, .5f);
			EPFS full = Robolectric.buildActivity(EPFS.class, nextForResult(ep).intent).setup().get();
			waitFor(() -> ((ImageView) full.findViewById(R.id.imageView1)).getDrawable() != null);
		}
	}

	@Test
	public void fullScreenSignatureComesBackToBeSaved() {
		EP ep = signPage("HT" + cid);
		click(ep, R.id.es_to_full_screen);
		IntentForResult asked = nextForResult(ep);
		assertEquals("HT" + cid, asked.intent.getStringExtra("contractNo"));
		ESFS pad = Robolectric.buildActivity(ESFS.class, asked.intent).setup().get();
		signName(pad.findViewById(R.id.fs_sign));
		click(pad, R.id.fs_apply);
		// Robolectric does not pass results between activities, so the pad's result code and
		// intent are handed to the page by hand.
		shadowOf(ep).receiveResult(asked.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
		// Nothing was drawn on the page's own pad, so this save can succeed only with the
		// signature returned from full screen.
		click(ep, R.id.btn_save_pai);
		toastIs(ep.getString(R.string.es_submit_succ));
		assertNotNull(server.stored("sign/HT" + cid));
	}

	@Test
	public void uploadFailuresAreReported() throws Exception {
		EP ep = signPage("HT0");
		signName(ep.signView);
		click(ep, R.id.txt_save_pai);
		toastIs("合同不存在");
		assertTrue(ep.isFinishing());
		// A server whose reply is no JSON, then one that refuses with a JSON message.
		String[] reply = { "200", "OK" };
		// Both are opened before pointAt, because signPage waits for the contract image, which the
		// second server would not serve.
		EP again = signPage("HT" + cid);
		EP refused = signPage("HT" + cid);
		// Answers every request with reply's status and body; reply is an array because the lambda
		// needs an effectively final variable, yet its elements change between steps.
		HttpServer other = pointAt(ex -> {
			ex.getRequestBody().readAllBytes();
			byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			ex.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		try {
			signName(again.signView);
			click(again, R.id.txt_save_pai);
			// A 200 answer whose body is not JSON gives the generic error string and finishes the
			// activity.
			toastIs(again.getString(R.string.error234));
			assertTrue(again.isFinishing());
			reply[0] = "403";
			// A 403 whose JSON body carries showMsg: that text becomes the toast, as with HT0
			// above.
			reply[1] = "{\"showMsg\":\"合同不存在\"}";
			signName(refused.signView);
			click(refused, R.id.txt_save_pai);
			toastIs("合同不存在");
		} finally {
			backTo(other);
		}
	}

	@Test
	public void confirmationPhotoGoesUpWithTheSignature() throws Exception {
		File sign = jpeg("sign.jpg", Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EPTP.class).putExtra("customerNo", cid)
				.putExtra("contractNo", "HT" + cid).putExtra("esFilePath", sign.getPath());
		EPTP tp = Robolectric.buildActivity(EPTP.class, intent).setup().get();
		click(tp, R.id.txt_save_pai);
		toastIs(tp.getString(R.string.toast_camera_missing));
		click(tp, R.id.take_photo_button);
		IntentForResult asked = nextForResult(tp);
		// "output" is the value of MediaStore.EXTRA_OUTPUT; the test writes the photo to that Uri
		// itself, as a camera app would.
		Uri output = asked.intent.getParcelableExtra("output");
		try (OutputStream out = tp.getContentResolver().openOutputStream(output)) {
			// 1200x1600 at quality 90, wider than the uploaded copy may be, as the last assertion
			// shows.
			Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(tp).receiveResult(asked.intent, Activity.RESULT_OK, null);
		idleFor(0);
		assertEquals(View.GONE, tp.findViewById(R.id.image_status).getVisibility());
		click(tp, R.id.txt_save_pai);
		toastIs(tp.getString(R.string.es_submit_succ));
		assertEquals(Activity.RESULT_OK, shadowOf(tp).getResultCode());
		AppServer.Form f = server.stored("sign/HT" + cid);
		assertEquals(Set.of("fileQm", "fileConfirm"), f.files.keySet());
		byte[] photo = f.files.get("fileConfirm");
		assertTrue(BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth() < 1200);
	}
}
