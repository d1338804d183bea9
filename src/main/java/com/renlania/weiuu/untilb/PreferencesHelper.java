package com.renlania.weiuu.untilb;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values in the app's "user" SharedPreferences file: the logged-in user's data (UserInfo),
 * the followed-game list (NMydataResolve) and the pending activity log "hislog" (Until.addlog).
 */
public class PreferencesHelper {

	private static final String NAME = "user";

	private SharedPreferences sp;

	public PreferencesHelper(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** null when the key was never set. */
	public String getValue(String key) {
		return sp.getString(key, null);
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void setValue(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public void clearHelper() {
		sp.edit().clear().commit();
	}
}
