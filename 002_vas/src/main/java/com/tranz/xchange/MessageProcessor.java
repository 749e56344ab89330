package com.tranz.xchange;

import com.tranz.xchange.host.HostInterface;
import com.tranz.xchange.util.Message;

import java.util.Properties;

/**
 * A worker: takes each message from the vault and hands it to the host application, incoming
 * ones (from the switch side) to processTmc, outgoing ones (from the host side) to processHost.
 */
public class MessageProcessor implements Runnable {
	private final HostInterface host;

	public MessageProcessor(Properties properties) {
		host = new ImplInstance().getHostInterfaceImpl(properties.getProperty("XCHANGE_CLASS"));
	}

	public void run() {
		while (true) {
			try {
				Message message = MessageVault.getInstance().take();
				if (message.getDirection() == Message.INCOMING) {
					host.processTmc(message.getMessage());
				} else {
					host.processHost(message.getMessage());
				}
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
