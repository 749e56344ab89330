package com.velsalin.etas.engine.run;

import com.velsalin.etas.util.ds.DS;

/**
 * Stand-in for the etas JSON engine, which is not here: it only says that it booted, with the
 * properties that DS loaded.
 */
public class Starter {
	public void boot() {
		System.out.println("etas engine stand-in booted with " + DS.properties);
	}
}
