/*
 * Drives the Me tab, the version check, the update screen and the share screen through Robolectric
 * against the test server from AppTestBase. Each test starts the app with startHome, which sets
 * the demo user's real-name status on the server before splash and login so that the home page
 * loads it. Later steps build activities directly and catch the intents the app starts through
 * started. Server values such as the latest version are set before building the screen that asks
 * for them, since that screen reads them when it runs.
 */
package com.dornenex.pai.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dornenex.pai.AppTestBase;
import com.dornenex.pai.AppUtils;
import com.dornenex.pai.R;
import com.dornenex.pai.net.JsonResultParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

/** The Me tab, the update check, download and install, and sharing. */
public class MeJobsTest extends AppTestBase {

	/** Starts the app as its user does (splash, log in), then the home page until it knows the real-name status. */
	private static UISubMain startHome(String status) {
		sdCard();
		// The status must be on the server before login, because homeKnows waits for the home page
		// to report exactly this value.
		server.setRealNameStatus(DEMO, status, "");
		Robolectric.buildActivity(UIappstart.class).setup();
		started(UILogin.class);
		logIn(DEMO, "abc123");
		return homeKnows(status);
	}

	/** Waits for the app to start an activity of the class, passing over others (the home page's notice pop-ups). */
	private static Intent started(Class<?> cls) {
		// A one-slot array lets the lambda keep the last intent it took. Each poll consumes the
		// next started activity, so intents for other classes are dropped for good.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
				&& next[0].getComponent().getClassName().equals(cls.getName()));
		return next[0];
	}

	/** The update screen the version row opens once the server has a new version. */
	private static Intent updateFromVersionRow(String latest, String forceBelow) {
		// The second value decides whether the update is forced. The installed 1.0 is below 1.5
		// but not below 0.9, as the tests below show.
		server.setLatestVersion(latest, forceBelow, "修复已知问题");
		// A fresh Me screen on each call makes the click ask the server again after
		// setLatestVersion.
		UISubWo wo = Robolectric.buildActivity(UISubWo.class).setup().get();
		click(wo, R.id.rl_version);
		return started(UIAppUpdate.class);
	}

	@Test
	public void meTabShowsVersionAndStatusAndOpensEachRow() {
		startHome("SUCCESS");
		UISubWo wo = Robolectric.buildActivity(UISubWo.class).setup().get();
		// The installed version is 1.0, the same number the up-to-date case in
		// versionRowAnswersByServerVersion gives the server.
		assertEquals("( 1.0 )", text(wo, R.id.tv_version));
		assertEquals("已实名认证", text(wo, R.id.tv_truename));
		// rows and urls are paired by index. Each click must start WVA with the matching page path
		// before the next row is tried.
		int[] rows = {R.id.rl_info, R.id.rl_account, R.id.rl_recommend, R.id.rl_unbind, R.id.rl_help};
		String[] urls = {"info/basicInfo", "account/accountList", "recommender/recommandList", "info/toUnBind", "def/toHelp"};
		for (int i = 0; i < rows.length; i++) {
			click(wo, rows[i]);
			assertEquals(urls[i], started(WVA.class).getStringExtra("url"));
		}
		click(wo, R.id.rl_change_pwd);
		started(UIResetPwd.class);
	}

	@Test
	public void meRowsWaitBehindRealNameGate() {
		startHome("INIT");
		UISubWo wo = Robolectric.buildActivity(UISubWo.class).setup().get();
		assertEquals("未实名认证", text(wo, R.id.tv_truename));
		// With status INIT the account row opens the gate dialog instead of the web page.
		click(wo, R.id.rl_account);
		assertFalse(opened(WVA.class));
		assertEquals("请认证接收奖金的账户信息", text(ShadowDialog.getLatestDialog(), R.id.content));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		started(UIRealNameAU.class);

		// The home page must load the changed status again before a new Me screen shows the new
		// label.
		server.setRealNameStatus(DEMO, "AUDITING", "");
		homeKnows("AUDITING");
		wo = Robolectric.buildActivity(UISubWo.class).setup().get();
		assertEquals("实名认证审核中", text(wo, R.id.tv_truename));
	}

	@Test
	public void versionRowAnswersByServerVersion() {
		startHome("SUCCESS");
		// Latest equals the installed 1.0, so the row only shows the up-to-date toast and starts
		// no update screen.
		server.setLatestVersion("1.0", "0.9", "");
		UISubWo wo = Robolectric.buildActivity(UISubWo.class).setup().get();
		click(wo, R.id.rl_version);
		waitFor(() -> ShadowToast.showedToast("您的版本已是最新版本"));

		// For 1.1 with 0.9, the installed 1.0 is not below 0.9, so status is false. For 2.0 with
		// 1.5, 1.0 is below 1.5, so status is true.
		Intent optional = updateFromVersionRow("1.1", "0.9");
		assertFalse(optional.getBooleanExtra("status", true));
		Intent forced = updateFromVersionRow("2.0", "1.5");
		assertTrue(forced.getBooleanExtra("status", false));
		assertEquals("修复已知问题", forced.getStringExtra("description"));
		assertTrue(forced.getStringExtra("url").endsWith("/download/app-2.0.apk"));
	}

	@Test
	public void updateDownloadsThenInstalls() throws Exception {
		startHome("SUCCESS");
		UIAppUpdate update = Robolectric.buildActivity(UIAppUpdate.class, updateFromVersionRow("1.2", "0.9")).setup().get();
		// Deleting the APK first means the file checked below can only come from this download.
		new File(AppUtils.apkFile).delete();
		click(update, R.id.start);
		// The start button stays disabled while the download runs and is enabled when it ends,
		// which is what the wait keys on.
		assertFalse(update.findViewById(R.id.start).isEnabled());
		waitFor(() -> update.findViewById(R.id.start).isEnabled());
		assertEquals("安装", text(update, R.id.start));
		// The served APK is small enough that both the received and the total size read 0.00M.
		assertEquals("0.00M/0.00M", text(update, R.id.download_status));
		// The served file is a zip whose manifest names the requested version, which shows the app
		// fetched the 1.2 URL.
		try (ZipFile apk = new ZipFile(AppUtils.apkFile)) {
			assertTrue(new String(apk.getInputStream(apk.getEntry("META-INF/MANIFEST.MF")).readAllBytes(), StandardCharsets.UTF_8).contains("App-Version: 1.2"));
		}

		// The second click on the same button, now labelled for install, starts a view intent on
		// the downloaded file with the package-archive type.
		assertEquals(0, exitStatus(() -> click(update, R.id.start)));
		Intent install = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + AppUtils.apkFile, install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// a server that gives no length: the download ends with the stream; then no server at all
		byte[] apk = Files.readAllBytes(Paths.get(AppUtils.apkFile));
		// A length of 0 makes the JDK server send a chunked body, so the app gets no
		// Content-Length and must read until the stream closes.
		HttpServer unsized = pointAt(ex -> {
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(apk);
			ex.close();
		});
		try {
			// Reusing the first screen's intent keeps the same download URL, now answered by the
			// unsized server.
			UIAppUpdate again = Robolectric.buildActivity(UIAppUpdate.class, update.getIntent()).setup().get();
			click(again, R.id.start);
			waitFor(() -> again.findViewById(R.id.start).isEnabled());
			assertEquals("安装", text(again, R.id.start));
			assertArrayEquals(apk, Files.readAllBytes(Paths.get(AppUtils.apkFile)));
			// With the server stopped the connection fails. The status shows net_error and no APK
			// file is left behind.
			unsized.stop(0);
			UIAppUpdate failed = Robolectric.buildActivity(UIAppUpdate.class, update.getIntent()).setup().get();
			click(failed, R.id.start);
			waitFor(() -> failed.findViewById(R.id.start).isEnabled());
			assertEquals(failed.getString(R.string.net_error), text(failed, R.id.download_status));
			assertFalse(new File(AppUtils.apkFile).exists());
		} finally {
			// This sits in finally so that backTo runs even when an assertion above fails.
			backTo(unsized);
		}
	}

	@Test
	public void updateScreenExitLeavesAndForcedExitClosesApp() {
		startHome("SUCCESS");
		UIAppUpdate optional = Robolectric.buildActivity(UIAppUpdate.class, updateFromVersionRow("1.1", "0.9")).setup().get();
		// Optional update: the description stays invisible, exitStatus reports -1 and the screen
		// only finishes. The forced case below expects 0.
		assertEquals(android.view.View.INVISIBLE, optional.findViewById(R.id.status_text).getVisibility());
		assertEquals(-1, exitStatus(() -> click(optional, R.id.exit)));
		assertTrue(optional.isFinishing());

		UIAppUpdate forced = Robolectric.buildActivity(UIAppUpdate.class, updateFromVersionRow("2.0", "1.5")).setup().get();
		assertEquals("修复已知问题", text(forced, R.id.status_text));
		assertEquals("退出", text(forced, R.id.exit));
		assertEquals(0, exitStatus(() -> click(forced, R.id.exit)));
	}

	@Test
	public void homeRecommenderOpensShareThatPostsToPlatforms() {
		UISubMain main = startHome("SUCCESS");
		confirm(main.webView, "recommender");
		Intent intent = started(UIShar.class);
		UIShar share = Robolectric.buildActivity(UIShar.class, intent).setup().get();
		assertEquals("推荐合伙人", text(share, R.id.sub_title));
		// shareInfoReady and shareBitmap are set by the share screen's own loads, so both are
		// polled before the code and image are read.
		waitFor(() -> share.shareInfoReady && share.shareBitmap != null);
		String code = text(share, R.id.shar_tjrdm);
		assertFalse(code.isEmpty());
		// The share link carries the code shown on screen as its recommenderNo parameter.
		assertTrue(text(share, R.id.shar_net_edi).endsWith("recommenderNo=" + code));
		assertNotNull(share.findViewById(R.id.shar_ewm_ima).getBackground());
		click(share, R.id.shar_ima_wx_crlr);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareWithoutLoadedInfoSaysSo() {
		UIShar share = Robolectric.buildActivity(UIShar.class).setup().get();
		// Without a login, both requests the screen makes are refused, each with its own toast.
		waitFor(() -> ShadowToast.shownToastCount() >= 2); // both replies: not logged in
		assertEquals("", text(share, R.id.shar_tjrdm));
		assertEquals("推荐合伙人", text(share, R.id.sub_title));
		click(share, R.id.shar_ima_wx);
		assertEquals(share.getString(R.string.shar_alert), ShadowToast.getTextOfLatestToast());
		// a refusal without content keeps the server's message for the toast
		assertEquals("登录已失效", JsonResultParser.parseRealNameResult("{\"responseCode\":\"2\",\"showMsg\":\"登录已失效\"}").errmsg);
	}

	@Test
	public void updateServiceStartedByTabsOpensForcedUpdate() {
		startHome("SUCCESS");
		server.setLatestVersion("2.0", "1.5", "必须更新");
		Robolectric.buildActivity(UINavi.class).setup();
		// Building the tab screen starts UpdateService. The test takes that intent and runs the
		// service synchronously with handleIntent.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(com.dornenex.pai.service.UpdateService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildIntentService(com.dornenex.pai.service.UpdateService.class, service).create().handleIntent();
		// the pause before the update screen does not hold up the main thread
		long[] last = { System.currentTimeMillis() }, slowest = { 0 };
		Intent[] next = new Intent[1];
		waitFor(() -> {
			slowest[0] = Math.max(slowest[0], System.currentTimeMillis() - last[0]);
			last[0] = System.currentTimeMillis();
			return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
					&& next[0].getComponent().getClassName().equals(UIAppUpdate.class.getName());
		});
		assertTrue(slowest[0] < 2000);
		Intent update = next[0];
		assertTrue(update.getBooleanExtra("status", false));
		assertEquals("必须更新", update.getStringExtra("description"));
	}
}
