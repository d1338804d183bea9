/*
 * Key names for an ad record: three image sizes, description and name, ad and seat ids, and
 * redirect id and type. The shared row id and time keys come from BaseColumns.
 */
package com.renlania.weiuu.db.columns;

public class Ad2Columns extends BaseColumns {

	public static final String IMG = "img";
	public static final String BIGIMG = "bigImg";
	public static final String TINYIMG = "tinyImg";
	public static final String DESCRIPTION = "description";
	public static final String NAME = "name";
	public static final String ADID = "adId";
	public static final String SEATID = "seatId";
	public static final String REDIRECTID = "redirectId";
	public static final String REDIRECTTYPE = "redirectType";

}
