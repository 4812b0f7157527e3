/* Stand-in for the Baidu location SDK's BDLocation: one position fix. */
package com.baidu.location;

public class BDLocation {
	double latitude;
	double longitude;
	float radius;
	String province;
	String city;
	String district;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** 精度半径（米） */
	public float getRadius() {
		return radius;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
