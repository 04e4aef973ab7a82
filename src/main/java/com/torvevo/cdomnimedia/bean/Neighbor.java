/*
 * Describes one nearby facility. The type code says which of the two detail fields applies, and
 * nothing here keeps type and the filled field in agreement.
 */
package com.torvevo.cdomnimedia.bean;

/**
 * 周边: type 0 停车场(cars), 1 自行车点(bikes)
 */
public class Neighbor {
	private String title;
	private int type;
	private CarParkIng cars;
	private BikePoint bikes;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public CarParkIng getCars() {
		return cars;
	}

	public void setCars(CarParkIng cars) {
		this.cars = cars;
	}

	public BikePoint getBikes() {
		return bikes;
	}

	public void setBikes(BikePoint bikes) {
		this.bikes = bikes;
	}

	@Override
	public String toString() {
		// Nested objects are printed through their own toString, and a detail field that was never
		// set prints as null.
		return "Neighbor [title=" + title + ", type=" + type + ", cars=" + cars + ", bikes=" + bikes + "]";
	}
}
