/*
 * Drives the login, registration, forgotten-password, change-password and logout screens through
 * Robolectric, typing into fields and clicking buttons as a user would, against the test server
 * kept by the base class. Each test builds an activity, then checks the toast shown or the next
 * intent started. It then checks the stored login state and, through homeInfoCode, whether the
 * server still honours the stored key. Tests that change a password add their own user under a
 * phone number no other test uses. Most of them finish with logIn on the new password, which shows
 * that the change reached the server.
 */
package com.dornenex.pai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dornenex.pai.AP;
import com.dornenex.pai.AppTestBase;
import com.dornenex.pai.R;
import com.dornenex.pai.net.JsonResultParser;
import com.dornenex.pai.webUtils.WebHttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

/** The account jobs: log in, register, forgotten password, change password, log out. */
public class AccountJobsTest extends AppTestBase {
	@Test
	public void logInOpensTabsAndStoresTheAccount() {
		UILogin login = Robolectric.buildActivity(UILogin.class).setup().get();
		type(login, R.id.login_phone_input, DEMO);
		type(login, R.id.password_input, "abc123");
		click(login, R.id.landing);
		// A successful login starts the tab screen and finishes the login screen, so Back cannot
		// return to the form.
		assertEquals(UINavi.class.getName(), nextStarted(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertTrue(AP.getLoginStatus());
		// "0" shows that the server accepts the key just stored, so the key is the live one the
		// server issued.
		assertEquals("0", homeInfoCode(AP.getLoginKey()));
		assertEquals("1", AP.getUserType());
		assertEquals(DEMO, AP.getUserName());
	}

	@Test
	public void logInRefusesBadInput() {
		UILogin login = Robolectric.buildActivity(UILogin.class).setup().get();
		// Each row holds a phone, a password and the toast expected. The second phone has ten
		// digits, one short of a mobile number, so it fails the format check.
		String[][] cases = { { "", "abc123", "用户名为空" }, { "1380013800", "abc123", "手机号格式错误" }, { DEMO, "", "密码为空" } };
		for (String[] c : cases) {
			type(login, R.id.login_phone_input, c[0]);
			type(login, R.id.password_input, c[1]);
			click(login, R.id.landing);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			// Validation stopped each case before any request started.
			assertFalse(login.requesting); // nothing sent
		}
		type(login, R.id.login_phone_input, DEMO);
		// This phone and password have a valid format but the password is wrong, so the request
		// reaches the server. The server's refusal is shown, and the user stays logged out.
		type(login, R.id.password_input, "abc124");
		click(login, R.id.landing);
		toastIs("密码错误");
		assertFalse(AP.getLoginStatus());
	}

	@Test
	public void secondTapWhileLoggingInSendsNothing() {
		UILogin login = Robolectric.buildActivity(UILogin.class).setup().get();
		type(login, R.id.login_phone_input, DEMO);
		type(login, R.id.password_input, "abc123");
		// The two taps come back to back with nothing run between them, so the second lands while
		// the first request is still under way.
		login.findViewById(R.id.landing).performClick();
		login.findViewById(R.id.landing).performClick();
		// The second tap only shows the waiting message.
		assertEquals(login.getString(R.string.waiting_tips), ShadowToast.getTextOfLatestToast());
		// The first tap's request still completes and starts the next screen.
		nextStarted(login);
	}

	@Test
	public void registerWithSmsCodeLogsIn() {
		UILogin login = Robolectric.buildActivity(UILogin.class).setup().get();
		click(login, R.id.register);
		// The registration screen is built from the intent the login screen started, so it
		// receives whatever that intent carries.
		UIRegist regist = Robolectric.buildActivity(UIRegist.class, nextStarted(login)).setup().get();
		String phone = "13900000001";
		type(regist, R.id.regist_phone_num, phone);
		click(regist, R.id.regist_get_yzm);
		TextView button = regist.findViewById(R.id.regist_get_yzm);
		// Asking for a code starts a 120-second countdown on the button, which stays disabled
		// until the countdown ends.
		assertEquals("120秒", button.getText().toString());
		assertFalse(button.isEnabled());
		toastIs("发送验证码成功");
		// 121000 ms is one second past the 120-second countdown, so by now the button shows the
		// resend label and is enabled again.
		idleFor(121000);
		assertEquals(regist.getString(R.string.tx_resend_code), button.getText().toString());
		assertTrue(button.isEnabled());

		// The code typed back is the one the test server issued to this phone.
		type(regist, R.id.regist_yzm, server.smsCode(phone));
		type(regist, R.id.regist_pw, "pass123");
		type(regist, R.id.regist_pw_again, "pass123");
		type(regist, R.id.regist_tjr, "10000001"); // the demo user's recommender number
		click(regist, R.id.regist_btn);
		assertEquals(UINavi.class.getName(), nextStarted(regist).getComponent().getClassName());
		assertTrue(AP.getLoginStatus());
		assertEquals("0", homeInfoCode(AP.getLoginKey()));
		// Logging in again with the new password shows that the account now exists on the server.
		logIn(phone, "pass123");
	}

	@Test
	public void registerRefusesBadInputAndWrongCode() {
		UIRegist regist = Robolectric.buildActivity(UIRegist.class).setup().get();
		String phone = "13900000002";
		type(regist, R.id.regist_phone_num, phone);
		click(regist, R.id.regist_get_yzm);
		toastIs("发送验证码成功");
		String code = server.smsCode(phone);
		// The code typed is six digits that always differ from the issued code, so only the last
		// case reaches the code check and fails on it.
		type(regist, R.id.regist_yzm, code.equals("000000") ? "111111" : "000000");
		// Each row holds a password, its repeat and the toast expected. Format is checked first,
		// then the match, and only a well-formed matching pair gets as far as the code.
		String[][] cases = { { "abc", "abc", "密码格式错误" }, { "pass123", "pass124", "两次输入的密码不一致" }, { "pass123", "pass123", "验证码错误" } };
		for (String[] c : cases) {
			type(regist, R.id.regist_pw, c[0]);
			type(regist, R.id.regist_pw_again, c[1]);
			click(regist, R.id.regist_btn);
			toastIs(c[2]);
		}
		assertFalse(AP.getLoginStatus());
	}

	@Test
	public void forgottenPasswordIsReset() {
		String phone = "13900000003";
		server.addUser(phone, "old123", "0");
		UILogin login = Robolectric.buildActivity(UILogin.class).setup().get();
		click(login, R.id.forgot_password);
		UIForgetPwdOne one = Robolectric.buildActivity(UIForgetPwdOne.class, nextStarted(login)).setup().get();
		type(one, R.id.phone_input, phone);
		click(one, R.id.get_code);
		toastIs("发送验证码成功");
		type(one, R.id.code_input, server.smsCode(phone));
		click(one, R.id.next_step);
		// The intent is kept before step two is built, because step two reads the phone and code
		// from its extras ("phoneNum" and "yzm").
		Intent next = nextStarted(one);
		assertTrue(one.isFinishing());
		UIForgetPwdTwo two = Robolectric.buildActivity(UIForgetPwdTwo.class, next).setup().get();
		type(two, R.id.new_password, "new123");
		type(two, R.id.confirm_password, "new123");
		click(two, R.id.complete);
		toastIs("找回密码成功");
		assertTrue(two.isFinishing());
		// The login screen stays open under both steps, so the user returns to the same form.
		assertFalse(login.isFinishing());

		type(login, R.id.login_phone_input, phone);
		type(login, R.id.password_input, "old123");
		click(login, R.id.landing);
		// The old password is refused, which shows the reset replaced it.
		toastIs("密码错误");
		logIn(phone, "new123");
	}

	@Test
	public void forgottenPasswordStepsRefuseBadInput() throws Exception {
		String phone = "13900000004";
		server.addUser(phone, "old123", "0");
		UIForgetPwdOne one = Robolectric.buildActivity(UIForgetPwdOne.class).setup().get();
		type(one, R.id.phone_input, phone);
		click(one, R.id.get_code);
		toastIs("发送验证码成功");
		String code = server.smsCode(phone);
		type(one, R.id.code_input, code.equals("000000") ? "111111" : "000000");
		click(one, R.id.next_step);
		toastIs("验证码错误");
		// a countdown tick leaves the running check alone; a reply that is no JSON is reported
		CountDownLatch hold = new CountDownLatch(1);
		// The handler blocks on the latch, so the request stays open until the test releases it.
		// It then answers with a plain-text body that is not JSON.
		HttpServer slow = pointAt(ex -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
			byte[] body = "服务器维护中".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		try {
			click(one, R.id.next_step);
			// A second of idling lets the countdown tick while the request is still running.
			idleFor(1000);
			assertTrue(one.requesting);
			hold.countDown();
			// The body cannot be parsed, and the screen reports this as a request error.
			toastIs("请求异常");
		} finally {
			// This runs in finally, so the slow server is dealt with even when an assertion above
			// throws.
			backTo(slow);
		}

		// Step two is built directly with the same extras step one would pass, using the code the
		// server really issued.
		Intent in = new Intent().putExtra("phoneNum", phone).putExtra("yzm", code);
		UIForgetPwdTwo two = Robolectric.buildActivity(UIForgetPwdTwo.class, in).setup().get();
		// "new12" has five characters and fails the format check, while the six-character "new123"
		// passes elsewhere.
		String[][] cases = { { "new12", "new12", "密码格式错误" }, { "new123", "new124", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			type(two, R.id.new_password, c[0]);
			type(two, R.id.confirm_password, c[1]);
			click(two, R.id.complete);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// a second tap while the first request runs sends nothing
		type(two, R.id.confirm_password, "new123");
		two.findViewById(R.id.complete).performClick();
		two.findViewById(R.id.complete).performClick();
		// The second tap only shows the waiting message, and the first request's success arrives
		// after it.
		assertEquals(two.getString(R.string.waiting_tips), ShadowToast.getTextOfLatestToast());
		toastIs("找回密码成功");
	}

	@Test
	public void changePasswordStoresTheNewKey() {
		String phone = "13900000005";
		UIResetPwd reset = openChangePassword(phone);
		// The key is kept so the test can show that changing the password replaces it.
		String oldKey = AP.getLoginKey();
		type(reset, R.id.reset_pw_old, "old124");
		type(reset, R.id.reset_pw_new, "new123");
		type(reset, R.id.reset_pw_ok_pw, "new123");
		click(reset, R.id.reset_pw_btn);
		toastIs("原密码错误");
		// A wrong old password leaves the screen open, so the user can correct it.
		assertFalse(reset.isFinishing());

		type(reset, R.id.reset_pw_old, "old123");
		click(reset, R.id.reset_pw_btn);
		toastIs("修改成功");
		assertTrue(reset.isFinishing());
		// The new key differs from the old one and the server accepts it.
		assertNotEquals(oldKey, AP.getLoginKey());
		assertEquals("0", homeInfoCode(AP.getLoginKey()));
		logIn(phone, "new123");
	}

	@Test
	public void logOutEndsTheKeyAndOpensLogin() {
		logIn(DEMO, "abc123");
		String key = AP.getLoginKey();
		UISubWo wo = Robolectric.buildActivity(UISubWo.class).setup().get();
		assertEquals(0, exitStatus(() -> {
			click(wo, R.id.btn_exit);
			waitFor(() -> false); // until the logout thread's answer ends in the exit, which breaks out
		}));
		assertEquals(UILogin.class.getName(), nextStarted(wo).getComponent().getClassName());
		assertTrue(wo.isFinishing());
		assertFalse(AP.getLoginStatus());
		// Logout clears the stored key to an empty string.
		assertEquals("", AP.getLoginKey());
		// "2" shows that the server has ended the old key.
		assertEquals("2", homeInfoCode(key));
	}

	/** Logs a new user in, as the home tab learns the real-name status, and taps the Me tab's change-password row. */
	private static UIResetPwd openChangePassword(String phone) {
		server.addUser(phone, "old123", "0");
		server.setRealNameStatus(phone, "SUCCESS", null);
		logIn(phone, "old123");
		homeKnows("SUCCESS");
		Activity wo = Robolectric.buildActivity(UISubWo.class).setup().get();
		click(wo, R.id.rl_change_pwd);
		return Robolectric.buildActivity(UIResetPwd.class, nextStarted(wo)).setup().get();
	}

	/** The server's answer code to a key-bearing call: "0" while the key holds, "2" once it has ended. */
	private static String homeInfoCode(String key) {
		try {
			return JsonResultParser.parseBaseResult(WebHttpUtil.postFormForText(Collections.singletonMap("loginKey", key), key,
					"http://x/agentmobile/recommender/homepageInfo")).responseCode;
		} catch (Exception e) {
			// Any network or parse failure fails the test instead of returning a code.
			throw new AssertionError(e);
		}
	}
}
