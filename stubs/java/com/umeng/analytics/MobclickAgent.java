// Stand-in for the Umeng analytics SDK's MobclickAgent (no analytics service here): each call is only recorded in memory.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

	/** Calls in order, e.g. "onResume:StartActivity", "onPageStart:Name", "onProfileSignIn:qq:42". */
	public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

	public static List<String> getCalls() {
		synchronized (CALLS) {
			return new ArrayList<String>(CALLS);
		}
	}

	public static void onResume(Context context) {
		CALLS.add("onResume:" + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		CALLS.add("onPause:" + context.getClass().getSimpleName());
	}

	public static void onPageStart(String page) {
		CALLS.add("onPageStart:" + page);
	}

	public static void onPageEnd(String page) {
		CALLS.add("onPageEnd:" + page);
	}

	public static void onEvent(Context context, String eventId) {
		CALLS.add("onEvent:" + eventId);
	}

	public static void onProfileSignIn(String userId) {
		CALLS.add("onProfileSignIn:" + userId);
	}

	public static void onProfileSignIn(String provider, String userId) {
		CALLS.add("onProfileSignIn:" + provider + ":" + userId);
	}

	public static void onProfileSignOff() {
		CALLS.add("onProfileSignOff");
	}

	public static void onKillProcess(Context context) {
		CALLS.add("onKillProcess");
	}
}
