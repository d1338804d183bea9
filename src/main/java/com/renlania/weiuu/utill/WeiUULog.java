/*
 * Wraps android.util.Log at five levels (v, d, i, w, e). Each call writes only when
 * WeiUUConfig.debug is true and the message is non-null, so null messages are dropped without
 * error.
 */
package com.renlania.weiuu.utill;

import android.util.Log;

import com.renlania.weiuu.config.WeiUUConfig;

public class WeiUULog {

	public static void v(String TAG,String msg){
		if (WeiUUConfig.debug && msg !=null) {
			Log.v(TAG, msg);
		}
	}
	
	public static void d(String TAG,String msg){
		if (WeiUUConfig.debug && msg !=null) {
			Log.d(TAG, msg);
		}
	}
	
	public static void i(String TAG,String msg){
		if (WeiUUConfig.debug && msg !=null) {
			Log.i(TAG, msg);
		}
	}
	
	public static void w(String TAG,String msg){
		if (WeiUUConfig.debug && msg !=null) {
			Log.w(TAG, msg);
		}
	}
	
	public static void e(String TAG,String msg){
		if (WeiUUConfig.debug && msg !=null) {
			Log.e(TAG, msg);
		}
	}
}
