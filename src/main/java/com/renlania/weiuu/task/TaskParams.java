package com.renlania.weiuu.task;

import java.util.HashMap;

/**
 * Named values handed to a GenericTask. getString and getInt convert, so a number put in can be
 * read as text and the reverse.
 */
public class TaskParams {

	private HashMap<String, Object> params = new HashMap<String, Object>();

	public void put(String key, Object value) {
		params.put(key, value);
	}

	/** null when the key is absent. */
	public String getString(String key) {
		Object value = params.get(key);
		return value == null ? null : value.toString();
	}

	/** Throws NumberFormatException when the key is absent or not a number. */
	public int getInt(String key) {
		Object value = params.get(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		return Integer.parseInt(String.valueOf(value));
	}
}
