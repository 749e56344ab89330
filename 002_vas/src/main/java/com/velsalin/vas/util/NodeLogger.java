package com.velsalin.vas.util;

import org.apache.log4j.Logger;

public class NodeLogger {
	/**
	 * The log4j logger of a node, named after it.
	 */
	public static Logger logger(String name) {
		return Logger.getLogger(name);
	}
}
