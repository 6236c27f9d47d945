/*
 * Runs the home tab inside the tab screen with the tab shadows in place, and checks what a user
 * sees and opens from it. Each test first seeds the test server with a user, and sometimes
 * customers, through user. It then opens home through homeNoBulletin, clicks tabs, list rows,
 * tiles or web page commands, and checks the next intent started with assertOpens. Server answers
 * arrive asynchronously, so tests poll with waitFor until the stored state or the loaded URL
 * changes. gate changes the real-name status on the server and pulls to refresh, and gated actions
 * then take the new status into account.
 */
package com.dornenex.pai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dornenex.pai.AP;
import com.dornenex.pai.AppTestBase;
import com.dornenex.pai.R;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home tab's jobs, run from the tabs as a user would: tabs, home info and page, to-dos, gate, banners, page commands, profit, tiles. */
@Config(shadows = {AppTestBase.RealTabActivity.class, AppTestBase.RealTabHost.class, AppTestBase.RealTabSpec.class, AppTestBase.NoSandbox.class})
public class HomeJobsTest extends AppTestBase {
	/** A user of the given type whose real name is accepted. */
	static String user(String phone, String type) {
		server.addUser(phone, "abc123", type);
		server.setRealNameStatus(phone, "SUCCESS", null);
		return phone;
	}

	/** The demo's important bulletin counts as confirmed, so its pop-up (covered by NoticeJobsTest) does not come between the steps here. */
	static UISubMain homeNoBulletin(String phone) {
		AP.putString(RuntimeEnvironment.getApplication(), "2", "2");
		return home(phone);
	}

