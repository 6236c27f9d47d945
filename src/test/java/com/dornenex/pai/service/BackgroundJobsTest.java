/*
 * Checks three background paths. The first turns a location result into coordinates and a
 * province, which are read back afterwards. The second is the TIME_TICK receiver that the tabs
 * register to start NoticeService, and the third is the push client inside NoticeService between
 * create and destroy. The fix and the geocoder's answer are set on Robolectric's LocationManager
 * and Geocoder shadows, which LocationClient reads.
 */
package com.dornenex.pai.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.baidu.location.LocationClient;
import com.dornenex.pai.AP;
import com.dornenex.pai.AppTestBase;
import com.dornenex.pai.activity.UINavi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The location fix, the minute tick that keeps NoticeService alive, and its push-client cycle. */
public class BackgroundJobsTest extends AppTestBase {

	/** Starts of NoticeService the app has asked for since last asked. */
	private static int noticeServiceStarts(Application app) {
		int n = 0;
		// Drains the started-service queue: each getNextStartedService call removes one entry, so
		// every call also forgets all earlier starts.
		for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
			n += next.getComponent().getClassName().equals(NoticeService.class.getName()) ? 1 : 0;
		}
		return n;
	}

	@Test
	public void locationFixStoresCoordinatesAndProvince() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granted first, since LocationClient treats a SecurityException from LocationManager as
		// no fix.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(116.4);
		fix.setLatitude(39.9);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setAdminArea("北京市");
		// The client's private Geocoder is reached by reflection, because the shadow's answer is
		// set on one Geocoder instance.
		Field geocoder = LocationClient.class.getDeclaredField("geocoder");
		geocoder.setAccessible(true);
		shadowOf((Geocoder) geocoder.get(AP.getLocationClient())).setFromLocation(Collections.singletonList(address));

		AP.getLocationClient().start(); // as the app does on start and before adding a merchant
		// Stored as "T" + longitude + "|" + latitude: 116.4 and 39.9 give "T116.4|39.9".
		assertEquals("T116.4|39.9", AP.coordinates);
		assertEquals("T116.4|39.9", AP.getLastCoordinates());
		assertEquals("北京市", AP.getLocationProvince());
		assertTrue(AP.locationReady);

		// With no GPS fix and no network fix set, start reports TypeCriteriaException.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		AP.getLocationClient().start(); // no fix: an error result clears the province
		assertEquals("", AP.getLocationProvince());
		assertFalse(AP.locationReady);
	}

	@Test
	public void timeTickStartsNoticeServiceOnlyWhenNotRunning() {
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<UINavi> navi = Robolectric.buildActivity(UINavi.class).setup();
		// Forgets the starts made while the tabs were set up, so only the tick's start is counted.
		noticeServiceStarts(app);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idleFor(0);
		assertEquals(1, noticeServiceStarts(app));

		// Listing NoticeService as running in the ActivityManager shadow makes the next tick start
		// nothing.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, NoticeService.class);
		List<ActivityManager.RunningServiceInfo> services = new ArrayList<ActivityManager.RunningServiceInfo>();
		services.add(running);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idleFor(0);
		assertEquals(0, noticeServiceStarts(app));
		// once the tabs are gone, so is their receiver
		services.clear();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
		// The service is no longer listed, so a tick reaching a live receiver would start it; none
		// may do so after destroy.
		navi.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		idleFor(0);
		assertEquals(0, noticeServiceStarts(app));
	}

	@Test
	public void noticeServiceStartsPushClientAndStopsItOnDestroy() {
		ServiceController<NoticeService> controller = Robolectric.buildService(NoticeService.class).create();
		NoticeService service = controller.get();
		// Waits until the service manager runs, so that the check after destroy means it was
		// stopped.
		waitFor(() -> service.serviceManager.isRunning());
		controller.destroy();
		assertFalse(service.serviceManager.isRunning());
	}
}
