// Stand-in for the Baidu Location SDK's LocationClientOption: the request settings are kept;
// the stand-in client answers the same way whatever they are.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	String coorType;
	String addrType;
	int scanSpan;
	boolean cacheDisabled;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void disableCache(boolean cacheDisabled) {
		this.cacheDisabled = cacheDisabled;
	}
}
