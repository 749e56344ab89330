/*
 * Keeps the type and the point array as given; the getter returns the very array stored, not a
 * copy.
 */
package com.velsalin.vas.rest;

/**
 * One series of a chart.
 */
public class Data {
	private String type;
	private DataPoints[] dataPoints;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public DataPoints[] getDataPoints() {
		return dataPoints;
	}

	public void setDataPoints(DataPoints[] dataPoints) {
		this.dataPoints = dataPoints;
	}
}
