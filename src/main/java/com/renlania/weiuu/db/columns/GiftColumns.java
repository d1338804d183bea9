/*
 * Key names for a gift entry: the game name and union id, user, code, type and title, validity and
 * begin dates, header and info text, gold and coin amounts, description, apply and status fields,
 * counts, an availability list and a name.
 */
package com.renlania.weiuu.db.columns;

public class GiftColumns extends BaseColumns {
    public static final String ID = "id";
    public static final String GAMENAME = "gameName";
    public static final String UNIONSID = "unionsid";
    /**
     * USERID uses the lowercase value userid, unlike the camel-case userId in PlaymateColumns and
     * CommontColumns.
     */
    public static final String USERID = "userid";
    public static final String CODE = "code";
    public static final String TYPE = "type";
    public static final String TITLE = "title";
    public static final String VALIDTIME = "validTime";
    public static final String HEAD = "head";
    public static final String INFO = "info";
    public static final String GOLD = "gold";
    public static final String COIN = "coin";
    public static final String DESC = "desc";
    public static final String BEGINDATE = "begindate";
    public static final String APPLY = "apply";
    public static final String STATUS = "status";
    public static final String COUNT = "count";
    public static final String TOTALGIFTNUM = "totalGiftNum";
    public static final String AVAILIST = "avaiList";
    public static final String NAME = "name";
}
