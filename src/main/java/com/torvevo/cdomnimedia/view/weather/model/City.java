/*
 * Holds one city's display name and code; both are plain strings that stay null until their setter
 * is called.
 */
package com.torvevo.cdomnimedia.view.weather.model;

/**
 * 城市: 名称和天气接口用的城市代码
 */
public class City {

	private String cityName;
	private String cityCode;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
}
