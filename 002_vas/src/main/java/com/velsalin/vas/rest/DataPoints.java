package com.velsalin.vas.rest;

/**
 * One point of a chart's series: its label and value.
 */
public class DataPoints {
	private String label;
	private String y;

	public DataPoints(String label, String y) {
		this.label = label;
		this.y = y;
	}

	public String getLabel() {
		return label;
	}

	public String getY() {
		return y;
	}
}
