/*
 * Key names for a user profile; getAll returns the inherited row id plus every profile key as one
 * projection.
 */
package com.renlania.weiuu.db.columns;

public class UserColumns extends BaseColumns {
	public static final String USERID = "userid";
	public static final String SIGN = "sign";
	public static final String GENDER = "gender";
	public static final String HEAD = "head";
	public static final String NICKNAME = "nickName";
	public static final String AGE = "age";
	public static final String JOB = "job";
	public static final String HOBBY = "hobby";
	public static final String HAUNTED = "haunted";
	public static final String ISAUTOLOGIN = "isAutoLogin";

	public static final String UUID = "uuId";

	public static final String BG = "bg";


	public static final String GAMEICON = "gameicon";

	public static final String UNIONICON = "unionicon";

	/**
	 * Returns a new fifteen-entry array on each call, with the row id first, so callers may change
	 * it freely. APPEND_TIME is not in the list, so a projection built from it does not read that
	 * key.
	 */
	public static String[] getAll() {
		return new String[] { MID, USERID, SIGN, GENDER, HEAD, NICKNAME, AGE,
				JOB, HOBBY, HAUNTED, ISAUTOLOGIN, UUID, BG, GAMEICON, UNIONICON };
	}
}
