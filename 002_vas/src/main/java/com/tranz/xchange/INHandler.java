package com.tranz.xchange;

import com.tranz.xchange.util.CommBridge;
import com.tranz.xchange.util.Message;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Properties;

/**
 * The switch side's bridge, like OUTHandler for the host side: reads 2-byte-length frames into
 * the vault as incoming messages, and keeps its stream in CommBridge for the answers. With
 * INCOMING_BRIDGE_TYPE 0 it dials INCOMING_IP and INCOMING_PORT, and dials again whenever the
 * connection ends; otherwise it serves the socket passed in, once. The constructor starts the
 * thread at once.
 */
public class INHandler extends Thread {
	private Socket connection;
	private final Properties property;

	public INHandler(Socket socket, Properties properties) {
		connection = socket;
		property = properties;
		start();
	}

	public void run() {
		try {
			if (property.getProperty("INCOMING_BRIDGE_TYPE", "1").equals("0")) {
				System.out.println("Incoming Bridge Started as a Client");
				while (true) {
					try {
						connection = new Socket(property.getProperty("INCOMING_IP"), Integer.parseInt(property.getProperty("INCOMING_PORT")));
						System.out.println("Connection established to Switch " + property.getProperty("INCOMING_IP") + ", Port:" + property.getProperty("INCOMING_PORT"));
						processRequest();
					} catch (IOException e) {
						Thread.sleep(2000);
					}
				}
			} else {
				System.out.println("Incoming Bridge Started as a Server");
				processRequest();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void processRequest() throws IOException {
		try (Socket socket = connection;
				DataInputStream is = new DataInputStream(socket.getInputStream());
				DataOutputStream os = new DataOutputStream(socket.getOutputStream())) {
			CommBridge.setTmc(os);
			while (true) {
				int length = is.readUnsignedShort();
				if (length < 1) {
					continue;
				}
				byte[] data = new byte[length];
				is.readFully(data);
				Message message = new Message();
				message.setMessage(data);
				message.setDirection(Message.INCOMING);
				MessageVault.getInstance().add(message);
			}
		} catch (IOException e) {
			System.out.println("Incoming Bridge connection closed: " + e);
		}
	}
}
