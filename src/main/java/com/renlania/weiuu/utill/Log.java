/*
 * Wraps each android.util.Log level behind a single on/off switch. Every method forwards to the
 * platform logger and returns its result. When printing is off, or the platform call throws, it
 * returns the fixed RETURN value instead, so logging failures never reach the caller.
 * getStackTraceString formats a Throwable as text for use in messages.
 */
package com.renlania.weiuu.utill;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Log {

	private Log(){}
	
	/**
	 * A compile-time constant, so setting it false makes every level skip the platform call.
	 */
	public final static boolean ISPRINT = true;
	/**
	 * Returned whenever the platform logger is skipped or throws, so callers cannot tell those
	 * cases from a normal return by this value alone.
	 */
	private final static int RETURN = 6;
	public static int v(String tag, String msg) {
		if (ISPRINT) {
			try {
				// Any exception from the platform call is swallowed, and the method then falls
				// through to return RETURN.
				return android.util.Log.v(tag, msg);
			} catch (Exception e) {}
		}
		return RETURN;
	}

	public static int v(String tag, String msg, Throwable tr) {
		if (ISPRINT){
			try {
				return android.util.Log.v(tag, msg, tr);
			} catch (Exception e) {}	
		}
		return RETURN;
	}

	public static int d(String tag, String msg) {
		if (ISPRINT){
			try {
				return android.util.Log.d(tag, msg);
			} catch (Exception e) {}
		}
		return RETURN;
	}

	public static int d(String tag, String msg, Throwable tr) {
		if (ISPRINT){
			try {
				return android.util.Log.d(tag, msg, tr);
			} catch (Exception e) {}
		}
		return RETURN;
	}

	public static int i(String tag, String msg) {
		if (ISPRINT){
			try {
				return android.util.Log.i(tag, msg);	
			} catch (Exception e) {}
		}
		return RETURN;
	}

	public static int i(String tag, String msg, Throwable tr) {
		if (ISPRINT){
			try {
				return android.util.Log.i(tag, msg, tr);
			} catch (Exception e) {}	
		} 
		return RETURN;
	}

	public static int w(String tag, String msg) {
		if (ISPRINT){
			try {
				return android.util.Log.w(tag, msg);
			} catch (Exception e) {}	
		}
		return RETURN;
	}

	public static int w(String tag, String msg, Throwable tr) {
		if (ISPRINT){
			try {
				return android.util.Log.w(tag, msg, tr);
			} catch (Exception e) {}	
		}
		return RETURN;
	}

	public static int w(String tag, Throwable tr) {
		if (ISPRINT){
			try {
				return android.util.Log.w(tag, tr);
			} catch (Exception e) {}	
		}
		return RETURN;
	}

	public static int e(String tag, String msg) {
		if (ISPRINT){
			try {
				return android.util.Log.e(tag, msg);
			} catch (Exception e) {}	
		}
		return RETURN;
	}

	public static int e(String tag, String msg, Throwable tr) {
		if (ISPRINT){
			try {
				return android.util.Log.e(tag, msg, tr);
			} catch (Exception e) {}	
		}
		return RETURN;
	}

	/**
	 * Handy function to get a loggable stack trace from a Throwable
	 * 
	 * @param tr
	 *            An exception to log
	 */
	public static String getStackTraceString(Throwable tr) {
		// Null input yields an empty string rather than an exception.
		if (tr == null) {
			return "";
		}
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		// Writes the full trace, including causes, into the in-memory buffer that the next line
		// returns.
		tr.printStackTrace(pw);
		return sw.toString();
	}
}
