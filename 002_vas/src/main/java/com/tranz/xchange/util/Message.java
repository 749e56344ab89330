package com.tranz.xchange.util;

/**
 * One frame read by a bridge, and the side it came from.
 */
public class Message {
	public static final int INCOMING = 0;
	public static final int OUTGOING = 1;

	private byte[] message;
	private int direction;

	public byte[] getMessage() {
		return message;
	}

	public void setMessage(byte[] message) {
		this.message = message;
	}

	public int getDirection() {
		return direction;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}
}