	static int res(ImageView v) {
		// Compares images by the resource id the drawable was created from, so icon states can be
		// checked as ids.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tabsSwitchWithIconsColoursAndSlides() {
		UISubMain home = homeNoBulletin(DEMO);
		UINavi navi = tabs.get();
		// The forward flags passed below follow this order: moving to a higher id slides forward
		// and to a lower id backward. For example, main to look slides forward and look to do
		// slides backward.
		assertTrue(R.id.btn_main < R.id.btn_do && R.id.btn_do < R.id.btn_look && R.id.btn_look < R.id.btn_wo);
		switchTab(navi, R.id.btn_look, R.id.btnLook_Icon, R.id.btnLook_Lable, R.drawable.tab_activity_icon_down, UISubLook.class, true);
		assertEquals(R.drawable.tab_ad_icon_up, res((ImageView) navi.findViewById(R.id.btnMain_Icon)));
		assertEquals(UINavi.unselectedColor, ((TextView) navi.findViewById(R.id.btnMain_Lable)).getCurrentTextColor());
		switchTab(navi, R.id.btn_do, R.id.btnDo_Icon, R.id.btnDo_Lable, R.drawable.tab_stuff_icon_down, UISubDo.class, false);
		assertEquals("办理", text(navi.getLocalActivityManager().getCurrentActivity(), R.id.tv_title));
		switchTab(navi, R.id.btn_wo, R.id.btnWo_Icon, R.id.btnWo_Lable, R.drawable.title_bar_setting_push, UISubWo.class, true);
		switchTab(navi, R.id.btn_main, R.id.btnMain_Icon, R.id.btnMain_Lable, R.drawable.tab_ad_icon_down, UISubMain.class, false);
		// Returning to the home tab brings back the same instance.
		assertSame(home, navi.getLocalActivityManager().getCurrentActivity());
		// a volume key leaves the app open; Back closes it
		assertEquals(-1, exitStatus(() -> navi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))));
		assertFalse(home.isFinishing());
		assertEquals(0, exitStatus(() -> navi.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
		assertTrue(home.isFinishing());
	}

	/** Taps a tab and checks its screen, its icon and colour, and that the old tab slides out and the new one in. */
	static void switchTab(UINavi navi, int tab, int icon, int label, int down, Class<?> screen, boolean forward) {
		// The outgoing view must be taken before the click, because the click changes the current
		// view.
		View old = UINavi.tabHost.getCurrentView();
		navi.findViewById(tab).performClick();
		assertEquals(screen, navi.getLocalActivityManager().getCurrentActivity().getClass());
		assertEquals(down, res((ImageView) navi.findViewById(icon)));
		assertEquals(UINavi.selectedColor, ((TextView) navi.findViewById(label)).getCurrentTextColor());
		// The animation fields are private, so they are read by reflection and compared by
		// identity.
		assertSame(ReflectionHelpers.getField(navi, forward ? "forwardExitAnim" : "backwardExitAnim"), old.getAnimation());
		assertSame(ReflectionHelpers.getField(navi, forward ? "forwardEnterAnim" : "backwardEnterAnim"), UINavi.tabHost.getCurrentView().getAnimation());
		// Idling finishes this switch's animations before the next switch starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void homeInfoFillsToDosAndDownloadsThePage() throws Exception {
		String phone = user("13900000001", "1");
		server.addCustomer(phone, "张记小吃");
		UISubMain home = homeNoBulletin(phone);
		assertEquals("SUCCESS", AP.realNameStatus);
		ListView list = home.listView;
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.tvInfo).getVisibility());
		// With one customer added, the list has two rows, and the first row counts that customer.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("待签约商户", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("1", ((TextView) row.findViewById(R.id.count)).getText().toString());
		// the server's page for user type 1 goes to the app's files and into the WebView
		File page = new File(home.getFilesDir(), "download/page1.html");
		// each resume asks twice, so a second download may still be rewriting the file
		waitFor(() -> ("file://" + page).equals(shadowOf(home.webView).getLastLoadedUrl()) && read(page).contains("confirm('add_customer')"));
		// pull to refresh asks again: the real-name status has changed meanwhile
		server.setRealNameStatus(phone, "AUDITING", null);
		home.onRefresh();
		waitFor(() -> "AUDITING".equals(AP.realNameStatus));
	}

	@Test
	public void homeWithoutToDosSaysSo() {
		UISubMain home = homeNoBulletin(user("13900000002", "0"));
		assertEquals(View.GONE, home.listView.getVisibility());
		assertEquals("暂无待办事项", text(home, R.id.tvInfo));
		// This user is type 0 and gets page2.html, while the type 1 user above gets page1.html.
		File page = new File(home.getFilesDir(), "download/page2.html");
		waitFor(() -> ("file://" + page).equals(shadowOf(home.webView).getLastLoadedUrl()));
	}

	@Test
	public void toDoOpensItsPageBehindTheRealNameGate() throws Exception {
		String phone = user("13900000003", "1");
		server.addCustomer(phone, "李记便利店");
		UISubMain home = homeNoBulletin(phone);
		// While the real-name status is accepted, row 1 opens its web page directly.
		home.listView.performItemClick(null, 1, 1);
		assertOpens(nextStarted(home), WVA.class, "待办事项", "customer/customerList");
		// Under status INIT, row 0 shows a dialog instead, and its OK leads to real-name
		// authentication.
		gate(home, phone, "INIT", null);
		home.listView.performItemClick(null, 0, 0);
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("请认证接收奖金的账户信息", text(dialog, R.id.content));
		dialog.findViewById(R.id.ok).performClick();
		// Idling lets the OK click's start run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(UIRealNameAU.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void bannersCycleOpenTheirLinksAndComeBackAfterARestart() {
		UISubMain home = homeNoBulletin(DEMO);
		ViewGroup dots = (ViewGroup) home.findViewById(R.id.point_container_at_ccjf_home);
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager_at__ccjf_home);
		// Three dots mean the three banners from the server have arrived.
		waitFor(() -> dots.getChildCount() == 3);
		assertEquals(5, pager.getAdapter().getCount()); // one page before the first and one after the last, to wrap
		// Pager positions 1 to 3 are the real banners, and dot page − 1 is the focused one.
		assertBanner(pager, dots, 1);
		advance(pager);
		assertBanner(pager, dots, 2);
		advance(pager);
		advance(pager);
		// From page 2, two advances pass page 3 and reach the wrap page after it, which shows
		// banner 1 again.
		assertBanner(pager, dots, 1);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The banner tagged 0 is clicked, and its link is the help page checked below.
			if (Integer.valueOf(0).equals(pager.getChildAt(i).getTag())) {
				pager.getChildAt(i).performClick();
			}
		}
		Intent link = nextStarted(home);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(server.baseUrl() + "/agentmobile/def/toHelp", link.getDataString());
		// after a restart the stored banners show before the server has answered
		RuntimeEnvironment.getApplication().onCreate();
		UINavi again = Robolectric.buildActivity(UINavi.class).create().get();
		Activity home2 = again.getLocalActivityManager().getCurrentActivity();
		assertEquals(3, ((ViewGroup) home2.findViewById(R.id.point_container_at_ccjf_home)).getChildCount());
	}

	/** Lets the 3 s of a banner pass, with the pager's scrolling run as drawing would. */
	static void advance(ViewPager pager) {
		// The 3000 ms let the banner time pass, then 50 steps of 20 ms each run the scroll for one
		// more second.
		idleFor(3000);
		for (int i = 0; i < 50; i++) {
			idleFor(20);
			pager.computeScroll();
		}
	}

	static void assertBanner(ViewPager pager, ViewGroup dots, int page) {
		assertEquals(page, pager.getCurrentItem());
		for (int i = 0; i < dots.getChildCount(); i++) {
			// For example, page 2 must have dot 1 focused and the others blurred.
			assertEquals(i == page - 1 ? R.drawable.b_dot_focus : R.drawable.b_dot_blur, shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void pageCommandsOpenTheirPages() {
		UISubMain home = homeNoBulletin(DEMO);
		confirm(home.webView, "find_customer");
		assertOpens(nextStarted(home), WVA.class, "商户查询", "customer/customerList");
		confirm(home.webView, "sign_list");
		assertOpens(nextStarted(home), WVA.class, "电子协议", "sign/signCustomerList");
		confirm(home.webView, "pos_help");
		assertOpens(nextStarted(home), WVA.class, "终端教程", "def/updatePos");
		confirm(home.webView, "recommender");
		assertOpens(nextStarted(home), UIShar.class, "推荐合伙人", null);
		// The generic form "web:page:title:path" opens any page with the given title and path.
		confirm(home.webView, "web:page:网点查询:def/toBranch");
		assertOpens(nextStarted(home), WVA.class, "网点查询", "def/toBranch");
	}

	@Test
	public void addMerchantNeedsALocationFix() {
		UISubMain home = homeNoBulletin(DEMO);
		String failed = "定位失败，请检查网络是否正常。若未授权定位权限，请先授权";
		confirm(home.webView, "add_customer");
		assertEquals(failed, toast());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// the gate reads the last fix, then asks for a new one: this tap still fails, and its request finds the fix
		ShadowToast.reset();
		click(home, R.id.addCustomerInfoLayout);
		assertEquals(failed, toast());
		// The fix is stored as "T" + longitude + "|" + latitude, from longitude 116.4 and latitude
		// 39.9.
		assertEquals("T116.4|39.9", AP.getLastCoordinates());
		confirm(home.webView, "add_customer");
		// Now that a fix is stored, both the page command and the tile open the add-merchant page.
		assertOpens(nextStarted(home), WVA.class, "新增商户", "/customer/addCustomer");
		click(home, R.id.addCustomerInfoLayout);
		assertOpens(nextStarted(home), WVA.class, "新增商户", "/customer/addCustomer");
	}

	@Test
	public void myAccountShowsTheProfitTotalsAndTheirLists() {
		UISubMain home = homeNoBulletin(DEMO);
		confirm(home.webView, "my_account");
		Intent total = nextStarted(home);
		assertEquals(UIQueryProfit.class.getName(), total.getComponent().getClassName());
		AP.optimized = true; // shows the merchant-profit row
		UIQueryProfit profit = Robolectric.buildActivity(UIQueryProfit.class, total).setup().get();
		assertEquals("0.00", text(profit, R.id.tv_user_name));
		// The demo user's totals are both zero.
		assertEquals("0.00", text(profit, R.id.tv_user_rec));
		click(profit, R.id.shop_info);
		assertOpens(nextStarted(profit), WVA.class, "商户分润", "income/customerList");
		click(profit, R.id.include_tgfr);
		assertOpens(nextStarted(profit), WVA.class, "推广分润", "income/expandList");
		// the dashboard's tile asks the same for user type 1
		assertEquals("分润查询", text(home, R.id.deviceTitle));
		click(home, R.id.deviceLayout);
		assertEquals(UIQueryProfit.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void dashboardTilesOpenTheirPages() {
		UISubMain home = homeNoBulletin(user("13900000004", "0"));
		Object tiles = home.getSupportFragmentManager().findFragmentByTag("main");
		assertTrue(tiles instanceof MainFragment);
		// The fragment found by tag is the same one the screen holds as childFragment.
		assertSame(tiles, ReflectionHelpers.getField(home, "childFragment"));
		assertTrue(home.getSupportFragmentManager().findFragmentByTag("service") instanceof ServiceFragment);
		click(home, R.id.SearchCustomerInfoLayout);
		assertOpens(nextStarted(home), WVA.class, "商户查询", "customer/customerList");
		// For this type 0 user, the same tile opens the account list instead of the profit query
		// the type 1 demo user gets.
		click(home, R.id.deviceLayout);
		assertOpens(nextStarted(home), WVA.class, "我的账户", "account/accountList");
		confirm(home.webView, "my_account");
		assertOpens(nextStarted(home), WVA.class, "我的账户", "account/accountList");
		click(home, R.id.signElectronicRegisterLayout);
		assertOpens(nextStarted(home), WVA.class, "电子协议", "sign/signCustomerList");
		click(home, R.id.terminalTeachLayout);
		assertOpens(nextStarted(home), WVA.class, "终端教程", "def/updatePos");
		click(home, R.id.helpLayout); // its page is only there when optimized
		// No start follows this click.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** The server changes the user's real-name status and the user pulls to refresh. */
	static void gate(UISubMain home, String phone, String status, String reason) {
		server.setRealNameStatus(phone, status, reason);
		home.onRefresh();
		waitFor(() -> status.equals(AP.realNameStatus));
	}

	private static String read(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), "UTF-8");
		} catch (IOException e) {
			// Returning an empty string on a failed read lets waitFor keep polling while the file
			// is still being written.
			return "";
		}
	}
}
