/*
 * Checks how the home page fetches notices, keeps them through NoticeDao, shows the unread count
 * on the bell, pops up unread important ones in UIAppGongGaoMessageShow and lists them in
 * UINotificationList for reading and deleting. The fetches run on the app's own threads, so each
 * test calls quiet before reading counts. next skips the bulletin pop-ups that notice replies
 * start. tabs.pause and tabs.resume bracket each list screen, and it is the resume that makes the
 * bell show the new count.
 */
package com.dornenex.pai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dornenex.pai.AP;
import com.dornenex.pai.AppTestBase;
import com.dornenex.pai.R;
import com.dornenex.pai.database.NoticeDao;
import com.dornenex.pai.result.NoticeVo;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Notices from the home tab: the bell's count and the local store, the important-bulletin pop-up, the notification list. */
@Config(shadows = {AppTestBase.RealTabActivity.class, AppTestBase.RealTabHost.class, AppTestBase.RealTabSpec.class, AppTestBase.NoSandbox.class})
public class NoticeJobsTest extends AppTestBase {

	/** With the demo's two, the server has three notices: 3 and 2 important, 1 normal. */
	@BeforeClass
	public static void addNotice() {
		server.addNotice("新版本上线", "IMPORTANT");
	}

	/** Waits until the app's own threads have ended and what they posted has run. */
	static void quiet() {
		// The loop is needed because tasks run by idle may start new app threads. It returns only
		// when no such thread is alive and the main looper has nothing queued.
		while (true) {
			// Threads are matched by class name, so only Thread subclasses declared in the app's
			// package are awaited.
			waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith("com.dornenex.pai")));
			if (shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The next started screen other than the bulletin pop-up, which each notice reply with unread important ones starts. */
	static Intent next(Activity a) {
		Intent i;
		// The empty body discards each pop-up intent. nextStarted supplies the next one until a
		// different screen appears.
		while ((i = nextStarted(a)).getComponent().getClassName().endsWith("UIAppGongGaoMessageShow")) {
		}
		return i;
	}

	static String detail(UIAppGongGaoMessageShow pop) {
		// The pop-up's current notice is read from the URL its WebView last loaded.
		return shadowOf((WebView) pop.findViewById(R.id.message_web)).getLastLoadedUrl();
	}

	@Test
	public void importantNoticesPopUpEachInTurnAndOnlyOnce() {
		UISubMain home = home(DEMO);
		quiet();
		assertEquals(View.VISIBLE, home.messageCount.getVisibility());
		// All three server notices are unread on first load, so the bell shows 3 and the store
		// holds 3.
		assertEquals("3", home.messageCount.getText().toString());
		assertEquals(3, new NoticeDao(home).getAll().size());
		Intent show = nextStarted(home);
		// huancun lists the unread important ids newest first, 3 then 2, and leaves out the normal
		// notice 1.
		assertEquals(Arrays.asList("3", "2"), show.getStringArrayListExtra("huancun"));
		// This drains the other intents the first fetches queued, so the onRefresh check at the
		// end sees only the new pop-up.
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		UIAppGongGaoMessageShow pop = Robolectric.buildActivity(UIAppGongGaoMessageShow.class, show).setup().get();
		assertTrue(detail(pop).endsWith("/agentmobile/message/toDetail?messageId=3"));
		// a link in the notice: the login key goes to the notice's own server only
		WebView web = (WebView) pop.findViewById(R.id.message_web);
		// A link to another host must not carry LOGINKEY. A URL on the notice server's own path
		// gets the current login key.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/a");
		assertFalse(shadowOf(web).getLastAdditionalHttpHeaders().containsKey("LOGINKEY"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://v.agent-portal.example/agentmobile/a");
		assertEquals(AP.getLoginKey(), shadowOf(web).getLastAdditionalHttpHeaders().get("LOGINKEY"));
		assertEquals(pop.getString(R.string.ok), text(pop, R.id.confirm));
		// A full back press leaves the pop-up open, so only the confirm button moves through it.
		pop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pop.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(pop.isFinishing());
		// Confirm loads the next queued notice. On the last one its label turns to i_got_it, and
		// only the click after that finishes the screen.
		click(pop, R.id.confirm);
		assertTrue(detail(pop).endsWith("messageId=2"));
		click(pop, R.id.confirm);
		assertEquals(pop.getString(R.string.i_got_it), text(pop, R.id.confirm));
		assertFalse(pop.isFinishing());
		click(pop, R.id.confirm);
		assertTrue(pop.isFinishing());
		// a later important notice pops up alone
		server.addNotice("周末活动", "IMPORTANT");
		// Notices 3 and 2 were shown already, so the refresh pops up only the new 4.
		home.onRefresh();
		assertEquals(Arrays.asList("4"), nextStarted(home).getStringArrayListExtra("huancun"));
	}

	@Test
	public void notificationListReadsEditsAndDeletes() {
		UISubMain home = home(DEMO);
		quiet();
		NoticeDao store = new NoticeDao(home);
		// n is read from the store rather than fixed, because it depends on what the server holds
		// when this test runs.
		int n = store.getAll().size();
		click(home, R.id.btn_right);
		assertEquals(View.INVISIBLE, home.messageCount.getVisibility());
		Intent open = next(home);
		tabs.pause();
		UINotificationList list = Robolectric.buildActivity(UINotificationList.class, open).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.orderlist_listView);
		assertEquals(n, rows.getAdapter().getCount());
		// Row 0 is an important notice and the last row is the normal welcome notice, still
		// unread.
		View last = row(rows, n - 1);
		assertEquals("欢迎使用本应用", text(last, R.id.noti_item_1_title));
		assertEquals("2024-03-01 09:00:00", text(last, R.id.time));
		assertEquals("未读", text(last, R.id.read));
		assertEquals("普通消息", text(last, R.id.type));
		assertEquals("重要消息", text(row(rows, 0), R.id.type));
		// a tap marks the notice read and opens its detail page
		NoticeVo top = (NoticeVo) rows.getAdapter().getItem(0);
		// The click needs no view. The list's listener takes position 0, marks that notice read
		// and starts its detail page.
		rows.performItemClick(null, 0, 0);
		Intent detail = next(list);
		assertOpens(detail, WVA.class, top.title, "message/toDetail");
		assertEquals("" + top.orderId, detail.getStringExtra("messageId"));
		assertEquals("", text(row(rows, 0), R.id.read));
		// edit: tick the last (unread) notice and delete it
		click(list, R.id.topBar_btnRight);
		assertEquals("取消", text(list, R.id.topBar_btnRight));
		assertEquals(View.VISIBLE, list.findViewById(R.id.order_footer).getVisibility());
		CheckBox tick = (CheckBox) row(rows, n - 1).findViewById(R.id.checkbox);
		assertEquals(View.VISIBLE, tick.getVisibility());
		tick.performClick();
		click(list, R.id.order_delete);
		assertEquals(n - 1, store.getAll().size());
		assertEquals(n - 1, rows.getAdapter().getCount());
		// back home the bell counts the unread ones left
		tabs.resume();
		// Of the n unread, row 0 was read and the unread last row was deleted, so n - 2 stay
		// unread. With n = 3 the bell shows 1.
		assertEquals("" + (n - 2), home.messageCount.getText().toString());
		// select all, untick one and delete: the unticked one stays
		tabs.pause();
		list = Robolectric.buildActivity(UINotificationList.class, open).setup().get();
		rows = (ListView) list.findViewById(R.id.orderlist_listView);
		click(list, R.id.topBar_btnRight);
		// Select all and then unticking row 0 leaves every other row to delete, so one notice
		// stays in the store.
		click(list, R.id.order_selectall);
		((CheckBox) row(rows, 0).findViewById(R.id.checkbox)).performClick();
		click(list, R.id.order_delete);
		assertEquals(1, store.getAll().size());
		// select all and delete empties the store and the count
		list = Robolectric.buildActivity(UINotificationList.class, open).setup().get();
		click(list, R.id.topBar_btnRight);
		click(list, R.id.order_selectall);
		click(list, R.id.order_delete);
		assertEquals(0, store.getAll().size());
		assertEquals(0, ((ListView) list.findViewById(R.id.orderlist_listView)).getAdapter().getCount());
		// Emptying the list also brings AP's unread count to zero, which hides the bell on resume.
		assertEquals(0, AP.getUnreadCount());
		tabs.resume();
		assertEquals(View.INVISIBLE, home.messageCount.getVisibility());
	}

	static View row(ListView rows, int i) {
		// A null convertView makes the adapter build a fresh row from its current data, so checks
		// see changes without a layout pass.
		return rows.getAdapter().getView(i, null, rows);
	}

	static String text(View v, int id) {
		return ((android.widget.TextView) v.findViewById(id)).getText().toString();
	}
}
