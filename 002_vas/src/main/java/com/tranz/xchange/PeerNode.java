package com.tranz.xchange;

import java.io.DataOutputStream;

/**
 * Keeps the stream of the host side's connection, which OUTHandler opens.
 */
public class PeerNode {
	private static DataOutputStream out;

	public static synchronized void setOut(DataOutputStream os) {
		out = os;
	}
}
