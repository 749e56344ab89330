package com.velsalin.vas.rest;

/**
 * A chart that DataServlet writes as JSON.
 */
public class Chart {
	private Title title;
	private Data[] data;

	public Title getTitle() {
		return title;
	}

	public void setTitle(Title title) {
		this.title = title;
	}

	public Data[] getData() {
		return data;
	}

	public void setData(Data[] data) {
		this.data = data;
	}
}
