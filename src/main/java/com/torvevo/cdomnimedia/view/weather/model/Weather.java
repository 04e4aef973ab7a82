/*
 * Plain mutable holder for one city's forecast for the day, with a getter and setter per field.
 * Every value, the temperatures included, is kept as a string and stays null until set, so any
 * numeric use must parse it first.
 */
package com.torvevo.cdomnimedia.view.weather.model;

/**
 * 一个城市当天的天气: temp1最高、temp2最低气温, weather1天气描述, code1天气图标代码(图标名"torvevo"+code1)
 */
public class Weather {

	/**
	 * city and cityCode repeat the pair held by City, so a forecast carries the place it belongs
	 * to.
	 */
	private String city;
	private String cityCode;
	private String temp1;
	private String temp2;
	private String weather1;
	private String code1;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getTemp1() {
		return temp1;
	}

	public void setTemp1(String temp1) {
		this.temp1 = temp1;
	}

	public String getTemp2() {
		return temp2;
	}

	public void setTemp2(String temp2) {
		this.temp2 = temp2;
	}

	public String getWeather1() {
		return weather1;
	}

	public void setWeather1(String weather1) {
		this.weather1 = weather1;
	}

	public String getCode1() {
		return code1;
	}

	public void setCode1(String code1) {
		this.code1 = code1;
	}
}
