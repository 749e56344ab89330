package com.tranz.xchange;

import com.tranz.xchange.util.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The queue between the bridges, which add the messages they read, and the MessageProcessor
 * workers, which take them.
 */
public class MessageVault {
	private static final MessageVault instance = new MessageVault();
	private final BlockingQueue<Message> queue = new LinkedBlockingQueue<Message>();

	public static MessageVault getInstance() {
		return instance;
	}

	public void add(Message message) {
		queue.add(message);
	}

	public Message take() throws InterruptedException {
		return queue.take();
	}
}
