// The project's own small replacement for xUtils 2 LogUtils.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	private static final String TAG = "xUtils";

	/** Set by the application from its debug flag. */
	public static boolean allowWtf = true;

	private LogUtils() {
	}

	public static void e(String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
}
