/*
 * Turns a JSON object string into a map of its top-level keys, with nested objects and arrays left
 * as org.json JSONObject and JSONArray values.
 */
package com.example.kindergartenapp.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 返回数据的顶层字段
 */
public class JsonTools {
	public static Map<String, Object> getMap(String jsonString) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, jsonObject.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
