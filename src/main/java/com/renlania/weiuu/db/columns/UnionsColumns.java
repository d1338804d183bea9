/*
 * Key names for a union: the ids of the union, owner and creator, name, level, status, games and
 * gifts, a join-check flag, description, join state, logo, members and member count, and a user
 * id.
 */
package com.renlania.weiuu.db.columns;

public class UnionsColumns extends BaseColumns {
	public static final String UNIONSID = "unionsId";
	public static final String NAME = "name";
	public static final String LEVEL = "level";
	public static final String OWNERID = "ownerId";
	public static final String CREATEUSERID = "createUserId";
	public static final String STATUS = "status";
	public static final String GAMES = "games";
	public static final String GIFTS = "gifts";
	public static final String ADDCHECK = "addCheck";
	public static final String DESC = "desc";
	public static final String ISJOIN = "isJoin";
	public static final String LOGO = "logo";
	public static final String MEMBERS = "members";
	public static final String USERID = "userid";
	public static final String MEMBERCOUNT = "memberCount";
}
