// Plain stand-in for the Baidu location SDK's BDLocation, written from the app's calls:
// one location fix (latitude, longitude, city, city code, district, street).
package com.baidu.location;

public class BDLocation {
	private double latitude;
	private double longitude;
	// 由 LocationClient 填写
	String city;
	String cityCode;
	String district;
	String street;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}
}
