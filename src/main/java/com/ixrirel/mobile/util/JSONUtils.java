/*
 * Parses JSON into the type captured by a TypeToken, so generic targets such as BaseModel<T> keep
 * their element type; one shared Gson instance serves every call.
 */
package com.ixrirel.mobile.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class JSONUtils {
	private static final Gson GSON = new Gson();

	public static <T> T fromJson(String json, TypeToken<T> token) throws Exception {
		return GSON.fromJson(json, token.getType());
	}
}
