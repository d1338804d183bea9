/*
 * Key names for a user id, password, phone, status and auto flag, plus a name key.
 */
package com.renlania.weiuu.db.columns;

public class UserManagerColumns extends BaseColumns {
	public static final String USERID = "userid";
	public static final String PWD = "password";
	public static final String PHONE = "phone";
	public static final String STATUS = "status";
	public static final String AUTO = "auto";

	public static final String NAME = "name";
	/**
	 * Builds a new six-entry array on each call; NAME and APPEND_TIME are left out of it.
	 */
	public static String[] getAll() {
		return new String[] { MID, USERID, PWD, PHONE, STATUS, AUTO };
	}
}
