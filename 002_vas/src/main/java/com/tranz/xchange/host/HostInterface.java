package com.tranz.xchange.host;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The host application that the exchange hands its messages to: processTmc takes what comes from
 * the switch side, processHost what comes from the host side.
 */
public interface HostInterface {
	public void init(Properties properties);

	public void processTmc(byte[] message);

	public void processHost(byte[] message);

	public void setHeader(String header);

	public String getHeader();

	public int getMessageLength(DataInputStream in) throws IOException;
}
