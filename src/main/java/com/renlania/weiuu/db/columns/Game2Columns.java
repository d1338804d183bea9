/*
 * Key names for a game listing entry. They cover identity and package data, description and
 * category, status and type, dates, logo, size, reward and payback figures, gift and attention
 * state, download text, version, sort order and a parent game id.
 */
package com.renlania.weiuu.db.columns;

public class Game2Columns extends BaseColumns {
	/**
	 * This is the same gameId key string that CommontColumns and DownloadColumns use, so a game id
	 * read under one class matches the key in the others.
	 */
	public static final String GAMEID = "gameId";
	public static final String APPNAME = "appName";
	public static final String ADDDATE = "addDate";
	public static final String DESCRIPTION = "description";
	public static final String GAMECATEGORY = "gameCategory";
	public static final String GAMESTATUS = "gameStatus";
	public static final String GAMETYPE = "gameType";
	public static final String TASKSCORE = "taskScore";

	public static final String PUBLISHDATE = "publishDate";

	public static final String MINBACKMONEY = "minBackMoney";
	public static final String LOGO = "logo";
	public static final String PACKAGENAME = "packageName";
	public static final String PACKAGEFILE = "packageFile";
	public static final String PACKAGESIZE = "packageSize";
	public static final String PAYBACKRATE = "payBackRate";

	public static final String GIFTTYPENUM = "giftTypeNum";
	public static final String ATTENTIONSTATUS = "attentionStatus";

	public static final String DOWNSTR = "downStr";

	public static final String VERSIONCODE = "versionCode";
	public static final String BACKMONEYDESC = "backMoneyDesc";
	public static final String MESSAGEID = "messageId";

	public static final String HPSORT = "hpSort";

	public static final String PARENTGAMEID = "parentGameId";
	public static final String DOWNLOADSCORE = "downloadScore";

}
