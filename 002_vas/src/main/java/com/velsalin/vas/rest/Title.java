/*
 * Holds only the title's text, which stays null until setText is called.
 */
package com.velsalin.vas.rest;

/**
 * A chart's title.
 */
public class Title {
	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
