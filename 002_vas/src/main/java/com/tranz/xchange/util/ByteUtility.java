package com.tranz.xchange.util;

public class ByteUtility {
	/**
	 * The message with its 2-byte length, high byte first, in front.
	 */
	public static byte[] packed(byte[] message) {
		byte[] frame = new byte[message.length + 2];
		frame[0] = (byte) (message.length >> 8);
		frame[1] = (byte) message.length;
		System.arraycopy(message, 0, frame, 2, message.length);
		return frame;
	}
}
