// Stand-in for the Baidu Location SDK's BDLocation: one position fix with its address.
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;
	private float radius;
	private float direction;
	private String addrStr;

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

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}

	/** Heading in degrees. */
	public float getDerect() {
		return direction;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude + " " + addrStr;
	}
}
