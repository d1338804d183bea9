/*
 * Has the same keys as AmazingPointColumns, except that no user id key is defined.
 */
package com.renlania.weiuu.db.columns;

public class AmazingTopDateColumns extends BaseColumns {

	public static final String ID = "id";

	public static final String IMG = "img";
	
	public static final String MEMO = "memo";
	
	public static final String POINTS = "points";
}
