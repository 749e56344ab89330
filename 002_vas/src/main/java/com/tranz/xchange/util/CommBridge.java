package com.tranz.xchange.util;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes to the switch side, on the stream of the connection that INHandler serves.
 */
public class CommBridge {
	private static DataOutputStream tmc;

	public static synchronized void setTmc(DataOutputStream out) {
		tmc = out;
	}

	public static synchronized void send2Tmc(byte[] frame) throws IOException {
		if (tmc == null) {
			throw new IOException("the switch side is not connected");
		}
		tmc.write(frame);
		tmc.flush();
	}
}
