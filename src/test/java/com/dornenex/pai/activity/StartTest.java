package com.dornenex.pai.activity;

import static org.junit.Assert.assertEquals;

import com.dornenex.pai.AP;
import com.dornenex.pai.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	@Test
	public void splashOpensLoginWhenLoggedOut() {
		UIappstart splash = Robolectric.buildActivity(UIappstart.class).setup().get();
		assertEquals(UILogin.class.getName(), nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void splashOpensTabsWhenLoggedIn() {
		AP.setLoginStatus(RuntimeEnvironment.getApplication(), true);
		UIappstart splash = Robolectric.buildActivity(UIappstart.class).setup().get();
		assertEquals(UINavi.class.getName(), nextStarted(splash).getComponent().getClassName());
	}
}
