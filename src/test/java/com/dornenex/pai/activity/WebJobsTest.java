/*
 * Plays the page's part in the web module. It calls the upload bridge, sends confirm messages of
 * the form action@argument and calls the chrome client's prompt and confirm hooks directly, then
 * checks what the app shows, starts or stores. Each test opens its own page after webDevice has
 * run in setUp. Results between activities are handed over with receiveResult, and app exits are
 * checked through Exit.calls.
 */
package com.dornenex.pai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.dornenex.pai.AP;
import com.dornenex.pai.AppTestBase;
import com.dornenex.pai.R;
import com.dornenex.pai.server.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The web module's form upload, previews, prompt and in-page update; the page's part is played by the test. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { AppTestBase.Lens.class, AppTestBase.Exit.class })
public class WebJobsTest extends AppTestBase {

	@Before
	public void setUp() {
		webDevice();
	}

	@Test
	public void formUploadOpensTheNewCustomer() throws Exception {
		WVA wva = openPage();
		// Without @JavascriptInterface, current WebViews do not expose upload to page scripts.
		assertTrue(UploadBridge.class.getMethod("upload", String.class, String.class, String.class).isAnnotationPresent(JavascriptInterface.class));
		File photo = jpeg("id.jpg", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		// The path arrives URL-encoded, the name percent-encoded and the photo as a file path;
		// licence holds a value the upload must leave out, as asserted below.
		upload(wva.webView, "customer%2FaddCustomer", "customerName=%E5%B0%8F%E5%BA%97&identityCardFile1=" + photo + "&licence=点击预览");
		waitFor(() -> lastUrl(wva.webView).contains("customer/tomodify?cid="));
		// Keeps only the digits after cid=: a page address ending in tomodify?cid=12&pageNo=2
		// gives "12" and the key customer/12.
		AppServer.Form f = server.stored("customer/" + lastUrl(wva.webView).replaceAll(".*cid=(\\d+).*", "$1"));
		assertEquals("小店", f.fields.get("customerName"));
		assertTrue(f.files.containsKey("identityCardFile1"));
		assertFalse(f.fields.containsKey("licence"));
		assertTrue(lastUrl(wva.webView).endsWith("&pageNo=2"));
		// The loading layout must be hidden once the upload is done.
		assertEquals(View.GONE, wva.loadingLayout.getVisibility());
	}

	@Test
	public void formUploadAnswersLeadWhereTheyShould() {
		WVA wva = openPage();
		String cid = addCustomer(wva.webView);
		String list = "https://v.payagent.example/agentmobile/customer/customerList?" + AP.getLoginKey();
		// Success and an unknown cid both alert and lead to the customer list; a missing name
		// alerts and leaves the page where it was.
		upload(wva.webView, AppServer.ADD_CUSTOMER, "cid=" + cid + "&address=x");
		assertEquals(wva.getString(R.string.success_operation), alert());
		assertEquals(list, lastUrl(wva.webView));
		ShadowDialog.getLatestDialog().dismiss();
		// A marker address loaded first shows that a failed validation does not navigate.
		wva.webView.loadUrl("about:form");
		upload(wva.webView, AppServer.ADD_CUSTOMER, "address=x");
		assertEquals(wva.getString(R.string.failed_operation, "请填写商户名称"), alert());
		assertEquals("about:form", lastUrl(wva.webView));
		ShadowDialog.getLatestDialog().dismiss();
		upload(wva.webView, AppServer.ADD_CUSTOMER, "cid=999");
		assertEquals(wva.getString(R.string.failed_operation, "商户不存在"), alert());
		assertEquals(list, lastUrl(wva.webView));
		// A path the server does not take makes the upload answer FAILED to the page through a
		// javascript: URL and toast the upload failure text.
		upload(wva.webView, "customer/nothing", "a=b");
		waitFor(() -> lastUrl(wva.webView).equals("javascript:commitResponse('FAILED')"));
		// Formatting with an empty argument gives the message's fixed start; startsWith leaves
		// room for whatever the app puts in that place.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(wva.getString(R.string.upload_id_pic_fail, "")));
	}

	@Test
	public void previewsAndPagesOpen() throws Exception {
		WVA wva = openPage();
		String cid = addCustomer(wva.webView);
		confirm(wva.webView, "show_sign_pic@customer/" + cid + "/contract.png");
		EPP epp = Robolectric.buildActivity(EPP.class, nextForResult(wva).intent).setup().get();
		waitFor(() -> epp.imageView.getDrawable() != null);
		stroke(epp.imageView, .5f, .5f);
		// A tap on the preview closes it.
		assertTrue(epp.isFinishing());

		File photo = jpeg("shown.jpg", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		confirm(wva.webView, "show_img@" + photo);
		SIA sia = Robolectric.buildActivity(SIA.class, nextForResult(wva).intent).setup().get();
		assertNotNull(((ImageView) sia.findViewById(R.id.picture)).getDrawable());
		click(sia, R.id.sa_finish);
		assertTrue(sia.isFinishing());

		confirm(wva.webView, "open_page@http://v.payagent.example/agentmobile/help.html");
		HA ha = Robolectric.buildActivity(HA.class, nextForResult(wva).intent).setup().get();
		assertEquals("http://v.payagent.example/agentmobile/help.html", shadowOf((WebView) ha.findViewById(R.id.MMWeb)).getLastLoadedUrl());

		// a phone link opens the dialer and is not loaded in the page
		assertTrue(shadowOf(wva.webView).getWebViewClient().shouldOverrideUrlLoading(wva.webView, "tel:95500"));
		assertEquals(Intent.ACTION_DIAL, shadowOf(wva).getNextStartedActivity().getAction());
		assertFalse(lastUrl(wva.webView).startsWith("tel:"));
	}

	@Test
	public void promptAndConfirmAnswerAsTapped() {
		WVA wva = openPage();
		// A one-element array, because the lambda needs an effectively final variable; the
		// receiver stores whatever the prompt confirms.
		String[] typed = new String[1];
		shadowOf(wva.webView).getWebChromeClient().onJsPrompt(wva.webView, lastUrl(wva.webView), "数量", "1",
				new JsPromptResult(r -> typed[0] = ((JsPromptResult) r).getStringResult()));
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.promptinput)).setText("5");
		// The positive button takes the answer from promptinput, so the 5 typed there must reach
		// the page as "5".
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the work queued by the click run before the answer is read.
		idleFor(0);
		assertEquals("5", typed[0]);
		// cancel in a confirm dialog cancels the page's confirm and does not confirm it
		boolean[] confirmed = { false };
		JsResult answer = new JsResult(r -> confirmed[0] = r.getResult());
		shadowOf(wva.webView).getWebChromeClient().onJsConfirm(wva.webView, lastUrl(wva.webView), "确定删除吗？", answer);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(0);
		// Cancel marks the result as cancelled, and the receiver reads false.
		assertTrue(shadowOf(answer).wasCancelled());
		assertFalse(confirmed[0]);
	}

