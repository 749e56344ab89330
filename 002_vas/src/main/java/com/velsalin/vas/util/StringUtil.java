package com.velsalin.vas.util;

import com.velsalin.vas.vao.Params;

public class StringUtil {
	/**
	 * One value of a flat JSON object, such as a node's answer; null when the key is absent or the
	 * text is no JSON object.
	 */
	public static String getFromJson(String json, String key) {
		try {
			return new Params(json).get(key);
		} catch (Exception e) {
			return null;
		}
	}
}
