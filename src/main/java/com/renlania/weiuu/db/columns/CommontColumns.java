/*
 * Key names for a comment on a game: comment, game and user ids, the user's logo and name, the
 * comment text, the creation time and a number.
 */
package com.renlania.weiuu.db.columns;

public class CommontColumns extends BaseColumns {
	public static final String COMMENTID = "commentId";
	public static final String GAMEID = "gameId";
	public static final String USERID = "userId";
	public static final String USERLOGO = "userLogo";
	public static final String USERNAME = "userName";
	public static final String COMMENT = "comment";
	public static final String CREATETIME = "createTime";
	public static final String NUMBER = "number";
}
