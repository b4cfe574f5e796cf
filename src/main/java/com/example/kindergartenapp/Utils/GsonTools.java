/*
 * Maps a JSON string onto a new instance of the given class by field name, using a fresh Gson on
 * each call.
 */
package com.example.kindergartenapp.Utils;

import com.google.gson.Gson;

/**
 * JSON 对象按字段名转成实体
 */
public class GsonTools {
	public static <T> T getObject(String jsonString, Class<T> cls) {
		return new Gson().fromJson(jsonString, cls);
	}
}
