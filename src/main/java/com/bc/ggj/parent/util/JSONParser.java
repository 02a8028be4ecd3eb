/*
 * Parses json into cls, with a fresh Gson each call.
 */
package com.bc.ggj.parent.util;

import com.google.gson.Gson;

/**
 * JSON 转对象
 */
public class JSONParser {

	public static <T> T getT(String json, Class<T> cls) {
		return new Gson().fromJson(json, cls);
	}
}
