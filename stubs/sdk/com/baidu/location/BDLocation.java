/*
 * Holds only a type, coordinates and a province; Baidu's BDLocation carries many more fields, such
 * as city and address.
 */
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's result: a fix (latitude, longitude, province) and its
 * result type. LocationClient fills it from Android's LocationManager.
 */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String province;

	BDLocation(int locType, double latitude, double longitude, String province) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}
}
