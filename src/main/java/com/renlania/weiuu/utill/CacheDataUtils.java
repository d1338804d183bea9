package com.renlania.weiuu.utill;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last server answers (JSON text) in SharedPreferences, so screens can show them before
 * or without a network. name is the preferences file, key the entry.
 */
public class CacheDataUtils {

	public static void saveCacheInfo(Context context, String data, String name, String key) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		sp.edit().putString(key, data).commit();
	}

	/** "" when nothing is cached under the key. */
	public static String getCacheInfo(Context context, String name, String key) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}
}
