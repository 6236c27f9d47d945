package com.dornenex.pai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.dornenex.pai.AP;
import com.dornenex.pai.ActivityStack;
import com.dornenex.pai.AppTestBase;
import com.dornenex.pai.AppUtils;
import com.dornenex.pai.R;
import com.dornenex.pai.server.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The web module's form upload, previews, prompt and in-page update; the page's part is played by the test. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { CameraJobsTest.Lens.class, WebJobsTest.Exit.class })
public class WebJobsTest extends AppTestBase {

	/** Plays the device's media store: a row per inserted picture, its file behind its Uri. */
	public static class Media extends ContentProvider {
		final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public synchronized Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
			return ContentUris.withAppendedId(uri, paths.size());
		}

		private synchronized String path(Uri uri) {
			return paths.get((int) ContentUris.parseId(uri) - 1);
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] { path(uri) });
			return c;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(new File(path(uri)), ParcelFileDescriptor.parseMode(mode));
		}

		/** scan_file: a file (arg) handed to another app, the camera, as a file:// Uri becomes one of the store's. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, arg);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
			return out;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	/** The process exit (ActivityStack.exit ends in System.exit): counted, as the tests' JVM goes on. */
	@Implements(ActivityStack.class)
	public static class Exit {
		static int calls;

		@Implementation
		protected void exit(Context ctx) {
			calls++;
		}
	}

	/** A logged-in device with a media store and free storage; nothing left over from another test. */
	static void device() {
		logIn("13800138000", "abc123");
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ShadowDialog.reset();
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// Photos are named by the second they are taken in: none from an earlier test may stand in for a new one.
		new File(AppUtils.spcdDir).mkdirs();
		for (File f : new File(AppUtils.spcdDir).listFiles(File::isFile)) {
			f.delete();
		}
		WVA.loading = false;
		WVA.cameraBusy = false;
		Exit.calls = 0;
	}

	static WVA openPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WVA.class).putExtra("url", "customer/toAdd");
		return Robolectric.buildActivity(WVA.class, intent).setup().get();
	}

	/** The page calls confirm(text). */
	static void confirm(WVA wva, String text) {
		shadowOf(wva.webView).getWebChromeClient().onJsConfirm(wva.webView, lastUrl(wva), text, new JsResult(r -> { }));
		idleFor(0);
	}

	/** The page calls LocalDevice.upload(url, orderNo, params). */
	static void upload(WVA wva, String url, String params) {
		((UploadBridge) shadowOf(wva.webView).getJavascriptInterface("LocalDevice")).upload(url, "2", params);
	}

	static String lastUrl(WVA wva) {
		return String.valueOf(shadowOf(wva.webView).getLastLoadedUrl());
	}

	/** Waits for the next activity started (for a result or not). */
	static IntentForResult next(Activity a) {
		IntentForResult[] next = new IntentForResult[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
		return next[0];
	}

	static String alert() {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	static void toastIs(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Writes a JPEG at the path, or under the storage root when the path is a bare name. */
	static File jpeg(String path, Bitmap bitmap) throws IOException {
		File f = path.startsWith("/") ? new File(path) : new File(Environment.getExternalStorageDirectory(), path);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** Adds a customer through the page's form; returns the cid the server gave. */
	static String addCustomer(WVA wva) {
		upload(wva, AppServer.ADD_CUSTOMER, "customerName=%E5%B0%8F%E5%BA%97");
		waitFor(() -> lastUrl(wva).contains("tomodify?cid="));
		return lastUrl(wva).replaceAll(".*cid=(\\d+).*", "$1");
	}

	/** A finger on the view: down at the first point, through the others, up at the last (fractions of its size). */
	static void stroke(View v, float... xy) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[i] * v.getWidth(), xy[i + 1] * v.getHeight(), 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2] * v.getWidth(), xy[xy.length - 1] * v.getHeight(), 0));
		idleFor(400);
	}

	@Before
	public void setUp() {
		device();
	}

	@Test
	public void formUploadOpensTheNewCustomer() throws Exception {
		WVA wva = openPage();
		assertTrue(UploadBridge.class.getMethod("upload", String.class, String.class, String.class).isAnnotationPresent(JavascriptInterface.class));
		File photo = jpeg("id.jpg", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		upload(wva, "customer%2FaddCustomer", "customerName=%E5%B0%8F%E5%BA%97&identityCardFile1=" + photo + "&licence=点击预览");
		waitFor(() -> lastUrl(wva).contains("customer/tomodify?cid="));
		AppServer.Form f = server.stored("customer/" + lastUrl(wva).replaceAll(".*cid=(\\d+).*", "$1"));
		assertEquals("小店", f.fields.get("customerName"));
		assertTrue(f.files.containsKey("identityCardFile1"));
		assertFalse(f.fields.containsKey("licence"));
		assertTrue(lastUrl(wva).endsWith("&pageNo=2"));
		assertEquals(View.GONE, wva.loadingLayout.getVisibility());
	}

	@Test
	public void formUploadAnswersLeadWhereTheyShould() {
		WVA wva = openPage();
		String cid = addCustomer(wva);
		String list = "http://v.payagent.example/agentmobile/customer/customerList?" + AP.getLoginKey();
		upload(wva, AppServer.ADD_CUSTOMER, "cid=" + cid + "&address=x");
		assertEquals(wva.getString(R.string.success_operation), alert());
		assertEquals(list, lastUrl(wva));
		ShadowDialog.getLatestDialog().dismiss();
		wva.webView.loadUrl("about:form");
		upload(wva, AppServer.ADD_CUSTOMER, "address=x");
		assertEquals(wva.getString(R.string.failed_operation, "请填写商户名称"), alert());
		assertEquals("about:form", lastUrl(wva));
		ShadowDialog.getLatestDialog().dismiss();
		upload(wva, AppServer.ADD_CUSTOMER, "cid=999");
		assertEquals(wva.getString(R.string.failed_operation, "商户不存在"), alert());
		assertEquals(list, lastUrl(wva));
		upload(wva, "customer/nothing", "a=b");
		waitFor(() -> lastUrl(wva).equals("javascript:commitResponse('FAILED')"));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(wva.getString(R.string.upload_id_pic_fail, "")));
	}

	@Test
	public void previewsAndPagesOpen() throws Exception {
		WVA wva = openPage();
		String cid = addCustomer(wva);
		confirm(wva, "show_sign_pic@customer/" + cid + "/contract.png");
		EPP epp = Robolectric.buildActivity(EPP.class, next(wva).intent).setup().get();
		waitFor(() -> epp.imageView.getDrawable() != null);
		stroke(epp.imageView, .5f, .5f);
		assertTrue(epp.isFinishing());

		File photo = jpeg("shown.jpg", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		confirm(wva, "show_img@" + photo);
		SIA sia = Robolectric.buildActivity(SIA.class, next(wva).intent).setup().get();
		assertNotNull(((ImageView) sia.findViewById(R.id.picture)).getDrawable());
		click(sia, R.id.sa_finish);
		assertTrue(sia.isFinishing());

		confirm(wva, "open_page@http://v.payagent.example/agentmobile/help.html");
		HA ha = Robolectric.buildActivity(HA.class, next(wva).intent).setup().get();
		assertEquals("http://v.payagent.example/agentmobile/help.html", shadowOf((WebView) ha.findViewById(R.id.MMWeb)).getLastLoadedUrl());
	}

	@Test
	public void promptReturnsWhatIsTyped() {
		WVA wva = openPage();
		String[] typed = new String[1];
		shadowOf(wva.webView).getWebChromeClient().onJsPrompt(wva.webView, lastUrl(wva), "数量", "1",
				new JsPromptResult(r -> typed[0] = ((JsPromptResult) r).getStringResult()));
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.promptinput)).setText("5");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(0);
		assertEquals("5", typed[0]);
	}

	/** Answers AU as the user does and hands its result back to the page. */
	private static void answerUpdate(WVA wva, String version, int button, int label) {
		confirm(wva, "check_version@" + version);
		IntentForResult asked = next(wva);
		AU au = Robolectric.buildActivity(AU.class, asked.intent).setup().get();
		assertEquals(au.getString(label), ((android.widget.Button) au.findViewById(R.id.confirmButton)).getText().toString());
		click(au, button);
		shadowOf(wva).receiveResult(asked.intent, shadowOf(au).getResultCode(), null);
	}

	@Test
	public void inPageUpdateOpensTheDownload() {
		WVA wva = openPage();
		answerUpdate(wva, "1|http://v.payagent.example/app.apk", R.id.confirmButton, R.string.confirm_to_update);
		Intent view = next(wva).intent;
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
		assertEquals(1, Exit.calls);
	}
}