	/** Answers AU as the user does and hands its result back to the page. */
	private static void answerUpdate(WVA wva, String version, int button, int label) {
		// The part before '|' picks the dialog: with 1 the confirm button reads confirm_to_update
		// and cancelling keeps the app running; with 2 it reads update_now and cancelling exits.
		confirm(wva.webView, "check_version@" + version);
		IntentForResult asked = nextForResult(wva);
		AU au = Robolectric.buildActivity(AU.class, asked.intent).setup().get();
		assertEquals(au.getString(label), ((android.widget.Button) au.findViewById(R.id.confirmButton)).getText().toString());
		click(au, button);
		// Only the result code goes back, with no data intent.
		shadowOf(wva).receiveResult(asked.intent, shadowOf(au).getResultCode(), null);
	}

	@Test
	public void inPageUpdateOpensTheDownload() {
		WVA wva = openPage();
		answerUpdate(wva, "1|http://v.payagent.example/app.apk", R.id.confirmButton, R.string.confirm_to_update);
		// Confirming starts the apk address with ACTION_VIEW for a result and exits once.
		Intent view = nextForResult(wva).intent;
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://v.payagent.example/app.apk", view.getDataString());
		assertEquals(1, Exit.calls);
	}

	@Test
	public void inPageUpdateCancelExitsOnlyWhenForced() {
		WVA wva = openPage();
		answerUpdate(wva, "1|http://v.payagent.example/app.apk", R.id.cancelButton, R.string.confirm_to_update);
		assertNull(shadowOf(wva).getNextStartedActivityForResult());
		assertEquals(0, Exit.calls);
		answerUpdate(wva, "2|http://v.payagent.example/app.apk", R.id.cancelButton, R.string.update_now);
		assertNull(shadowOf(wva).getNextStartedActivityForResult());
		// Exit.calls counts over the whole test, so the 1 here comes from the second answer alone.
		assertEquals(1, Exit.calls);
	}
}
