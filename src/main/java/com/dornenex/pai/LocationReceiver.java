/*
 * Receives Baidu location results for AP, writing coordinates and province into AP's static state
 * and stopping the client once a usable fix arrives.
 */
package com.dornenex.pai;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class LocationReceiver implements BDLocationListener {
	final AP app;

	public LocationReceiver(AP app) {
		this.app = app;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Coordinates are encoded as "T" + longitude + "|" + latitude, e.g. longitude 116.4 and
		// latitude 39.9 give "T116.4|39.9".
		StringBuffer sb = new StringBuffer(256);
		sb.append("T");
		sb.append(location.getLongitude());
		sb.append("|");
		sb.append(location.getLatitude());
		AP.coordinates = sb.toString();
		// Province is written first for every result; the three error branches below then
		// overwrite it with an empty string.
		AP.setLocationProvince(app.getApplicationContext(), location.getProvince());
		// GPS, network and offline results count as a fix: the fix time is recorded and the client
		// stops, ending the periodic requests set in AP.configureLocation. Error results leave it
		// running so the next scan retries; any other type leaves locationReady as it was.
		if (location.getLocType() == BDLocation.TypeGpsLocation) {
			AP.locationReady = true;
			AP.setLastLocationTime(app.getApplicationContext(),
					System.currentTimeMillis()+"");
			AP.locationClient.stop();
		} else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
			AP.locationReady = true;
			AP.setLastLocationTime(app.getApplicationContext(),
					System.currentTimeMillis()+"");
			AP.locationClient.stop();
		} else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
			AP.locationReady = true;
			AP.setLastLocationTime(app.getApplicationContext(),
					System.currentTimeMillis()+"");
			AP.locationClient.stop();
		} else if (location.getLocType() == BDLocation.TypeNetWorkException) {
			AP.setLocationProvince(app.getApplicationContext(), "");
			AP.locationReady = false;
		}else if (location.getLocType() == BDLocation.TypeServerError) {
			AP.setLocationProvince(app.getApplicationContext(), "");
			AP.locationReady = false;
		} else if (location.getLocType() == BDLocation.TypeCriteriaException) {
			AP.setLocationProvince(app.getApplicationContext(), "");
			AP.locationReady = false;
		}
		// Only a fix is kept as the last coordinates, so the add-merchant gate sees no error results.
		if (AP.locationReady) AP.setLastCoordinates(app.getApplicationContext(), sb.toString());
	}
}
