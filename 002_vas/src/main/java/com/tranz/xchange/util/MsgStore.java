package com.tranz.xchange.util;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import org.jpos.iso.ISOMsg;

/**
 * Messages kept by key, such as an original reversal request; get gives null for an unknown key.
 */
public class MsgStore {
	private static final MsgStore instance = new MsgStore();
	private final Map<String, ISOMsg> messages = new ConcurrentHashMap<String, ISOMsg>();

	public static MsgStore getInstance() {
		return instance;
	}

	public ISOMsg get(String key) {
		return messages.get(key);
	}
}
