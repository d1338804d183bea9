/*
 * Key names linking a user id to a playmate id, with the playmate's nickname and head.
 */
package com.renlania.weiuu.db.columns;

public class PlaymateColumns extends BaseColumns {
    public static final String USERID = "userId";
    public static final String PLAYMATEID = "playmateId";
    public static final String NICKNAME = "nickName";
    public static final String HEAD = "head";

}
