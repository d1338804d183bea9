/*
 * Key names for a points record tied to a user id, with an id, an image, a memo and a point total.
 */
package com.renlania.weiuu.db.columns;

public class AmazingPointColumns extends BaseColumns {

	public static final String UID = "uid";
	
	public static final String ID = "id";

	public static final String IMG = "img";
	
	public static final String MEMO = "memo";
	
	public static final String POINTS = "points";
	
}
