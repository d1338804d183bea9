package com.renlania.weiuu.utill;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named SharedPreferences file for application flags (e.g. "app_info": first, quick_join).
 */
public class SharedPreferencesHelper {

	private SharedPreferences sp;

	public SharedPreferencesHelper(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void putValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	/** false when the key was never set. */
	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public void clear() {
		sp.edit().clear().commit();
	}
}
