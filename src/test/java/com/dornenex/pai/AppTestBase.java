/*
 * Shared base for the app's Robolectric tests. It runs one AppServer per test class, passes its
 * address in the pai.server system property, and gives helpers that drive screens and wait on the
 * main looper while the app's threads talk to the server. The nested shadows and the Media
 * provider take the place of the tab framework, camera, process exit and media store. webDevice
 * and openPage set up the web module's screen for its tests.
 */
package com.dornenex.pai;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.dornenex.pai.activity.UILogin;
import com.dornenex.pai.activity.UINavi;
import com.dornenex.pai.activity.UISubMain;
import com.dornenex.pai.activity.UploadBridge;
import com.dornenex.pai.activity.WVA;
import com.dornenex.pai.server.AppServer;
import com.dornenex.pai.util.CommonUtils;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the server stand-in once per test class and points the app at it; the helpers and stand-ins the tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** The server's demo user (password abc123, user type 1). */
	protected static final String DEMO = "13800138000";

	/**
	 * Static, so every test of the class shares it; pointAt and backTo swap the property away from
	 * it and back.
	 */
	protected static AppServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new AppServer();
		server.start();
		System.setProperty("pai.server", server.baseUrl());
	}

	/** The app keeps its dialogs and toast in statics, which outlive a test's windows: each test starts without them, as a new process would. */
	@Before
	public void forgetDialogs() {
		for (String field : new String[] { "progressDialog", "loadingDialog", "alertDialog", "toast" }) {
			// Set by reflection, so renaming one of these fields makes every test fail here.
			ReflectionHelpers.setStaticField(CommonUtils.class, field, null);
		}
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
		// Cleared so the next class does not reach a stopped server.
		System.clearProperty("pai.server");
	}

	/** Starts another server on this machine that answers every call with the handler and points the app at it; backTo ends it. */
	protected static HttpServer pointAt(HttpHandler answer) throws IOException {
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The root context receives every path.
		other.createContext("/", answer);
		other.start();
		System.setProperty("pai.server", "http://127.0.0.1:" + other.getAddress().getPort());
		return other;
	}

	/** Stops the other server and points the app back at the stand-in. */
	protected static void backTo(HttpServer other) {
		// The property is reset first, so nothing new reaches the other server while it stops.
		// stop(0) does not wait for open exchanges.
		System.setProperty("pai.server", server.baseUrl());
		other.stop(0);
	}

	/** Runs the main looper, its clock keeping pace, while the app's own threads talk to the server, until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		// The condition is checked before any wait, so one already true returns at once. The
		// deadline is 20 s of wall time.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// Each 20 ms of real sleep is matched by 20 ms of looper time, so posted delays and
			// timeouts fall due as on a device.
			idleFor(20);
		}
	}

	protected static void idleFor(long ms) {
		// Runs every main-looper task that falls due within ms, advancing the simulated clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		v.performClick();
		// Runs whatever the click posted before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Waits for a toast and returns its text. */
	protected static String toast() {
		// Any toast counts, including one shown earlier in the test.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the latest toast says this (on timeout, fails showing what it says). */
	protected static void toastIs(String expected) {
		try {
			waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		} catch (AssertionError e) {
			// Puts the expected and actual texts in the failure instead of a bare time-out.
			assertEquals(expected, ShadowToast.getTextOfLatestToast());
		}
	}

	/** Waits for an alert dialog to show and returns its message. */
	protected static String alert() {
		// The type check also rules out null before any dialog exists.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	/** Waits for the activity to start another one and returns that intent. */
	protected static Intent nextStarted(Activity a) {
		Intent[] next = new Intent[1];
		// The array lets the lambda hand out what it took. getNextStartedActivity removes the
		// intent it returns, so each call moves on to the next one.
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for the next activity started (for a result or not), with its request code. */
	protected static IntentForResult nextForResult(Activity a) {
		IntentForResult[] next = new IntentForResult[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
		return next[0];
	}

	/** Says whether the app has started an activity of the class since last asked, passing over others (the home page's notice pop-ups). */
	protected static boolean opened(Class<?> cls) {
		boolean found = false;
		// Drains the whole queue, so a second call only sees later starts; found stays true once
		// any match is seen.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			found |= next.getComponent().getClassName().equals(cls.getName());
		}
		return found;
	}

	protected static void assertOpens(Intent i, Class<?> screen, String title, String url) {
		assertEquals(screen.getName(), i.getComponent().getClassName());
		assertEquals(title, i.getStringExtra("title"));
		assertEquals(url, i.getStringExtra("url"));
	}

	/** Logs in through the login screen as the user would. */
	protected static void logIn(String phone, String password) {
		UILogin login = Robolectric.buildActivity(UILogin.class).setup().get();
		type(login, R.id.login_phone_input, phone);
		type(login, R.id.password_input, password);
		click(login, R.id.landing);
		// Times out unless the login leads to another screen.
		nextStarted(login);
	}

	/** Opens the home page and waits until it has learnt the user's real-name status from the server. */
	protected static UISubMain homeKnows(String status) {
		UISubMain main = Robolectric.buildActivity(UISubMain.class).setup().get();
		// Compared in this order, so a null status does not throw.
		waitFor(() -> status.equals(AP.realNameStatus));
		return main;
	}

	/**
	 * Kept so tests can drive the tab screen's lifecycle after home returns.
	 */
	protected static ActivityController<UINavi> tabs;

	/** Logs in, opens the tabs and waits for the home tab's info from the server (the class runs with the tab shadows below). */
	protected static UISubMain home(String phone) {
		logIn(phone, "abc123");
		tabs = Robolectric.buildActivity(UINavi.class).setup();
		// The local manager's current activity is the open tab's, here the home page.
		UISubMain home = (UISubMain) tabs.get().getLocalActivityManager().getCurrentActivity();
		// Reads the private field result by reflection, so renaming it breaks this wait.
		waitFor(() -> ReflectionHelpers.getField(home, "result") != null);
		return home;
	}

	// Robolectric's own TabActivity, TabHost and TabSpec shadows are fakes that never start the tabs' activities (getTabHost
	// even returns a TabHost outside the layout, whose getCurrentView is null). These shadows hand every call on to the
	// framework, so TabActivity's LocalActivityManager starts each tab's activity as on a device.
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {}

	/** ActivityThread asks this when it launches a tab's activity; Robolectric's package manager cannot answer it. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority")
	public static class NoSandbox {
		@Implementation
		public static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** The phone has an SD card. */
	protected static void sdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Runs r with System.exit refused, so the JVM lives on; returns the status the app asked to end the process with, or -1. */
	protected static int exitStatus(Runnable r) {
		int[] status = { -1 };
		SecurityManager old = System.getSecurityManager();
		// Every permission is allowed, so installing and later restoring the manager both work;
		// only exit is refused.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int s) {
				// System.exit(3) gives 3; the throw unwinds r back to the catch below.
				status[0] = s;
				throw new SecurityException("exit refused");
			}
		});
		try {
			r.run();
		} catch (SecurityException e) {
			// the app's own exit, refused
		} finally {
			// Restored whatever r did.
			System.setSecurityManager(old);
		}
		return status[0];
	}

	/** Plays the device's media store: a row per inserted picture, its file behind its Uri. */
	public static class Media extends ContentProvider {
		/**
		 * Index i holds the picture with id i + 1.
		 */
		final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public synchronized Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
			// The first insert gets id 1 and the second id 2.
			return ContentUris.withAppendedId(uri, paths.size());
		}

		private synchronized String path(Uri uri) {
			// An id that was never inserted indexes past the list and throws.
			return paths.get((int) ContentUris.parseId(uri) - 1);
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(columns);
			// The row holds only the path, so the query must ask for exactly one column.
			c.addRow(new Object[] { path(uri) });
			return c;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// Opens the real file behind the id in the mode asked for.
			return ParcelFileDescriptor.open(new File(path(uri)), ParcelFileDescriptor.parseMode(mode));
		}

		/** scan_file: a file (arg) handed to another app, the camera, as a file:// Uri becomes one of the store's. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, arg);
			Bundle out = new Bundle();
			// The method name is not checked, so every call inserts.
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
			// Every entry is reported as a JPEG.
			return "image/jpeg";
		}
	}

	/** The camera: the shutter hands over the JPEG of the scene the test put before it. */
	@Implements(Camera.class)
	public static class Lens extends ShadowCamera {
		/**
		 * Must be set before the shutter is pressed.
		 */
		public static Bitmap scene;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			scene.compress(Bitmap.CompressFormat.JPEG, 95, out);
			// Called at once with a null camera. CP.onPictureTaken does not use its camera
			// argument, so its checks and the PhotoListener run within save. The shutter and raw
			// callbacks are never called.
			jpeg.onPictureTaken(out.toByteArray(), null);
		}
	}

	/** The process exit (ActivityStack.exit ends in System.exit): counted, as the tests' JVM goes on. */
	@Implements(ActivityStack.class)
	public static class Exit {
		public static int calls;

		@Implementation
		protected void exit(Context ctx) {
			// Counts the call instead of ending the process; webDevice resets the count.
			calls++;
		}
	}

	/** A logged-in device with a media store and free storage for the web module's pages; nothing left over from another test. */
	protected static void webDevice() {
		logIn(DEMO, "abc123");
		// The login's own screen start and any earlier dialog are dropped, so the test sees only
		// what follows.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		ShadowDialog.reset();
		// Registers Media under the media store's authority, so media calls made through a
		// ContentResolver reach it.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		sdCard();
		// 100000 blocks total, free and available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		// Photos are named by the second they are taken in: none from an earlier test may stand in for a new one.
		new File(AppUtils.spcdDir).mkdirs();
		// Only files are removed; folders under it stay.
		for (File f : new File(AppUtils.spcdDir).listFiles(File::isFile)) {
			f.delete();
		}
		// Static flags of the web screen, reset to how a new process starts them.
		WVA.loading = false;
		WVA.cameraBusy = false;
		Exit.calls = 0;
	}

	protected static WVA openPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WVA.class).putExtra("url", "customer/toAdd");
		// The url extra is relative; setup creates, starts and resumes WVA.
		return Robolectric.buildActivity(WVA.class, intent).setup().get();
	}

	protected static String lastUrl(WebView page) {
		// String.valueOf turns no loaded page into "null", so callers can use contains without a
		// null check.
		return String.valueOf(shadowOf(page).getLastLoadedUrl());
	}

	/** The page calls confirm(text). */
	protected static void confirm(WebView page, String text) {
		shadowOf(page).getWebChromeClient().onJsConfirm(page, lastUrl(page), text, new JsResult(r -> { }));
		// The JsResult answer is ignored; idleFor(0) runs the tasks already due.
		idleFor(0);
	}

	/** The page calls LocalDevice.upload(url, orderNo, params). */
	protected static void upload(WebView page, String url, String params) {
		((UploadBridge) shadowOf(page).getJavascriptInterface("LocalDevice")).upload(url, "2", params);
	}

	/** Adds a customer through the page's form; returns the cid the server gave. */
	protected static String addCustomer(WebView page) {
		upload(page, AppServer.ADD_CUSTOMER, "customerName=%E5%B0%8F%E5%BA%97");
		// Waits for the page to load the edit page of the new customer.
		waitFor(() -> lastUrl(page).contains("tomodify?cid="));
		// From .../tomodify?cid=17&x=1 this yields 17.
		return lastUrl(page).replaceAll(".*cid=(\\d+).*", "$1");
	}

	/** Writes a JPEG at the path, or under the storage root when the path is a bare name. */
	protected static File jpeg(String path, Bitmap bitmap) throws IOException {
		// A path starting with / is taken as absolute.
		File f = path.startsWith("/") ? new File(path) : new File(Environment.getExternalStorageDirectory(), path);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** A finger on the view: down at the first point, through the others, up at the last (fractions of its size). */
	protected static void stroke(View v, float... xy) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			// stroke(v, 0.1f, 0.5f, 0.9f, 0.5f) on a 500 x 200 view goes down at (50, 100), moves
			// to (450, 100) and lifts there.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// All events share one timestamp.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[i] * v.getWidth(), xy[i + 1] * v.getHeight(), 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2] * v.getWidth(), xy[xy.length - 1] * v.getHeight(), 0));
		// 400 ms of looper time lets posted redraws and timers run.
		idleFor(400);
	}
}
