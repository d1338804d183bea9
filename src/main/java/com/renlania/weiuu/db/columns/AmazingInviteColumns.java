/*
 * Key names for an entry with an id, an image, a nickname and an invite count.
 */
package com.renlania.weiuu.db.columns;

public class AmazingInviteColumns extends BaseColumns {
	
	public static final String ID = "id";

	public static final String IMG = "img";
	
	public static final String NICKNAME = "nickName";
	
	public static final String INVITENUM = "beInviteNum";
	
}
