/*
 * Key names for a category entry.
 */
package com.renlania.weiuu.db.columns;

public class Category2Columns extends BaseColumns {
	public static final String NAME = "name";
	/**
	 * The category id is stored under the plain key id.
	 */
	public static final String CATEGORYID = "id";
	public static final String LOGO = "logo";
	public static final String NUM = "num";
}
