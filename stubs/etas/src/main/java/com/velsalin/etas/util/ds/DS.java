package com.velsalin.etas.util.ds;

import java.io.FileInputStream;
import java.util.Properties;

/**
 * Stand-in for the etas engine's settings, which is not here: loads cfg/etas.properties from the
 * working directory.
 */
public class DS {
	public static Properties properties = new Properties();

	public static boolean loadProperties() {
		try (FileInputStream in = new FileInputStream("cfg/etas.properties")) {
			properties.load(in);
			return true;
		} catch (Exception e) {
			System.out.println("etas: unable to load cfg/etas.properties - " + e);
			return false;
		}
	}
}
