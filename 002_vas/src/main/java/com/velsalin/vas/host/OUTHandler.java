/*
 * Reads length-prefixed frames from a socket and queues each frame body as an outgoing Message in
 * MessageVault, after registering the socket's output stream with PeerNode. The constructor stores
 * the socket and properties and starts the thread at once. When OUTGOING_BRIDGE_TYPE is "0", run
 * connects out to OUTGOING_IP and OUTGOING_PORT, reads until that connection ends, and reconnects,
 * waiting two seconds after each failed attempt. Any other setting reads the socket passed to the
 * constructor once, and the thread then ends. The socket, properties and streams are static
 * fields, so every instance and both private methods work on the same ones.
 */
package com.velsalin.vas.host;

import com.tranz.xchange.MessageVault;
import com.tranz.xchange.PeerNode;
import com.tranz.xchange.util.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.Properties;

import org.apache.log4j.Logger;

public class OUTHandler extends Thread {
	/**
	 * Static, so a second OUTHandler replaces the socket and properties that run and
	 * processRequest read.
	 */
	static Socket connection = null;
	static Properties property = null;
	static Logger logger = Logger.getLogger(OUTHandler.class);
	static DataInputStream is = null;
	static DataOutputStream os = null;

	public OUTHandler(Socket socket, Properties properties) {
		connection = socket;
		property = properties;
		// The two assignments above must stay before start(), because run reads these fields as
		// soon as the thread begins.
		start();
	}

	public void run() {
		try {
			// A missing key defaults to "1", so only the exact value "0" selects client mode.
			if (property.getProperty("OUTGOING_BRIDGE_TYPE", "1").equals("0")) {
				System.out.println("Outgoing Bridge Started as a Client");
				while (true) {
					// processRequest returns after the peer closes or a read fails, and its
					// finally block has then closed the socket, so the next pass opens a new one.
					if (getClientConnection()) {
						processRequest();
					} else {
						Thread.sleep(2000);
					}
				}
			} else {
				System.out.println("Outgoing Bridge Started as a Server");
				// One pass only: when this socket ends, run returns and the thread stops.
				processRequest();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void processRequest() throws Exception {
		byte[] lengthBytes = null;
		int length = 0;
		byte[] data = null;

		try {
			is = new DataInputStream(connection.getInputStream());
			os = new DataOutputStream(connection.getOutputStream());
			PeerNode.setOut(os);

			// routine to get the request from external system
			while (true) {
				lengthBytes = new byte[2];
				try {
					// readFully blocks until both header bytes arrive, so a header split across
					// TCP packets is still read whole.
					is.readFully(lengthBytes);
					
					// each message is preceded by a two-byte length header
					length = (lengthBytes[0] & 0xff) << 8 | lengthBytes[1] & 0xff;

					// Both bytes are unsigned, so lengths run from 0 to 65535. For example, 0x01 0x2C
					// gives 300 and 0x80 0x00 gives 32768; a zero length has no body.
					if (length < 1)
						continue;

					data = new byte[length];
					// Reads exactly length bytes, so one frame never runs into the next.
					is.readFully(data);

					Message message = new Message();
					message.setMessage(data);
					message.setDirection(Message.OUTGOING);
					MessageVault.getInstance().add(message);
				} catch (EOFException e) {
					break;
				} catch (IOException e) {
					break;
				} catch (Exception e) {
					logger.info("MainXchange::processRequest() - Error getting incoming request, connection will closed  :" + e);
				}
			}
		} catch (Exception e) {
			logger.info("MainXchange::processRequest() - Error getting incoming request, connection will closed"
					+ " :" + e);
		} finally {
			if (is != null) is.close();
			if (os != null) os.close();
			if (connection != null) connection.close();
		}
	}

	/**
	 * Opens a new socket to OUTGOING_IP:OUTGOING_PORT and stores it in the shared connection field
	 * that processRequest then reads. Any failure, including a missing or non-numeric port,
	 * returns false so that run waits and retries.
	 */
	private boolean getClientConnection() {
		boolean connected = false;

		try {
			connection = new Socket(property.getProperty("OUTGOING_IP"), Integer.parseInt(property.getProperty("OUTGOING_PORT")));
			os = new DataOutputStream(connection.getOutputStream());
			if (os != null)
				PeerNode.setOut(os);
			else {
				System.out.println("Connection is NULL");
			}
			connected = true;
			System.out.println("Connection established to Remote Host " + property.getProperty("OUTGOING_IP") + ", Port:" + property.getProperty("OUTGOING_PORT"));
		} catch (Exception e) {
			// The failure is printed only when DEBUG_LEVEL is above 0. With no DEBUG_LEVEL set,
			// the default "0" keeps retries silent.
			if (Integer.parseInt(property.getProperty("DEBUG_LEVEL", "0")) > 0)
				System.out.println("Unable to connect to remote host:" + property.getProperty("OUTGOING_IP") + ", Port:" + property.getProperty("OUTGOING_PORT"));
		}

		return connected;
	}
}
