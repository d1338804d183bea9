package com.renlania.weiuu.utill;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * JSON helpers.
 */
public class JsonUtil {

	/**
	 * Reads the value of key from every object of a JSON array text, e.g. the "img" of each user
	 * in a userList.
	 */
	public static String[] getArray4Json(String json, String key) throws JSONException {
		JSONArray array = new JSONArray(json);
		String[] values = new String[array.length()];
		for (int i = 0; i < array.length(); i++) {
			values[i] = array.getJSONObject(i).optString(key, "");
		}
		return values;
	}
}
