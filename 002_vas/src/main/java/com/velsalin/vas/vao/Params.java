/*
 * Wraps a JSON object parsed from a string whose braces, quotes, colons and commas may still be
 * percent-encoded; get returns null instead of throwing when a key is absent or its value can't be
 * read as a string.
 */
package com.velsalin.vas.vao;

import java.io.Serializable;

import net.sf.json.JSONObject;

public class Params implements Serializable {
	JSONObject json;
	public Params(String str) {
		str = str.replaceAll("%7B","{");
		str = str.replaceAll("%22","\"");
		str = str.replaceAll("%3A",":");
		str = str.replaceAll("%2C",",");
		str = str.replaceAll("%7D","}");
		json = JSONObject.fromString(str);
	}
	
	public String get(String variable) {
		String val = null;
		try {
			val = json.getString(variable);
		} catch (Exception e) { }
		
		return val;
	}
	
	public void add(String key, String value) {
		json.element(key, value);
	}
	
	public String toString() {
		return json.toString();
	}
}
