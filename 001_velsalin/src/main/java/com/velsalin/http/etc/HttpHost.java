/*
 * Holds the switch's address parts, with defaults of port 9999, context "switch" and an empty
 * address and key until they are set.
 */
package com.velsalin.http.etc;

/**
 * Where the card switch listens: http://serverAddress:port/context/PAGE.
 */
public class HttpHost {
	private String serverAddress = "";
	private int port = 9999;
	/**
	 * There is no setter, so every instance keeps "switch" as its context.
	 */
	private String context = "switch";
	private String secureKey = "";

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getContext() {
		return context;
	}

	public String getSecureKey() {
		return secureKey;
	}

	public void setSecureKey(String secureKey) {
		this.secureKey = secureKey;
	}
}
