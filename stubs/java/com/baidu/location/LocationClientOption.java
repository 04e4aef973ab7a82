// Stand-in for the Baidu Location SDK's LocationClientOption. The stand-in client has one
// source of fixes, so GPS, coordinate type, scan span and cache change nothing; the address
// type decides whether a fix carries its address ("all") or not.
package com.baidu.location;

public class LocationClientOption {

	String addrType;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
	}

	public void disableCache(boolean disable) {
	}
}
