package it;

import com.velsalin.vas.host.VASNode;

/**
 * A node driver for the tests, registered under alias testnode: its process accepts (error 00)
 * only while accept is set.
 */
public class TestNode extends VASNode {
	static volatile boolean accept = true;

	public String query(String params) {
		return params;
	}

	public String process(String params) {
		return accept ? "{\"error\":\"00\",\"refid\":\"R1\"}" : "{\"error\":\"06\"}";
	}
}
