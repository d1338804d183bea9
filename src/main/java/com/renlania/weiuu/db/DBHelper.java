/*
 * Defines the app's local SQLite database "weiuu_db": its table names, the SQL that builds each
 * table, the drop-and-rebuild step on version change, and small parsers that turn one cursor row
 * into a bean. SQLiteOpenHelper calls onCreate on first open, which runs one private builder per
 * table; onUpgrade drops every one of those tables and calls onCreate again. Each builder appends
 * its columns to a StringBuilder and passes the finished CREATE TABLE statement to execSQL. The
 * nested parser classes hold no state. Each reads columns by name from a cursor that the caller
 * obtained and still owns.
 */
package com.renlania.weiuu.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.renlania.weiuu.bean.ChatMessage;
import com.renlania.weiuu.bean.Union;
import com.renlania.weiuu.bean.hr.Game;
import com.renlania.weiuu.bean.hr.GiftType;
import com.renlania.weiuu.game.down.DownloadInfo;
import com.renlania.weiuu.utill.DateUtil;

/**
 * Opening the database is left to SQLiteOpenHelper; this subclass only supplies the schema and the
 * upgrade policy, and keeps no fields beyond the static constants.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * Each constant is the literal SQL table name used by both the create builders and onUpgrade.
     * Renaming one makes onUpgrade drop only the new name, so a table stored under the old name on
     * an existing install would stay behind, untouched.
     */
    public final static String TABLE_UB_NAME = "T_UBA";
    public final static String TABLE_TOPIC_NAME = "T_TOPIC";
    public final static String TABLE_REPLY_NAME = "T_REPLAY";
    public final static String TABLE_MESSAGE = "T_MESSAGE";
    public final static String TABLE_USERS_NAME = "T_USER";
    public final static String TABLE_PLAYMATE = "T_PLAYMATE";
    public final static String TABLE_HISTORY_MESSAGE = "T_HISTORY_MESSAGE";
    public final static String TABLE_USER_MANAGER = "T_USER_MANAGER";
    public final static String TABLE_GAME_NAME = "T_GAME";
    public final static String TABLE_UNIONS = "T_UNIONS";
    public final static String TABLE_UNIONSINFO = "T_UNIONSINFO";
    public final static String TABLE_GIFT = "T_GIFT";
    public final static String TABLE_MEMBER = "T_MEMBER";

    /**
     * Catalogue tables for games, topics, ads, categories, test games, downloads and the index
     * list, each built by a builder whose name ends in 2 or by createTestGame2Table.
     */
    public final static String TABLE_GAME2_NAME = "T_GAME2";
    public final static String TABLE_SPECIAL2_NAME = "T_SPECIAL";
    public final static String TABLE_AD2_NAME = "T_AD";
    public final static String TABLE_CATEGORY2_NAME = "T_CATEGORY";
    public final static String TABLE_TEST_GAME_NAME = "T_TESTGAME";
    public final static String TABLE_DOWNLOAD2 = "T_DOWNLOAD2";
    public final static String TABLE_INDEX2 = "T_INDEX2";

    /**
     * Gift table for the user's own gifts, built with a narrower column set than T_GIFT.
     */
    public final static String TABLE_MYGIFT = "T_MYGIFT";

    /**
     * Seven ranking tables; five of them (week, month, quarter, year, date) share an identical
     * column layout.
     */
    public final static String TABLE_POINTAMAZING = "T_POINTAMAZING";
    public final static String TABLE_INVITAMAZING = "T_INVITAMAZING";
    public final static String TABLE_TOPWEEKAMAZING = "T_TOPWEEKAMAZING";
    public final static String TABLE_TOPMONTHAMAZING = "T_TOPMONTHAMAZING";
    public final static String TABLE_TOPQUARTERAMAZING = "T_TOPQUARTERAMAZING";
    public final static String TABLE_TOPYEARAMAZING = "T_TOPYEARAMAZING";
    public final static String TABLE_TOPDATEAMAZING = "T_TOPDATEAMAZING";

    /**
     * The file name given to SQLiteOpenHelper; the database file is created under the app's
     * private databases directory on first open.
     */
    public final static String MGMT_DB_NAME = "weiuu_db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file. Raising it
     * makes existing installs run onUpgrade, which here wipes and rebuilds every table, so every
     * locally cached row is lost on each raise.
     */
    public final static int DB_VERSION = 60;

    /**
     * Passing null as the factory selects the default cursor type. The database file is not opened
     * here; that happens on the first getReadableDatabase or getWritableDatabase call.
     */
    public DBHelper(Context context) {
        super(context, MGMT_DB_NAME, null, DB_VERSION);
    }

    /**
     * Runs once, when the database file has no stored version. SQLiteOpenHelper wraps the call in
     * a transaction, so if any execSQL throws, every table made so far is rolled back and the
     * version is not stored, so the next open tries again.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // No table declares a REFERENCES clause, so the order of these calls has no effect on
        // whether creation succeeds. A new builder must be added both here and as a drop in
        // onUpgrade.
        createUserTable(database);
        createMessageTable(database);
        createUBTable(database);
        createTopicTable(database);
        createReplyTable(database);
        createPlaymateTable(database);
        createHistoryMessageTable(database);
        createUserManagerTable(database);
        createGameTable(database);
        createUnionsTable(database);
        createUnionsInfoTable(database);
        createGiftTable(database);
        createMemberTable(database);
        createMyGiftTable(database);
        createGame2Table(database);
        createSpecial2Table(database);
        createAd2Table(database);
        createCategory2Table(database);
        createTestGame2Table(database);
        createDownloadTable2(database);
        createIndexTable2(database);
        createAmazingPointTable(database);
        createAmazingInviteTable(database);
        createAmazingWeekTable(database);
        createAmazingMonthTable(database);
        createAmazingQuarterTable(database);
        createAmazingYearTable(database);
        createAmazingTopDateTable(database);
    }

    /**
     * Ignores oldVersion and newVersion: any raise of DB_VERSION, say from 59 to 60, takes the
     * same path of dropping all 28 tables and recreating them empty. No row is migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // IF EXISTS keeps each drop from failing when the table was never created under an earlier
        // schema, so an install from any past version can pass through this list.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS_NAME);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_UB_NAME);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPIC_NAME);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_REPLY_NAME);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGE);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_PLAYMATE);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY_MESSAGE);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_MANAGER);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_GAME_NAME);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_UNIONS);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_UNIONSINFO);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_GIFT);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_MEMBER);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_MYGIFT);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_GAME2_NAME);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_SPECIAL2_NAME);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_AD2_NAME);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY2_NAME);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_TEST_GAME_NAME);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOAD2);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_INDEX2);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_POINTAMAZING);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_INVITAMAZING);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPDATEAMAZING);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPWEEKAMAZING);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPMONTHAMAZING);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPQUARTERAMAZING);
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_TOPYEARAMAZING);

        // The builders use plain "create table" with no IF NOT EXISTS. So every table must already
        // be dropped above, or execSQL throws because the table exists and the whole upgrade
        // transaction rolls back.
        onCreate(database);
    }


    /**
     * Cache of index-page entries. titleList and description are free text; append_time uses the
     * same date type as the other tables.
     */
    private void createIndexTable2(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_INDEX2).append(" ( ");
        // A declared type of "Long" does not contain INT, so under SQLite's affinity rules it gets
        // NUMERIC affinity. The key is therefore not an alias for rowid and receives no automatic
        // value. Inserts must supply _id, and a duplicate _id breaks the primary-key uniqueness.
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("app_name").append(" varchar(100),");
        appStr.append("logo").append(" varchar(200),");
        appStr.append("description").append(" text,");
        appStr.append("package_file").append(" varchar(100),");
        appStr.append("package_name").append(" varchar(100),");
        appStr.append("homeIMG").append(" varchar(200),");
        appStr.append("titleList").append(" text,");
        // "date" also maps to NUMERIC affinity. A number stored here stays a number, and text that
        // looks like a number is converted to one.
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }


    /**
     * Union rows read back by the Unions parser. members, games and gifts are stored as whole text
     * values, so any list inside them is kept as one string.
     */
    private void createUnionsTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_UNIONS).append(" ( ");
        // INTEGER PRIMARY KEY makes _id the rowid, and AUTOINCREMENT guarantees a freshly assigned
        // id is never one used before, even after rows are deleted. SQLite keeps the last value in
        // its sqlite_sequence table.
        appStr.append(BaseColumns._ID).append(" INTEGER  PRIMARY KEY AUTOINCREMENT,");//主键
        // The width in integer(11) is not enforced by SQLite; the column can hold any 64-bit
        // integer. unionsId is the value the parser maps to Union.id, separate from _id.
        appStr.append("unionsId").append(" integer(11),");
        appStr.append("userid").append(" integer(11),");
        appStr.append("name").append(" varchar(100),");
        appStr.append("logo").append(" varchar(100),");
        appStr.append("desc").append(" text,");
        appStr.append("ownerId").append(" integer(11),");
        appStr.append("level").append(" integer(11),");
        appStr.append("addCheck").append(" integer(11),");
        appStr.append("memberCount").append(" integer(11),");
        appStr.append("status").append(" integer(11),");
        appStr.append("createUserId").append(" integer(11),");
        appStr.append("members").append(" text,");
        appStr.append("games").append(" text,");
        // Read back as a boolean that is true only when the stored value is exactly 1.
        appStr.append("isJoin").append(" integer(11),");
        appStr.append("gifts").append(" text,");
        // The Unions parser reads this column as the union's create time, as a string.
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Every data column is varchar or text, so counts, levels and coins are stored with TEXT
     * affinity. A number inserted here is kept as its decimal text, for example 12 becomes "12".
     */
    private void createUnionsInfoTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_UNIONSINFO).append(" ( ");
        // Same non-rowid "Long" key as the other cached tables: the inserter supplies _id.
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("id").append(" varchar(11),");
        appStr.append("count").append(" varchar(11),");
        appStr.append("gameUrl").append(" text,");
        appStr.append("gift").append(" varchar(100),");
        appStr.append("level").append(" varchar(11),");
        appStr.append("coins").append(" varchar(11),");
        appStr.append("vipCount").append(" varchar(11),");
        appStr.append("vipsUrl").append(" text,");
        appStr.append("desc").append(" text,");
        appStr.append("notice").append(" text,");
        appStr.append("createtiem").append(" varchar(100),");
        appStr.append("sign").append(" varchar(10),");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Reply rows keyed by their own _id. byReplyId and replyId are plain integers, and the table
     * gives them no link to T_TOPIC.
     */
    private void createReplyTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_REPLY_NAME).append(" ( ");
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("byReplyId").append(" integer(11),");
        appStr.append("replyId").append(" integer(11),");
        appStr.append("content").append(" text,");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Topic rows read back by the Topic parser, which uses _id as the topic id. comments, uIcon
     * and ubId are stored here but are not read by that parser.
     */
    private void createTopicTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_TOPIC_NAME).append(" ( ");
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("ubId").append(" integer(11),");
        appStr.append("topicTitle").append(" text,");
        appStr.append("nickName").append(" varchar(100),");//用户昵称
        appStr.append("userId").append(" integer(11),");//用户Id
        appStr.append("comments").append(" integer(11),");
        appStr.append("uIcon").append(" varchar(100),");//用户头像
        // Read by the Topic parser as the topic's flag. integer(2) has no size limit in SQLite.
        appStr.append("isTop").append(" integer(2),");//是否置顶
        appStr.append("url").append(" text,");
        appStr.append("content").append(" text,");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Point ranking rows. id, uid and points are varchar, so a numeric sort on points needs a
     * cast, since text compares character by character ("9" sorts after "10").
     */
    private void createAmazingPointTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_POINTAMAZING).append("(");
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("id").append(" varchar(10),");
        appStr.append("uid").append(" varchar(10),");
        appStr.append("points").append(" varchar(10),");
        appStr.append("memo").append(" varchar(100),");
        appStr.append("img").append(" text,");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Invite ranking rows. beInviteNum is varchar, with the same text ordering as points above.
     */
    private void createAmazingInviteTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_INVITAMAZING).append("(");
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("id").append(" varchar(10),");
        appStr.append("beInviteNum").append(" varchar(10),");
        appStr.append("nickName").append(" varchar(100),");
        appStr.append("img").append(" text,");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Weekly ranking, identical in layout to the month, quarter, year and date tables below, so
     * one row-reading routine could serve all five.
     */
    private void createAmazingWeekTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_TOPWEEKAMAZING).append("(");
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("id").append(" varchar(10),");
        appStr.append("points").append(" varchar(10),");
        appStr.append("memo").append(" varchar(100),");
        appStr.append("img").append(" text,");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Monthly ranking; same columns as the weekly table.
     */
    private void createAmazingMonthTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_TOPMONTHAMAZING).append("(");
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("id").append(" varchar(10),");
        appStr.append("points").append(" varchar(10),");
        appStr.append("memo").append(" varchar(100),");
        appStr.append("img").append(" text,");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Quarterly ranking; same columns as the weekly table.
     */
    private void createAmazingQuarterTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_TOPQUARTERAMAZING).append("(");
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("id").append(" varchar(10),");
        appStr.append("points").append(" varchar(10),");
        appStr.append("memo").append(" varchar(100),");
        appStr.append("img").append(" text,");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Yearly ranking; same columns as the weekly table.
     */
    private void createAmazingYearTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_TOPYEARAMAZING).append("(");
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("id").append(" varchar(10),");
        appStr.append("points").append(" varchar(10),");
        appStr.append("memo").append(" varchar(100),");
        appStr.append("img").append(" text,");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Ranking for a chosen date; same columns as the weekly table.
     */
    private void createAmazingTopDateTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_TOPDATEAMAZING).append("(");
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("id").append(" varchar(10),");
        appStr.append("points").append(" varchar(10),");
        appStr.append("memo").append(" varchar(100),");
        appStr.append("img").append(" text,");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Gift rows read by the Gift2 parser. Several numeric-looking fields (id, count, coin, apply,
     * gold, status, avaiList) are declared varchar, so they are stored as text and converted when
     * the parser calls getInt.
     */
    private void createGiftTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_GIFT).append(" ( ");
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("unionsid").append(" varchar(11),");
        appStr.append("userid").append(" varchar(10),");
        // Stored as text but read with getInt. SQLite converts text such as "15" to 15 when the
        // cursor asks for an integer.
        appStr.append("id").append(" varchar(10),");
        appStr.append("head").append(" text,");
        appStr.append("title").append(" varchar(100),");
        appStr.append("desc").append(" text,");
        appStr.append("count").append(" varchar(10),");
        appStr.append("info").append(" text,");
        appStr.append("coin").append(" varchar(10),");
        // The parser treats only a stored 1 as "has applied"; text "1" converts to 1 as well.
        appStr.append("apply").append(" varchar(10),");
        appStr.append("code").append(" text,");
        appStr.append("name").append(" text,");
        appStr.append("gold").append("  varchar(10),");
        appStr.append("status").append("  varchar(10),");
        appStr.append("avaiList").append("  varchar(10),");
        appStr.append("gameName").append(" text,");
        appStr.append("type").append(" integer(11),");
        appStr.append("totalGiftNum").append(" integer(11),");
        // Read with getLong and handed to DateUtil.getMDHTime, so the stored value must be
        // numeric; text that is not a number would convert to 0 under SQLite's text-to-integer
        // rules.
        appStr.append("validTime").append(" date,");
        appStr.append("begindate").append(" date,");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * The user's own gifts: a subset of the T_GIFT columns plus userid, with no parser in this
     * class.
     */
    private void createMyGiftTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_MYGIFT).append(" ( ");
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("userid").append(" varchar(10),");
        appStr.append("id").append(" varchar(10),");
        appStr.append("head").append(" text,");
        appStr.append("title").append(" varchar(100),");
        appStr.append("desc").append(" text,");
        appStr.append("code").append(" text,");
        appStr.append("totalGiftNum").append(" integer(11),");
        appStr.append("validTime").append(" date,");
        appStr.append("begindate").append(" date,");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Union member rows. unionid and id are text, so lookups by id must compare against strings.
     */
    private void createMemberTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_MEMBER).append(" ( ");
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("unionid").append(" varchar(11),");
        appStr.append("id").append(" varchar(11),");
        appStr.append("head").append(" text,");
        appStr.append("name").append(" varchar(100),");
        appStr.append("desc").append(" text,");
        appStr.append("gender").append(" varchar(2),");
        appStr.append("position").append(" varchar(10),");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Game-forum rows. The UBa parser reads gameId, titleNum, follows, groups, gameTitle,
     * gameDescr, gameIcon, userIcons, gameTopicNum, isFollow and gameType, and all of them are
     * declared here.
     */
    private void createUBTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_UB_NAME).append(" ( ");
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("userid").append(" integer(11),");//Id
        appStr.append("gameId").append(" integer(11),");//游戏ID
        appStr.append("follows").append(" integer(11),");//游戏关注人数
        appStr.append("groups").append(" integer(11),");//游戏论坛数
        appStr.append("titleNum").append(" integer(11),");
        appStr.append("isFollow").append(" integer(2),");
        appStr.append("gameIcon").append(" varchar(100),");
        appStr.append("gameTitle").append(" varchar(100),");
        appStr.append("gameDescr").append(" varchar(100),");
        appStr.append("userIcons").append(" text,");
        // Declared text even though its name reads as a count; UBa reads it with getString into
        // two fields.
        appStr.append("gameTopicNum").append(" text,");
        appStr.append("gameType").append(" integer(2),");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Declares every column UBa reads, so that parser also fits rows from this table. The one
     * extra column is type, which UBa does not read.
     */
    private void createGameTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_GAME_NAME).append(" ( ");
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("userid").append(" integer(11),");//Id
        appStr.append("gameId").append(" integer(11),");//游戏ID
        appStr.append("type").append(" integer(11),");
        appStr.append("follows").append(" integer(11),");//游戏关注人数
        appStr.append("groups").append(" integer(11),");//游戏论坛数
        appStr.append("titleNum").append(" integer(11),");
        appStr.append("isFollow").append(" integer(2),");
        appStr.append("gameIcon").append(" varchar(100),");
        appStr.append("gameDescr").append(" varchar(100),");
        appStr.append("gameTitle").append(" varchar(100),");
        appStr.append("userIcons").append(" text,");
        appStr.append("gameTopicNum").append(" text,");
        appStr.append("gameType").append(" integer(11),");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Profile fields are all varchar or text, so age, gender and userid are stored as text.
     */
    private void createUserTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_USERS_NAME).append(" ( ");
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("userid").append(" varchar(100),");//ID
        appStr.append("sign").append(" text,");
        appStr.append("gender").append(" varchar(100),");
        appStr.append("head").append(" varchar(100),");//头像
        appStr.append("nickName").append(" varchar(100),");//昵称
        appStr.append("age").append(" varchar(100),");//年龄
        appStr.append("job").append(" varchar(100),");//职业
        appStr.append("hobby").append(" varchar(100),");//爱好
        appStr.append("haunted").append(" varchar(100),");//爱去的地方
        appStr.append("uuId").append(" varchar(100),");//uuId
        appStr.append("bg").append(" text,");//背景
        appStr.append("gameicon").append(" text,");
        appStr.append("unionicon").append(" text,");
        // Stored as varchar, so whatever code reads it compares the text form, not a number.
        appStr.append("isAutoLogin").append(" varchar(100),");//是否自动登陆
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * 创建消息表
     * @param database
     */
    private void createMessageTable(SQLiteDatabase database) {
        // Live chat messages. CMessage reads a subset of these columns; _id, style, sendDate,
        // isRead, isSend and weiuuMsgId are not copied by that parser.
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_MESSAGE).append(" ( ");
        // Rowid alias with AUTOINCREMENT, so inserts need no _id and ids increase for each new
        // row.
        appStr.append(BaseColumns._ID).append(" INTEGER  PRIMARY KEY AUTOINCREMENT,");
        appStr.append("chatRoom").append(" varchar(100),");
        appStr.append("msgFromId").append(" varchar(100),");
        appStr.append("msgFromName").append(" varchar(100),");
        appStr.append("msgFromHead").append(" text,");
        appStr.append("msgToId").append(" varchar(100),");
        appStr.append("msgToName").append(" varchar(100),");
        appStr.append("msgToHead").append(" text,");
        appStr.append("msgContent").append(" text,");
        // A declared type containing INT, as "interger" does, gets INTEGER affinity under SQLite's
        // rules, so these columns behave like the integer columns elsewhere.
        appStr.append("msgType").append(" interger,");
        appStr.append("type").append(" interger,");
        appStr.append("style").append(" interger,");
        // "long" contains no INT, so the column gets NUMERIC affinity. Integer times still stay
        // integers.
        appStr.append("sendDate").append(" long,");
        appStr.append("isRead").append(" interger,");
        appStr.append("isSend").append(" interger,");
        appStr.append("contentLength").append(" interger,");
        appStr.append("msgRange").append(" interger,");
        appStr.append("weiuuMsgId").append(" interger,");
        appStr.append("unions_name").append(" varchar(100),");
        appStr.append("unions_head").append(" text,");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Column list matches T_MESSAGE one for one, so the CMessage parser reads rows from either
     * table the same way.
     */
    private void createHistoryMessageTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_HISTORY_MESSAGE).append(" ( ");
        appStr.append(BaseColumns._ID).append(" INTEGER  PRIMARY KEY AUTOINCREMENT,");
        appStr.append("chatRoom").append(" varchar(100),");
        appStr.append("msgFromId").append(" varchar(100),");
        appStr.append("msgFromName").append(" varchar(100),");
        appStr.append("msgFromHead").append(" text,");
        appStr.append("msgToId").append(" varchar(100),");
        appStr.append("msgToName").append(" varchar(100),");
        appStr.append("msgToHead").append(" text,");
        appStr.append("msgContent").append(" text,");
        appStr.append("msgType").append(" interger,");
        appStr.append("type").append(" interger,");
        appStr.append("style").append(" interger,");
        appStr.append("sendDate").append(" long,");
        appStr.append("isRead").append(" interger,");
        appStr.append("isSend").append(" interger,");
        appStr.append("contentLength").append(" interger,");
        appStr.append("msgRange").append(" interger,");
        appStr.append("weiuuMsgId").append(" interger,");
        appStr.append("unions_name").append(" varchar(100),");
        appStr.append("unions_head").append(" text,");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * append_time is declared long here instead of date; both names give NUMERIC affinity, so
     * storage behaves the same.
     */
    private void createPlaymateTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_PLAYMATE).append(" (");
        appStr.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");/* 自增主键 */
        appStr.append("userId").append(" varchar(100),");
        appStr.append("playmateId").append(" varchar(100),");
        appStr.append("nickName").append(" varchar(100),");
        appStr.append("head").append(" varchar(100),");
        appStr.append("append_time").append(" long);");
        database.execSQL(appStr.toString());
    }

    /**
     * Saved accounts. status and auto take INTEGER affinity, through the INT inside "interger";
     * append_time uses NUMERIC affinity through "long".
     */
    private void createUserManagerTable(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_USER_MANAGER).append(" ( ");
        appStr.append(BaseColumns._ID).append(" INTEGER  PRIMARY KEY AUTOINCREMENT,");/* 自增主键*/
        appStr.append("name").append(" varchar(100),");
        appStr.append("userid").append(" varchar(100),");
        appStr.append("password").append(" varchar(100),");
        appStr.append("phone").append(" varchar(20),");
        appStr.append("status").append(" interger,");
        appStr.append("auto").append(" interger,");
        appStr.append("append_time").append(" long);");
        database.execSQL(appStr.toString());
    }

    /**
     * Game catalogue read back by the Game2 parser. Game2 leaves versionCode, packageSize and the
     * other integer columns as strings and reads only some of them, for example hpSort and
     * giftTypeNum are never read.
     */
    private void createGame2Table(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_GAME2_NAME).append(" ( ");
        appStr.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");/* 自增主键*/
        appStr.append("gameId").append(" integer(11),");
        appStr.append("appName").append(" varchar(100),");
        appStr.append("packageName").append(" varchar(100),");
        appStr.append("versionCode").append(" integer(11),");
        appStr.append("packageFile").append(" varchar(200),");
        appStr.append("packageSize").append(" integer(11),");
        appStr.append("gameStatus").append(" varchar(200),");
        appStr.append("logo").append(" varchar(200),");
        appStr.append("description").append(" text,");
        appStr.append("backMoneyDesc").append(" text,");
        appStr.append("addDate").append(" date,");
        appStr.append("publishDate").append(" date,");
        appStr.append("hpSort").append(" integer(11),");
        appStr.append("gameCategory").append(" text,");
        appStr.append("gameType").append(" integer(11),");
        appStr.append("parentGameId").append(" integer(11),");
        // "Long(11)" gets NUMERIC affinity, so a fractional rate stays REAL while a whole one
        // becomes INTEGER. Game2 reads it with getFloat, so a stored 5 arrives as 5.0f.
        appStr.append("payBackRate").append(" Long(11),");
        appStr.append("minBackMoney").append(" integer(11),");
        appStr.append("downStr").append(" varchar(100),");
        appStr.append("downloadScore").append(" integer(11),");
        appStr.append("taskScore").append(" integer(11),");
        appStr.append("giftTypeNum").append(" integer(11),");
        appStr.append("attentionStatus").append(" integer(11),");
        appStr.append("messageId").append(" integer(11),");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Special-topic rows with a caller-supplied "Long" _id and their own specialId; sort is stored
     * as an integer.
     */
    private void createSpecial2Table(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_SPECIAL2_NAME).append(" ( ");
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("specialId").append(" integer(11),");
        appStr.append("name").append(" varchar(100),");
        appStr.append("description").append(" text,");
        appStr.append("logo").append(" varchar(200),");
        appStr.append("sort").append(" integer(11),");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Ad rows with an auto-assigned _id separate from adId; the three image columns hold one value
     * each for the different sizes.
     */
    private void createAd2Table(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_AD2_NAME).append(" ( ");
        appStr.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        appStr.append("adId").append(" integer(11),");
        appStr.append("name").append(" varchar(100),");
        appStr.append("description").append(" text,");
        appStr.append("seatId").append(" integer(11),");
        appStr.append("redirectType").append(" varchar(100),");
        appStr.append("redirectId").append(" integer(11),");
        appStr.append("bigImg").append(" varchar(200),");
        appStr.append("img").append(" varchar(200),");
        appStr.append("tinyImg").append(" varchar(200),");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Two ids: _id is the auto-assigned rowid, while id is a value stored alongside it, so
     * duplicate id values are allowed.
     */
    private void createCategory2Table(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_CATEGORY2_NAME).append(" ( ");
        appStr.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        appStr.append("id").append(" integer(11),");
        appStr.append("name").append(" varchar(100),");
        appStr.append("logo").append(" varchar(200),");
        appStr.append("num").append(" integer(11),");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Test-game catalogue read by GameTest. Columns such as gameSize and gameType are varchar
     * here, while T_GAME2 declares the matching fields with other types.
     */
    private void createTestGame2Table(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_TEST_GAME_NAME).append(" ( ");
        appStr.append(BaseColumns._ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        appStr.append("gameId").append(" integer(11),");
        appStr.append("gameName").append(" varchar(100),");
        appStr.append("logo").append(" varchar(200),");
        appStr.append("description").append(" text,");
        appStr.append("gameType").append(" varchar(100),");
        appStr.append("gameSize").append(" varchar(100),");
        appStr.append("testStatus").append(" varchar(100),");
        appStr.append("downloadUrl").append(" varchar(200),");
        appStr.append("type").append(" varchar(100),");
        // testTime is stored but not read by GameTest.
        appStr.append("testTime").append(" date,");
        appStr.append("packageName").append(" varchar(100),");
        appStr.append("versionCode").append(" integer(11),");
        appStr.append("payBackRate").append(" Long(11),");
        appStr.append("minBackMoney").append(" integer(11),");
        appStr.append("downStr").append(" varchar(100),");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }

    /**
     * Download records read by DownloadApks. _id is the caller-supplied "Long" key, so uniqueness
     * depends on the inserted _id, not on gameId.
     */
    private void createDownloadTable2(SQLiteDatabase database) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_DOWNLOAD2).append(" ( ");
        appStr.append(BaseColumns._ID).append(" Long primary key,");//主键
        appStr.append("gameId").append(" integer(11),");
        appStr.append("state").append(" integer(11),");
        appStr.append("downloadUrl").append(" varchar(200),");
        appStr.append("fileName").append(" varchar(100),");
        appStr.append("pkgname").append(" varchar(100),");
        appStr.append("version").append(" varchar(100),");
        appStr.append("point").append(" varchar(100),");
        appStr.append("name").append(" varchar(100),");
        appStr.append("img").append(" varchar(100),");
        appStr.append("fileSavePath").append(" varchar(200),");
        // integer(11) still stores full 64-bit values, so progress and fileLength can exceed 2^31
        // bytes. DownloadApks reads both with getLong.
        appStr.append("progress").append(" integer(11),");
        appStr.append("fileLength").append(" integer(11),");
        // The parser maps each of these flags to true only when it equals 1.
        appStr.append("autoResume").append(" integer(11),");
        appStr.append("autoRename").append(" integer(11),");
        appStr.append("taskScore").append(" integer(11),");
        appStr.append("append_time").append(" date);");
        database.execSQL(appStr.toString());
    }


    /**
     * Rebuilds a forum game bean from a row holding the T_UBA or T_GAME columns.
     */
    public final static class UBa {
        /**
         * Reads whatever row the cursor is already on; it does not move the cursor. A freshly
         * queried cursor sits before the first row, so the caller must call moveToFirst or
         * moveToNext first, or the reads throw. The cursor stays open and belongs to the caller.
         */
        public static com.renlania.weiuu.bean.Game parseCursor(Cursor cursor) {
            //判断是否为空
            if (null == cursor || cursor.getCount() == 0) {
                // A null cursor or one with zero rows yields null instead of an empty bean, so
                // callers must check for null.
                return null;
            }
            com.renlania.weiuu.bean.Game gameTitle = new com.renlania.weiuu.bean.Game();
            // getColumnIndex returns -1 for a column the query did not select. Every column read
            // below must be in the projection, or the read fails.
            gameTitle.setGameId(cursor.getString(cursor.getColumnIndex("gameId")));
            // follows is stored as the bean's user count and groups as its unions count on the
            // next lines, so the bean's names differ from the column names.
            gameTitle.setTitleNum(cursor.getInt(cursor.getColumnIndex("titleNum")));
            gameTitle.setUserNum(cursor.getInt(cursor.getColumnIndex("follows")));
            gameTitle.setUnionsNum(cursor.getInt(cursor.getColumnIndex("groups")));
            gameTitle.setName(cursor.getString(cursor.getColumnIndex("gameTitle")));
            gameTitle.setSub(cursor.getString(cursor.getColumnIndex("gameDescr")));
            gameTitle.setGameIcon(cursor.getString(cursor.getColumnIndex("gameIcon")));
            gameTitle.setUicons(cursor.getString(cursor.getColumnIndex("userIcons")));
            gameTitle.setGameTopicNum(cursor.getString(cursor.getColumnIndex("gameTopicNum")));
            // isFollow is copied as a raw int, not turned into a boolean, so any stored value
            // passes through unchanged.
            gameTitle.setIsJoin(cursor.getInt(cursor.getColumnIndex("isFollow")));
            gameTitle.setGameType(cursor.getInt(cursor.getColumnIndex("gameType")));
            // The same gameTopicNum text is written a second time and also becomes the topic
            // number, so after this method those bean fields hold the same string.
            gameTitle.setGameTopicNum(cursor.getString(cursor.getColumnIndex("gameTopicNum")));
            gameTitle.setTopicNum(cursor.getString(cursor.getColumnIndex("gameTopicNum")));
            return gameTitle;
        }
    }


    /**
     * Rebuilds a chat message from a row with the T_MESSAGE or T_HISTORY_MESSAGE columns.
     */
    public final static class CMessage {
        /**
         * Like the other parsers, it reads the current row, leaves the cursor where it is and does
         * not close it. The caller positions the cursor and owns it.
         */
        public static ChatMessage parseCursor(Cursor cursor) {
            //判断是否为空
            if (null == cursor || cursor.getCount() == 0) {
                // A null or zero-row cursor returns null.
                return null;
            }
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.setChatRoom(cursor.getString(cursor.getColumnIndex("chatRoom")));
            chatMessage.setMsgFromId(cursor.getString(cursor.getColumnIndex("msgFromId")));
            chatMessage.setMsgFromName(cursor.getString(cursor.getColumnIndex("msgFromName")));
            chatMessage.setMsgFromHead(cursor.getString(cursor.getColumnIndex("msgFromHead")));
            chatMessage.setMsgToId(cursor.getString(cursor.getColumnIndex("msgToId")));
            chatMessage.setMsgToName(cursor.getString(cursor.getColumnIndex("msgToName")));
            chatMessage.setMsgToHead(cursor.getString(cursor.getColumnIndex("msgToHead")));
            // msgType and type are read as ints. A NULL stored in either comes back from getInt as
            // 0.
            chatMessage.setMsgType(cursor.getInt(cursor.getColumnIndex("msgType")));
            chatMessage.setType(cursor.getInt(cursor.getColumnIndex("type")));
            chatMessage.setMsgContent(cursor.getString(cursor.getColumnIndex("msgContent")));
            chatMessage.setContentLength(cursor.getInt(cursor.getColumnIndex("contentLength")));
            chatMessage.setMsgRange(cursor.getInt(cursor.getColumnIndex("msgRange")));
            // The unions_head and unions_name columns fill the message's union head and name
            // fields.
            chatMessage.setMsgUnionsHead(cursor.getString(cursor.getColumnIndex("unions_head")));
            chatMessage.setMsgUnionsName(cursor.getString(cursor.getColumnIndex("unions_name")));
            return chatMessage;
        }
    }


    /**
     * Rebuilds a topic bean from a T_TOPIC row; it reads the current position only.
     */
    public final static class Topic {
        public static com.renlania.weiuu.bean.Topic parseCursor(Cursor cursor) {
            //判断是否为空
            if (null == cursor || cursor.getCount() == 0) {
                // A null or zero-row cursor returns null.
                return null;
            }
            com.renlania.weiuu.bean.Topic gameTitle = new com.renlania.weiuu.bean.Topic();
            // The topic id is the row's _id read as text, so an _id of 42 becomes "42". Inserts
            // must therefore store the topic id in _id.
            gameTitle.setTid(cursor.getString(cursor.getColumnIndex(BaseColumns._ID)));
            gameTitle.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
            gameTitle.setTitle(cursor.getString(cursor.getColumnIndex("topicTitle")));
            gameTitle.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
            // isTop fills the bean's flag as a raw int.
            gameTitle.setFlag(cursor.getInt(cursor.getColumnIndex("isTop")));
            gameTitle.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            gameTitle.setContent(cursor.getString(cursor.getColumnIndex("content")));
            return gameTitle;
        }
    }

    /**
     * Rebuilds a Union from a T_UNIONS row at the cursor's current position.
     */
    public final static class Unions {
        public static Union parseCursor(Cursor cursor) {
            //判断是否为空
            if (null == cursor || cursor.getCount() == 0) {
                // A null or zero-row cursor returns null.
                return null;
            }
            Union union = new Union();
            // The bean's id comes from unionsId, not from the auto-assigned _id.
            union.setId(cursor.getInt(cursor.getColumnIndex("unionsId")));
            union.setName(cursor.getString(cursor.getColumnIndex("name")));
            union.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
            union.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
            union.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
            union.setOwnerId(cursor.getInt(cursor.getColumnIndex("ownerId")));
            union.setMemberCount(cursor.getInt(cursor.getColumnIndex("memberCount")));
            // append_time is read as text. A number stored there comes back as its decimal string,
            // for example 1400 becomes "1400".
            union.setCreateTime(cursor.getString(cursor.getColumnIndex("append_time")));
            union.setCreateUserId(cursor.getInt(cursor.getColumnIndex("createUserId")));
            union.setGames(cursor.getString(cursor.getColumnIndex("games")));
            union.setMembers(cursor.getString(cursor.getColumnIndex("members")));
            // Only a stored 1 means joined; 0, 2 or NULL (which getInt returns as 0) all yield
            // false.
            union.setJoin(cursor.getInt(cursor.getColumnIndex("isJoin")) == 1);
            union.setGifts(cursor.getString(cursor.getColumnIndex("gifts")));
            return union;
        }
    }

    /**
     * Rebuilds a GiftType from a T_GIFT row at the current cursor position. unionsid, userid,
     * name, totalGiftNum and begindate are not read.
     */
    public final static class Gift2 {
        public static GiftType parseCursor(Cursor cursor) {
            //判断是否为空
            if (null == cursor || cursor.getCount() == 0) {
                // A null or zero-row cursor returns null.
                return null;
            }
            GiftType giftType = new GiftType();
            // id is a text column, so getInt relies on SQLite's conversion: "15" becomes 15.
            giftType.setId(cursor.getInt(cursor.getColumnIndex("id")));
            // title is copied into both the name and the source of the gift type.
            giftType.setName(cursor.getString(cursor.getColumnIndex("title")));
            giftType.setSource(cursor.getString(cursor.getColumnIndex("title")));
            giftType.setGoodsList(cursor.getString(cursor.getColumnIndex("desc")));
            giftType.setInstr(cursor.getString(cursor.getColumnIndex("info")));
            giftType.setAvaiNum(cursor.getInt(cursor.getColumnIndex("count")));
            giftType.setGameImg(cursor.getString(cursor.getColumnIndex("head")));
            giftType.setPrice(cursor.getString(cursor.getColumnIndex("coin")));
            // Only apply equal to 1, as number or as text "1", marks the gift as applied.
            giftType.setHasApplied(cursor.getInt(cursor.getColumnIndex("apply")) == 1);
            // The gold column fills costScore, and the coin column on the previous line fills
            // price as a string.
            giftType.setCostScore(cursor.getInt(cursor.getColumnIndex("gold")));
            giftType.setGiftCode(cursor.getString(cursor.getColumnIndex("code")));
            giftType.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
            // validTime is read as a long and passed through DateUtil.getMDHTime before being
            // stored as the end date, so the bean holds that method's result and not the raw
            // number.
            giftType.setEndDate(DateUtil.getMDHTime(cursor.getLong(cursor.getColumnIndex("validTime"))));
            // avaiList is a varchar column read as int, so text such as "3" becomes 3.
            giftType.setAvaiList(cursor.getInt(cursor.getColumnIndex("avaiList")));
            giftType.setGameName(cursor.getString(cursor.getColumnIndex("gameName")));
            giftType.setGiftType(cursor.getInt(cursor.getColumnIndex("type")));
            return giftType;
        }
    }

    /**
     * Rebuilds a Game bean from a T_TESTGAME row, mapping the test table's column names onto the
     * same setters that Game2 uses.
     */
    public final static class GameTest {
        public static Game parseCursor(Cursor cursor) {
            //判断是否为空
            if (null == cursor || cursor.getCount() == 0) {
                // A null or zero-row cursor returns null before the move below.
                return null;
            }
            // Always moves to the first row, so the result is the first row wherever the cursor
            // was. Calling this inside a loop over the cursor returns the same first row each time
            // and leaves the cursor on it.
            cursor.moveToFirst();
            Game app = new Game();
            app.setId(cursor.getInt(cursor.getColumnIndex("gameId")));
            // versionCode is an integer column read as text, so 7 becomes "7".
            app.setVersionCode(cursor.getString(cursor.getColumnIndex("versionCode")));
            app.setAppName(cursor.getString(cursor.getColumnIndex("gameName")));
            app.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
            // downloadUrl fills packageFile, gameSize fills packageSize, testStatus fills
            // gameStatus and gameType fills gameCategory, so the test table lines up with the
            // T_GAME2 fields.
            app.setPackageFile(cursor.getString(cursor.getColumnIndex("downloadUrl")));
            app.setPackageSize(cursor.getString(cursor.getColumnIndex("gameSize")));
            app.setGameStatus(cursor.getString(cursor.getColumnIndex("testStatus")));
            app.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
            app.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            app.setGameCategory(cursor.getString(cursor.getColumnIndex("gameType")));
            // getFloat reads the NUMERIC payBackRate. An integer 5 arrives as 5.0f, and a NULL
            // arrives as 0.0f.
            app.setPayBackRate(cursor.getFloat(cursor.getColumnIndex("payBackRate")));
            app.setMinBackMoney(cursor.getInt(cursor.getColumnIndex("minBackMoney")));
            app.setDownStr(cursor.getString(cursor.getColumnIndex("downStr")));
            return app;

        }
    }

    /**
     * Rebuilds a Game bean from a T_GAME2 row.
     */
    public final static class Game2 {
        public static Game parseCursor(Cursor cursor) {
            //判断是否为空
            if (null == cursor || cursor.getCount() == 0) {
                // A null or zero-row cursor returns null before the move below.
                return null;
            }
            // As in GameTest, it always reads the first row and repositions the cursor there, so
            // it suits queries expected to match a single game.
            cursor.moveToFirst();
            Game app = new Game();
            app.setId(cursor.getInt(cursor.getColumnIndex("gameId")));
            app.setVersionCode(cursor.getString(cursor.getColumnIndex("versionCode")));
            app.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
            app.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
            // packageFile and packageSize are copied as strings; packageSize is an integer column,
            // so 2048 becomes "2048".
            app.setPackageFile(cursor.getString(cursor.getColumnIndex("packageFile")));
            app.setPackageSize(cursor.getString(cursor.getColumnIndex("packageSize")));
            app.setGameStatus(cursor.getString(cursor.getColumnIndex("gameStatus")));
            app.setLogo(cursor.getString(cursor.getColumnIndex("logo")));
            app.setDescription(cursor.getString(cursor.getColumnIndex("description")));
            app.setBackMoneyDesc(cursor.getString(cursor.getColumnIndex("backMoneyDesc")));
            app.setGameCategory(cursor.getString(cursor.getColumnIndex("gameCategory")));
            // payBackRate is read with getFloat. Stored integers and reals both become floats, for
            // example 12 becomes 12.0f.
            app.setPayBackRate(cursor.getFloat(cursor.getColumnIndex("payBackRate")));
            app.setMinBackMoney(cursor.getInt(cursor.getColumnIndex("minBackMoney")));
            app.setDownStr(cursor.getString(cursor.getColumnIndex("downStr")));
            // messageId and taskScore are read as ints; NULL values come back from getInt as 0.
            app.setMessageId(cursor.getInt(cursor.getColumnIndex("messageId")));
            app.setTaskScore(cursor.getInt(cursor.getColumnIndex("taskScore")));

            return app;

        }
    }

    /**
     * Rebuilds a DownloadInfo from a T_DOWNLOAD2 row at the cursor's current position, which the
     * caller must set.
     */
    public final static class DownloadApks {

        public static DownloadInfo parseCursor(Cursor cursor) {
            //判断是否为空
            if (null == cursor || cursor.getCount() == 0) {
                // A null or zero-row cursor returns null.
                return null;
            }
            DownloadInfo downloadInfo = new DownloadInfo();
            // gameId is read as a long, so ids past the int range keep their value.
            downloadInfo.setGameId(cursor.getLong(cursor.getColumnIndex("gameId")));
            downloadInfo.setState(cursor.getInt(cursor.getColumnIndex("state")));
            downloadInfo.setDownloadUrl(cursor.getString(cursor.getColumnIndex("downloadUrl")));
            downloadInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
            // The pkgname column fills the bean's package-name field through setPkname.
            downloadInfo.setPkname(cursor.getString(cursor.getColumnIndex("pkgname")));
            downloadInfo.setVersion(cursor.getString(cursor.getColumnIndex("version")));
            downloadInfo.setPoint(cursor.getString(cursor.getColumnIndex("point")));
            downloadInfo.setFileSavePath(cursor.getString(cursor.getColumnIndex("fileSavePath")));
            // progress and fileLength are read as longs, matching SQLite's 64-bit integer storage,
            // so files over 2 GB keep their true sizes.
            downloadInfo.setProgress(cursor.getLong(cursor.getColumnIndex("progress")));
            downloadInfo.setFileLength(cursor.getLong(cursor.getColumnIndex("fileLength")));
            // Only a stored 1 turns autoResume or autoRename on; any other value, including NULL
            // read as 0, leaves it off.
            downloadInfo.setAutoResume(cursor.getInt(cursor.getColumnIndex("autoResume")) == 1);
            downloadInfo.setAutoRename(cursor.getInt(cursor.getColumnIndex("autoRename")) == 1);
            downloadInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
            downloadInfo.setImg(cursor.getString(cursor.getColumnIndex("img")));
            // taskScore is read as an int; a NULL in the column gives 0.
            downloadInfo.setTaskScore(cursor.getInt(cursor.getColumnIndex("taskScore")));
            return downloadInfo;
        }
    }


}
