/*
 * Carries one housing project between the XML list reply (HouseHandler), the favourites table
 * (HouseService) and fragment arguments, where InfoDateFrg reads it back under the "house" key.
 * Being Serializable is what lets it travel in a Bundle.
 */
package com.torvevo.cdomnimedia.view.house.bean;

import java.io.Serializable;

/**
 * 楼盘。id为十进制数字串, state: 1 在售, 2 未售, 3 售完
 */
public class House implements Serializable {
	/**
	 * A fixed value keeps serialized copies readable as long as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text here, while HouseService's delete and count methods take an Integer, so callers
	 * must convert before those calls.
	 */
	private String id;
	private String title;
	private String img;
	private String bigimg;
	private String intro;
	private String telephone;
	private String price;
	private int state;
	private double latitude;
	private double longitude;
	/**
	 * Only HouseService.queryAll sets this, from the type column, which insert always writes as 8.
	 * Houses parsed by HouseHandler keep the default 0.
	 */
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getBigimg() {
		return bigimg;
	}

	public void setBigimg(String bigimg) {
		this.bigimg = bigimg;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
