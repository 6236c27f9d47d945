package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client, handing on to Android's LocationManager: start()
 * reports the last known fix (GPS provider, else network) to the registered listeners as a
 * GPS-type result, its province from the Geocoder when one is found; with no fix, or no location
 * permission, it reports TypeCriteriaException.
 */
public class LocationClient {
	private final Context context;
	private final Geocoder geocoder;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		this.context = context;
		this.geocoder = new Geocoder(context);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/**
	 * Listeners hear from start() once, in the calling thread and before it returns, whereas
	 * Baidu's client delivers results later from its own location service.
	 */
	public void start() {
		Location fix = null;
		try {
			LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (option.openGps) {
				fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			}
			if (fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		} catch (SecurityException e) {
			fix = null;
		}
		BDLocation result = fix == null
				? new BDLocation(BDLocation.TypeCriteriaException, 0, 0, "")
				: new BDLocation(BDLocation.TypeGpsLocation, fix.getLatitude(), fix.getLongitude(), province(fix));
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(result);
		}
	}

	/** start() reports once and leaves nothing running, so there is nothing to end. */
	public void stop() {
	}

	/** The fix's province (admin area) from the Geocoder, or "" when it gives none. */
	private String province(Location fix) {
		if (!option.needAddress || !Geocoder.isPresent()) {
			return "";
		}
		try {
			List<Address> found = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (found != null && !found.isEmpty() && found.get(0).getAdminArea() != null) {
				return found.get(0).getAdminArea();
			}
		} catch (Exception e) {
			// no address service reachable: the province stays empty
		}
		return "";
	}
}
