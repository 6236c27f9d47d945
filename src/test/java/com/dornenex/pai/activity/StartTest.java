/*
 * Checks where the splash screen leads: to login when there is no session, and to the tabs after
 * logIn, whose push login must then set "inxr" in the "app-param" preferences.
 */
package com.dornenex.pai.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import com.dornenex.pai.AppTestBase;
import com.dornenex.pai.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class StartTest extends AppTestBase {

	/**
	 * Mode 0 is Context.MODE_PRIVATE; the name must match the file the app writes to.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("app-param", 0);
	}

	@Test
	public void splashOpensLoginWhenLoggedOut() {
		sdCard();
		UIappstart splash = Robolectric.buildActivity(UIappstart.class).setup().get();
		// dui is expected to be exactly 32 characters long.
		assertEquals(32, prefs().getString("dui", "").length());
		assertTrue(prefs().getInt("displayWidth", 0) > 0 && prefs().getInt("displayHeight", 0) > 0);
		// Only this test calls sdCard, and all three app folders must exist once the splash has
		// run.
		for (String dir : new String[] { AppUtils.cacheDir, AppUtils.appUpdateDir, AppUtils.tpsDir }) {
			assertTrue(dir, new File(dir).isDirectory());
		}
		assertEquals(UILogin.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void splashOpensTabsWhenLoggedIn() {
		logIn(DEMO, "abc123");
		UIappstart splash = Robolectric.buildActivity(UIappstart.class).setup().get();
		Intent next = nextStarted(splash);
		assertEquals(UINavi.class.getName(), next.getComponent().getClassName());
		// the tabs' push login reaches the push server through the setting and stores its answer
		Robolectric.buildActivity(UINavi.class, next).setup();
		waitFor(() -> prefs().getBoolean("inxr", false));
	}
}
