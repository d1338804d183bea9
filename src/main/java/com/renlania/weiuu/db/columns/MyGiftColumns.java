/*
 * Key names for a gift held by a user: id, user id, code, title, validity time, header,
 * description and total gift number.
 */
package com.renlania.weiuu.db.columns;

public class MyGiftColumns extends BaseColumns {
    public static final String ID = "id";
    public static final String USERID = "userid";
    public static final String CODE = "code";
    public static final String TITLE = "title";
    public static final String VALIDTIME = "validTime";
    public static final String HEAD = "head";
    public static final String DESC = "desc";

    public static final String TOTALGIFTNUM = "totalGiftNum";
}
