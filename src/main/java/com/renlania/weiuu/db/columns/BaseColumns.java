/*
 * Row id and append time keys, inherited by every column class that extends this one.
 */
package com.renlania.weiuu.db.columns;

public class BaseColumns {
	public static final String MID = "_id";
	public static final String APPEND_TIME = "append_time";
}
