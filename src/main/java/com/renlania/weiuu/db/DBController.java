/*
 * Keeps the app's local SQLite store behind one shared controller that DBHelper opens. Most
 * methods here read or write one table: games, topics, replies, users and playmates, chat rooms
 * and messages, unions, gifts, downloads, rankings or home rows. Writes follow a common shape: a
 * make...ContentValues method maps a bean to columns, an isExists... check decides whether to
 * skip, update or insert, and put... methods run a list of such inserts inside one transaction.
 * Some methods use the database captured at construction and guard on isOpen, while others ask the
 * helper for it on each call. Methods that return a Cursor leave it open, so the caller must close
 * it, and destory closes the helper and drops the shared instance.
 */
package com.renlania.weiuu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.renlania.weiuu.MyApplication;
import com.renlania.weiuu.bean.ChatMessage;
import com.renlania.weiuu.bean.Game;
import com.renlania.weiuu.bean.GameList;
import com.renlania.weiuu.bean.Gift;
import com.renlania.weiuu.bean.HotGame;
import com.renlania.weiuu.bean.Member;
import com.renlania.weiuu.bean.Playmate;
import com.renlania.weiuu.bean.Replay;
import com.renlania.weiuu.bean.Topic;
import com.renlania.weiuu.bean.Union;
import com.renlania.weiuu.bean.UnionsInfo;
import com.renlania.weiuu.bean.User;
import com.renlania.weiuu.bean.UserManager;
import com.renlania.weiuu.bean.hr.AD;
import com.renlania.weiuu.bean.hr.AmazingInfo;
import com.renlania.weiuu.bean.hr.AmazingInviteInfo;
import com.renlania.weiuu.bean.hr.AmazingTopDatePointInfo;
import com.renlania.weiuu.bean.hr.Category;
import com.renlania.weiuu.bean.hr.GiftType;
import com.renlania.weiuu.bean.hr.Special;
import com.renlania.weiuu.bean.hr.TestGame;
import com.renlania.weiuu.bean.message.RefreshChatMessage;
import com.renlania.weiuu.game.down.DownloadInfo;
import com.renlania.weiuu.utill.WeiUULog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBController {
    private static final String TAG = "DBController";

    /**
     * The single shared controller. getInstance sets it and onDestory clears it, so the next
     * getInstance after a destroy builds a fresh controller and helper.
     */
    private static DBController instance;
    /**
     * Supplies the database to the methods that call getWritableDatabase or getReadableDatabase on
     * each use. onDestory sets it to null.
     */
    private DBHelper mDbHelper;
    /**
     * Writable database captured once in the constructor. The methods that use it check isOpen
     * first and do nothing, or return their default, once it has been closed.
     */
    private SQLiteDatabase sqliteDatabase;

    /**
     * Synchronized so two threads racing on first use still create only one controller. The
     * Context from that first call is the one handed to DBHelper; later arguments are ignored.
     */
    public synchronized static DBController getInstance(Context context) {
        if (instance == null) {
            instance = new DBController(context);
        }
        return instance;
    }

    /**
     * Opens the writable database eagerly, so constructing the controller already does disk work.
     */
    private DBController(Context context) {
        mDbHelper = new DBHelper(context);
        sqliteDatabase = mDbHelper.getWritableDatabase();
    }

    // 执行SQL 插入
    public Long insertDataBySql(String sql, String[] parameters)
            throws Exception {
        // Binds every parameter as a string at positions 1..n in array order, then runs the insert
        // and returns the new row id from executeInsert. With a null parameters array nothing is
        // bound or executed and 0 is returned. 0 is also returned when the database is closed.
        long res = 0l;
        if (sqliteDatabase.isOpen()) {
            SQLiteStatement stat = sqliteDatabase.compileStatement(sql);
            if (parameters != null) {
                int len = parameters.length;
                for (int i = 0; i < len; i++) {
                    stat.bindString(i + 1, parameters[i]);
                }
                res = stat.executeInsert();
                stat.close();
            }
        } else {
            Log.i("info", "数据库已关闭");
        }
        return res;
    }

    // 插入数据 sqliteDatabase.insert(dbName, null, contentValues)
    public Long insertData(String table, ContentValues contentValues) {
        // Delegates to SQLiteDatabase.insert, which returns the new row id or -1 when the row is
        // rejected. A closed database yields 0, so the two cases stay distinguishable.
        long res = 0l;
        if (sqliteDatabase.isOpen()) {
            res = sqliteDatabase.insert(table, null, contentValues);
        }
        return res;
    }

    // 执行SQL 更新操作
    public void updateDataBySql(String sql, String[] parameters)
            throws Exception {
        // Uses the same binding rule as insertDataBySql: each parameter goes in as a string at
        // position i + 1. A null array skips execution entirely, and because nothing is returned a
        // caller cannot tell whether any row changed.
        if (sqliteDatabase.isOpen()) {

            SQLiteStatement stat = sqliteDatabase.compileStatement(sql);
            if (parameters != null) {
                int len = parameters.length;
                for (int i = 0; i < len; i++) {
                    stat.bindString(i + 1, parameters[i]);
                }
                stat.execute();
                stat.close();
            }
        } else {
            Log.i("info", "数据库已关闭");
        }
    }

    // 更新数据
    public int updataData(String table, ContentValues values,
                          String whereClasuse, String[] whereArgs) {
        // Returns the number of rows SQLite changed. 0 covers both "no row matched" and "database
        // closed".
        int updataID = 0;
        if (sqliteDatabase.isOpen()) {
            updataID = sqliteDatabase.update(table, values,
                    whereClasuse, whereArgs);
        }
        return updataID;
    }

    // 执行SQL 删除操作
    public void deleteDataBySql(String sql, String[] parameters)
            throws Exception {
        // Binds like updateDataBySql and runs the statement only when parameters is non-null.
        if (sqliteDatabase.isOpen()) {
            SQLiteStatement stat = sqliteDatabase.compileStatement(sql);
            if (parameters != null) {
                int len = parameters.length;
                for (int i = 0; i < len; i++) {
                    stat.bindString(i + 1, parameters[i]);
                }
                Method[] m = stat.getClass().getDeclaredMethods();
                for (Method f : m) {
                    Log.i("info", f.getName());
                }
                stat.execute();
                stat.close();
            }
        } else {
            Log.i("info", "数据库已关闭");
        }
    }

    // 删除数据
    public int deleteData(String table, String whereClause, String[] whereArgs) {
        // Returns the number of deleted rows, or 0 when the database is closed.
        int delId = 0;
        if (sqliteDatabase.isOpen()) {
            delId = sqliteDatabase.delete(table, whereClause, whereArgs);
        }
        return delId;
    }

    // 查询数据返回 Cursor，并移到第一条
    public Cursor queryData2Cursor(String sql, String[] parameters)
            throws Exception {
        // The cursor comes back already positioned on its first row, so a caller that loops with
        // moveToNext would skip that row. The caller owns the cursor and must close it. Null is
        // returned only when the database is closed.
        Cursor cur = null;
        if (sqliteDatabase.isOpen()) {
            cur = sqliteDatabase.rawQuery(sql, parameters);
            if (cur != null) {
                cur.moveToFirst();
            }
        }
        return cur;
    }

    public List<Playmate> queryAllPlaymate(String sql, String[] parameters)
            throws Exception {
        // Reads columns by position: 1 is the user id, 2 the playmate id, 3 the nickname and 4 the
        // head image, so sql must return them at those positions. This matches the order in which
        // insertFriend writes T_PLAYMATE. Returns an empty list for no rows and null only when the
        // database is closed.
        Cursor cur = null;
        List<Playmate> playmates = null;
        Playmate playmate;
        if (sqliteDatabase.isOpen()) {
            cur = sqliteDatabase.rawQuery(sql, parameters);
            if (cur != null) {
                playmates = new ArrayList<Playmate>();
                while (cur.moveToNext()) {
                    playmate = new Playmate();
                    playmate.setUserId(cur.getString(1));
                    playmate.setPlaymateId(cur.getString(2));
                    playmate.setNickName(cur.getString(3));
                    playmate.setHead(cur.getString(4));
                    playmates.add(playmate);
                }
                cur.close();
            }
        }
        return playmates;
    }

    // 查询数据返回 Cursor 通过传递的sql和parameters和Object 得到一个对象集合
    public List<Object> queryData2Object(String sql, String[] parameters,
                                         Object obj) throws Exception {
        // For each row, creates a new object of obj's runtime class through its no-argument
        // constructor. For every field that class declares, it reads the column with the same name
        // and passes the text to the matching setter. obj itself is used only for its class. Every
        // declared field therefore needs a same-named column in the result. Only setters taking a
        // String receive a value; any other parameter type makes invokeSet print an exception and
        // leave that field at its default.
        List<Object> mList = new ArrayList<Object>();
        if (sqliteDatabase.isOpen()) {
            Cursor cur = sqliteDatabase.rawQuery(sql, parameters);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    Object item = obj.getClass().newInstance();
                    Field[] fl = obj.getClass().getDeclaredFields();
                    for (int i = 0; i < fl.length; i++) {
                        invokeSet(item, fl[i].getName(),
                                cur.getString(cur.getColumnIndex(fl[i].getName())));
                    }
                    mList.add(item);
                }
            }
            cur.close();
        } else {
            Log.i("info", "数据库已关闭");
        }
        return mList;
    }

    // 查询数据 通过传递的sql和parameters和Object 得到一个Map集合
    public List<Map<String, Object>> queryData2Map(String sql,
                                                   String[] parameters, Object obj) throws Exception {
        Map<String, Object> map;
        // Walks fields and columns the same way as queryData2Object, but each row becomes a map
        // from field name to the column's text. No instance of obj's class is created and no
        // setters run. An empty result gives an empty list.
        List<Map<String, Object>> mList = new ArrayList<Map<String, Object>>();
        if (sqliteDatabase.isOpen()) {
            Cursor cur = sqliteDatabase.rawQuery(sql, parameters);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    map = new HashMap<String, Object>();
                    Field[] f = obj.getClass().getDeclaredFields();
                    for (int i = 0; i < f.length; i++) {
                        map.put(
                                f[i].getName(),
                                cur.getString(cur
                                        .getColumnIndex(f[i].getName())));
                    }
                    mList.add(map);
                }
            }
            cur.close();
        } else {
            Log.i("info", "数据库已关闭");
        }
        return mList;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Method getSetMethod(Class cls, String fil) {
        Method setM = null;
        try {
            Field f = cls.getDeclaredField(fil);
            Class classT[] = new Class[1];
            classT[0] = f.getType();
            StringBuffer methodName = new StringBuffer();
            methodName.append("set");
            methodName.append(fil.substring(0, 1).toUpperCase());
            methodName.append(fil.substring(1));
            setM = cls.getMethod(methodName.toString(), classT);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return setM;
    }

    /**
     * The setter is looked up again on every call, with no caching. If getSetMethod returned null,
     * or the value does not fit the parameter type, the exception thrown at the invoke call is
     * caught and printed. A failed assignment therefore never reaches the caller.
     */
    public static void invokeSet(Object obj, String fil, Object param) {
        Method m = getSetMethod(obj.getClass(), fil);
        try {
            m.invoke(obj, param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 验证表是否存在
    public boolean tabIsExist(String tableName) {
        // Counts sqlite_master entries of type table with the trimmed name, so " T_USER " matches
        // T_USER. A null name and any query failure both give false, because the catch swallows
        // the exception.
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        try {
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
            Cursor cur = sqliteDatabase.rawQuery(sql, new String[]{tableName.trim()});
            if (cur.moveToNext()) {
                int count = cur.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cur.close();
        } catch (Exception e) {
        }
        return result;
    }

    // 验证表中的记录数
    public long getCount(String tableName) {
        // tableName is spliced into the SQL text rather than bound, because SQLite binds only
        // values, not identifiers; it must be an exact table name. count(*) always returns one
        // row, so reading column 0 after moveToFirst works even for an empty table.
        String sql = "select count(*) from " + tableName;
        Cursor cur = sqliteDatabase.rawQuery(sql, null);
        cur.moveToFirst();
        long count = cur.getLong(0);
        cur.close();
        return count;
    }

    // 验证表中的记录数
    public long getCount(String sql, String[] sqlParameters, String tableName) {
        // sql must produce at least one row with a number in its first column, and only that value
        // is read.
        Cursor cur = sqliteDatabase.rawQuery(sql, sqlParameters);
        cur.moveToFirst();
        long count = cur.getLong(0);
        cur.close();
        return count;
    }

    /**
     * Static entry point for teardown. Does nothing when no controller exists.
     */
    public static void destory() {
        if (instance != null) {
            instance.onDestory();
        }
    }

    public void onDestory() {
        // Clears the singleton before closing, so a getInstance call made afterwards builds a new
        // controller. Closing the helper shuts the database that sqliteDatabase also refers to.
        // After that, the isOpen guards turn the methods that use sqliteDatabase into no-ops on
        // any remaining reference to this object.
        instance = null;
        if (mDbHelper != null) {
            mDbHelper.close();
            mDbHelper = null;
        }
    }

    public Cursor getUBaListFromDB(String userId) {
        // Returns the user's T_UBA rows sorted by gameType ascending. The caller must close the
        // cursor.
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        Cursor cursor = mDb.query("T_UBA", null, "userid =? ",
                new String[]{String.valueOf(userId)}, null, null,
                "gameType ASC ");
        return cursor;
    }

    public List<Game> getDefaultUBaListFromDB() {
        // Reads every T_UBA row regardless of user, newest append_time first, and converts each
        // one with DBHelper.UBa.parseCursor. The loop runs at most getCount times and stops early
        // if moveToNext fails. Returns null, not an empty list, when the table has no rows.
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        List<Game> gameList = null;
        Cursor cursor = mDb.query("T_UBA", null, null, null,
                null, null, "append_time DESC ");
        if (cursor.getCount() > 0) {
            gameList = new ArrayList<Game>();
            for (int i = 0; i < cursor.getCount(); i++) {
                if (cursor.moveToNext()) {
                    Game game = DBHelper.UBa.parseCursor(cursor);
                    gameList.add(game);
                } else {
                    break;
                }
            }
        }
        cursor.close();
        return gameList;
    }

    public int putUBaGames(List<Game> ubas, String userId) {
        // The helper hands back its cached open database, so the inserts done inside insertGame
        // join this transaction. The list is walked from last to first, so [A, B, C] goes in as C,
        // B, A. A game whose id is already stored gives -1 and is not counted: three games with
        // one already present returns 2.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            int count = 0;
            db.beginTransaction();
            for (int i = ubas.size() - 1; i >= 0; i--) {
                Game game = ubas.get(i);
                long rowId = insertGame(game, userId);
                if (-1 == rowId) {
                } else {
                    count++;
                }
            }
            // Marking success before returning lets the finally block commit. An exception thrown
            // before this point makes endTransaction roll back every insert of the batch.
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Skips a game already stored under its id and returns -1 without touching that row, so the
     * existing row keeps its old values and userid. An insert rejected by SQLite also yields -1.
     */
    private long insertGame(Game game, String userId) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeGameContentValues(game, userId);

        long rowId;
        if (isExistsGame(game.getGameId())) {
            rowId = -1;
        } else {
            rowId = db.insert("T_UBA", null, values);
        }
        return rowId;
    }

    /**
     * _id and gameId both take the game id, which is what lets isExistsGame detect duplicates
     * through _id. append_time stores Date.toString() text, so any ordering on that column
     * compares the text itself.
     */
    private ContentValues makeGameContentValues(Game game, String userId) {
        ContentValues initialValues = new ContentValues();
        // map id to DB::_id
        initialValues.put("_id", game.getGameId());

        initialValues.put("gameId", game.getGameId());
        initialValues.put("userid", userId);
        initialValues.put("follows", game.getUserNum());
        initialValues.put("groups", game.getUnionsNum());
        initialValues.put("isFollow", game.getIsJoin());
        initialValues.put("gameIcon", game.getGameIcon());
        initialValues.put("gameTitle", game.getName());
        initialValues.put("gameDescr", game.getSub());
        initialValues.put("userIcons", game.getUicons());
        initialValues.put("gameTopicNum", game.getGameTopicNum());
        initialValues.put("titleNum", game.getTitleNum());
        initialValues.put("gameType", game.getGameType());
        initialValues.put("append_time", new Date().toString());

        return initialValues;
    }

    /**
     * Any row whose _id matches the given id counts as present. The id is passed as a bound text
     * argument.
     */
    private boolean isExistsGame(String gameId) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        boolean result = false;
        Cursor cursor = Db.query("T_UBA",
                new String[]{"_id"}, "_id =? ",
                new String[]{String.valueOf(gameId)}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    public int putTopics(List<Topic> topics, String ubId) {
        // Follows the same batch pattern as putUBaGames: one transaction, last topic first. Topics
        // whose tid is already stored are skipped and not counted.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            int count = 0;
            db.beginTransaction();
            for (int i = topics.size() - 1; i >= 0; i--) {
                Topic topic = topics.get(i);
                long rowId = insertTopic(topic, ubId);
                if (-1 == rowId) {
                } else {
                    count++;
                }
            }
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns -1 for a topic already stored under its tid, otherwise the row id from the insert.
     */
    private long insertTopic(Topic topic, String ubId) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeTopicContentValues(topic, ubId);

        long rowId;
        if (isExistsTopic(topic.getTid())) {
            rowId = -1;
        } else {
            rowId = db.insert("T_TOPIC", null, values);
        }
        return rowId;
    }

    /**
     * Topics are keyed by tid in the _id column, so this check is a lookup on _id.
     */
    private boolean isExistsTopic(String tid) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        boolean result = false;
        Cursor cursor = Db.query("T_TOPIC",
                new String[]{"_id"}, "_id =? ",
                new String[]{String.valueOf(tid)}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * ubId ties the topic to the list getTopicListFromDB and clearTopics select on. isTop is
     * filled from the topic's flag and append_time from its creation time; both drive the read
     * order.
     */
    private ContentValues makeTopicContentValues(Topic topic, String ubId) {
        ContentValues initialValues = new ContentValues();
        // map id to DB::_id
        initialValues.put("_id", topic.getTid());

        // gameId
        initialValues.put("ubId", ubId);
        initialValues.put("topicTitle", topic.getTitle());
        initialValues.put("comments", topic.getReplayNum());
        initialValues.put("nickName", topic.getNickName());
        initialValues.put("userId", topic.getUserId());
        initialValues.put("uIcon", topic.getIcon());
        initialValues.put("isTop", topic.getFlag());
        initialValues.put("url", topic.getUrl());
        initialValues.put("content", topic.getContent());
        initialValues.put("append_time", topic.getCreateAt());

        return initialValues;
    }

    /**
     * Pinned topics come first (isTop descending), then the newest append_time within each group.
     * The caller closes the cursor.
     */
    public Cursor getTopicListFromDB(String ubId) {
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        Cursor cursor = mDb.query("T_TOPIC", null,
                "ubId =? ",
                new String[]{String.valueOf(ubId)}, null, null,
                "isTop DESC ,append_time DESC ");
        return cursor;
    }

    /**
     * Runs one transaction over all replies, walking the list from last to first. Replies whose id
     * is already stored are skipped and not counted.
     */
    public int putReplays(List<Replay> replays, String mid) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            int count = 0;
            db.beginTransaction();
            for (int i = replays.size() - 1; i >= 0; i--) {
                Replay replay = replays.get(i);
                long rowId = insertReplays(replay, mid);
                if (-1 == rowId) {
                } else {
                    count++;
                }
            }
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * -1 means the reply id is already stored or SQLite rejected the insert.
     */
    private long insertReplays(Replay replay, String mid) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeReplayContentValues(replay, mid);

        long rowId;
        if (isExistsReplay(replay.getReplyId())) {
            rowId = -1;
        } else {
            rowId = db.insert("T_REPLAY", null, values);
        }
        return rowId;
    }

    /**
     * Replies are keyed by their replyId in the _id column.
     */
    private boolean isExistsReplay(String replyId) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        boolean result = false;
        Cursor cursor = Db.query("T_REPLAY",
                new String[]{"_id"}, "_id =? ",
                new String[]{String.valueOf(replyId)}, null,
                null, null);
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * mid is stored as byReplyId, the key that getReplyListFromDB and gcReply select on. The
     * content column holds what getContentJson returns.
     */
    private ContentValues makeReplayContentValues(Replay replay, String mid) {
        ContentValues initialValues = new ContentValues();
        // map id to DB::_id
        initialValues.put("_id", replay.getReplyId());

        // remote msg id
        initialValues.put("replyId", replay.getReplyId());
        initialValues.put("byReplyId", mid);
        initialValues.put("content", replay.getContentJson());
        initialValues.put("append_time", replay.getDate());

        return initialValues;
    }

    /**
     * Returns every reply stored under the given parent id, oldest append_time first. The caller
     * closes the cursor.
     */
    public Cursor getReplyListFromDB(String replyId) {
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        Cursor cursor = mDb.query("T_REPLAY", null,
                "byReplyId =? ",
                new String[]{String.valueOf(replyId)}, null, null,
                "append_time ASC ");

        return cursor;
    }

    /**
     * Reads columns by position 1 to 13, which follow insertUser's column order from userid to
     * unionicon, so the column order of T_USER decides every index. Gender and age go through
     * Integer.valueOf, which throws NumberFormatException for non-numeric text. Returns null only
     * when the database is closed.
     */
    public User queryDataUser(String uid) throws Exception {
        User user = null;
        if (sqliteDatabase.isOpen()) {
            Cursor cur = sqliteDatabase.rawQuery("select * from T_USER where userid = ?", new String[]{uid});
            if (cur != null) {
                cur.moveToFirst();
                user = new User();
                user.setUserId(cur.getString(1));
                user.setSign(cur.getString(2));
                user.setGender(Integer.valueOf(cur.getString(3)));
                user.setHead(cur.getString(4));
                user.setNickName(cur.getString(5));
                user.setAge(Integer.valueOf(cur.getString(6)));
                user.setJob(cur.getString(7));
                user.setHobby(cur.getString(8));
                user.setHaunted(cur.getString(9));
                user.setUuId(cur.getString(10));
                user.setBg(cur.getString(11));
                user.setGameIcon(cur.getString(12));
                user.setUnionIcon(cur.getString(13));
                cur.close();
            }
        }
        return user;
    }

    /**
     * Binds all fourteen values positionally, in the column order written in the statement;
     * append_time gets the current Date.toString() text. No existence check is made here before
     * inserting.
     */
    public void insertUser(User u) throws Exception {
        if (sqliteDatabase.isOpen()) {
            sqliteDatabase
                    .execSQL(
                            "insert into  T_USER (userid,sign,gender,head,nickName,age,job,hobby,haunted,uuId,bg,gameicon,unionicon,append_time) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            new Object[]{
                                    u.getUserId(),
                                    u.getSign(),
                                    u.getGender(),
                                    u.getHead(),
                                    u.getNickName(),
                                    u.getAge(),
                                    u.getJob(),
                                    u.getHobby(),
                                    u.getHaunted(),
                                    u.getUuId(),
                                    u.getBg(), u.getGameIcon(),
                                    u.getUnionIcon(), new Date().toString()});
        }
    }

    /**
     * Removes every T_USER row with that userid.
     */
    public void deleteUser(String uid) throws Exception {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL("delete from T_USER WHERE userid = ?", new Object[]{uid});
    }

    /**
     * Counts T_PLAYMATE rows whose playmateId is uid, across all owning userIds, so any value
     * above 0 means at least one such row exists. count(*) always returns a row, so reading it is
     * valid even when nothing matches.
     */
    public int queryIsFriend(String uid) throws Exception {
        int result = 0;
        if (sqliteDatabase.isOpen()) {
            Cursor cur = sqliteDatabase.rawQuery("select  count(*) from T_PLAYMATE WHERE playmateId = ?", new String[]{uid});
            if (cur != null) {
                cur.moveToFirst();
                result = (int) cur.getLong(0);
                cur.close();
            }
        }
        return result;
    }

    /**
     * uid becomes the owning userId, and u supplies the playmate's id, nickname and head. These
     * are the positions queryAllPlaymate reads back.
     */
    public void insertFriend(String uid, User u) throws Exception {
        if (sqliteDatabase.isOpen()) {
            sqliteDatabase.execSQL("insert into  T_PLAYMATE (userId,playmateId,nickName,head,append_time) values (?, ?, ?, ?, ?)", new Object[]{
                    uid,
                    u.getUserId(),
                    u.getNickName(),
                    u.getHead(), new Date().toString()});
        }
    }

    /**
     * Stores the account with status and auto exactly as given. No check is made for an existing
     * row with the same name or userid.
     */
    public void insertUseManager(UserManager u) throws Exception {
        if (sqliteDatabase.isOpen()) {
            sqliteDatabase.execSQL("insert into  T_USER_MANAGER (name,userid,password,phone,status,auto,append_time) values (?, ?, ?, ?, ?, ?, ?)", new Object[]{
                    u.getName(),
                    u.getUserId(),
                    u.getPassword(),
                    u.getPhone(), u.getStatus(), u.getAuto(), new Date().toString()});
        }
    }

    /**
     * Deletes by name, while queryUseManager looks rows up by userid.
     */
    public void deleteUseManager(String name) throws Exception {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL("delete from T_USER_MANAGER WHERE name = ?", new Object[]{name});
    }

    /**
     * Reads positions 1 to 6 in insertUseManager's column order: name, userid, password, phone,
     * status, auto. Returns null only when the database is closed.
     */
    public UserManager queryUseManager(String uid) throws Exception {
        UserManager u = null;
        if (sqliteDatabase.isOpen()) {
            Cursor cur = sqliteDatabase.rawQuery("select * from T_USER_MANAGER where userid = ?", new String[]{uid});
            if (cur != null) {
                cur.moveToFirst();
                u = new UserManager();
                u.setName(cur.getString(1));
                u.setUserId(cur.getString(2));
                u.setPassword(cur.getString(3));
                u.setPhone(cur.getString(4));
                u.setStatus(cur.getInt(5));
                u.setAuto(cur.getInt(6));
                cur.close();

            }
        }
        return u;
    }

    /**
     * Picks the row whose status is '1'. When several rows match, only the first one the query
     * returns is used.
     */
    public UserManager getDefaultUseManager() throws Exception {
        UserManager u = null;
        if (sqliteDatabase.isOpen()) {
            Cursor cur = sqliteDatabase.rawQuery("select * from T_USER_MANAGER where status = '1'", null);
            if (cur != null) {
                cur.moveToFirst();
                u = new UserManager();
                u.setName(cur.getString(1));
                u.setUserId(cur.getString(2));
                u.setPassword(cur.getString(3));
                u.setPhone(cur.getString(4));
                u.setStatus(cur.getInt(5));
                u.setAuto(cur.getInt(6));
                cur.close();

            }
        }
        return u;
    }


    /**
     * Writes the auto column for the given userId and leaves status as it is.
     */
    public void updateUseManagerStatus(String uid, int auto) throws Exception {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL("update  T_USER_MANAGER set auto = ? where userId = ? ", new Object[]{auto, uid});
    }

    /**
     * Matches rows by name, so every account row with that name gets the new password.
     */
    public void updateUseManagerPassword(String name, String password)
            throws Exception {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL("update  T_USER_MANAGER set password = ? where name = ? ", new Object[]{password, name});
    }

    /**
     * Sets status to '0' on every row. After that, getDefaultUseManager matches no row until some
     * row is stored with status '1'.
     */
    public void updateUseManagerAllStatus() throws Exception {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL("update  T_USER_MANAGER set status = '0' ");
    }

    /**
     * Adds one T_GAME row with the given type and the current Date.toString() as append_time.
     * gameTopicNum takes the game's topic-number JSON text. No existing row is replaced.
     */
    public void insertGameList(GameList gameList) throws Exception {
        if (sqliteDatabase.isOpen()) {
            sqliteDatabase
                    .execSQL(
                            "insert into  T_GAME (type,gameId,gameTitle,gameDescr,gameIcon,userIcons,titleNum,groups,follows,isFollow,gameTopicNum,append_time) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            new Object[]{
                                    gameList.getType(),
                                    gameList.getGameId(),
                                    gameList.getGameTitle(),
                                    gameList.getGameDescr(), gameList.getGameIcon(),
                                    gameList.getUserIcons(),
                                    gameList.getTitleNum(), gameList.getUnionsNum(), gameList.getUserNum(), gameList.getIsJoin(), gameList.getTopicNumJson(), new Date().toString()});
        }
        WeiUULog.e("insertGameList", gameList.getGameTitle());

    }

    /**
     * Removes only the rows of one type and leaves the other types cached.
     */
    public void deleteGameListType(String type) throws Exception {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL("delete from T_GAME WHERE type = ?", new Object[]{type});
    }

    public void deleteAllGameList() throws Exception {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL("delete from T_GAME");
    }

    /**
     * Writes the same T_GAME columns as insertGameList except gameTopicNum, which these rows leave
     * unset.
     */
    public void insertUBList(GameList gameList) throws Exception {
        if (sqliteDatabase.isOpen()) {
            sqliteDatabase
                    .execSQL(
                            "insert into  T_GAME (type,gameId,gameTitle,gameDescr,gameIcon,userIcons,titleNum,groups,follows,isFollow,append_time) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            new Object[]{
                                    gameList.getType(),
                                    gameList.getGameId(),
                                    gameList.getGameTitle(),
                                    gameList.getGameDescr(), gameList.getGameIcon(),
                                    gameList.getUserIcons(),
                                    gameList.getTitleNum(), gameList.getUnionsNum(), gameList.getUserNum(), gameList.getIsJoin(), new Date().toString()});
        }
        WeiUULog.e("insertGameList", gameList.getGameTitle());

    }

    /**
     * Clears all of T_GAME, including the rows written through insertGameList, not only those from
     * insertUBList.
     */
    public void deleteUBList() throws Exception {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL("delete from T_GAME");
    }


    /**
     * Deletes every cached reply stored under the parent id mId, the same key putReplays writes
     * into byReplyId.
     */
    public void gcReply(String mId) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_REPLAY WHERE byReplyId = ? ";
        Db.execSQL(sql, new String[]{mId});
    }


    /**
     * 读取数据库中历史聊天记录
     *
     * @return
     */
    public Cursor getCharHistoryMsgFromDB() {
        // Returns the room summary rows, newest append_time first. putHistoryMessage keeps one
        // such row per chat room. The caller closes the cursor.
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        Cursor cursor = mDb.query("T_HISTORY_MESSAGE", null, null, null, null, null,
                "append_time DESC ");
        return cursor;
    }

    /**
     * 新增历史聊天记录
     *
     * @param msg
     * @return
     */
    public long putHistoryMessage(ChatMessage msg) {

        WeiUULog.d(TAG, "chatRoomId: " + msg.getChatRoom() + " receiverId: " + msg.getMsgFromId() + " toId: " + msg.getMsgToId());
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeChatMessageContentValues(msg);
        long rowId;

        // When the room already has a summary row, that whole row is overwritten with this
        // message's values and -1 is returned. Otherwise a new row is inserted and its row id
        // returned. Writes made through this method therefore leave at most one history row per
        // chatRoom.
        if (isExistsHistory(msg)) {
            //如果存在就更新
            rowId = -1;
            updateHistoryMessage(msg);

        } else {
            rowId = db.insert("T_HISTORY_MESSAGE", null, values);

        }
        return rowId;

    }

    /**
     * 更新历史记录
     *
     * @return
     */
    private int updateHistoryMessage(ChatMessage msg) {

        // Rewrites every column of the room's history row from msg, isRead and msgRange included,
        // so the summary mirrors the message passed in.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeChatMessageContentValues(msg);
        int i = db.update("T_HISTORY_MESSAGE", values, "chatRoom =? ", new String[]{msg.getChatRoom()});

        return i;
    }

    /**
     * 历史聊天记录据房间号判断是否存在
     *
     * @param msg
     * @return
     */
    private boolean isExistsHistory(ChatMessage msg) {

        // Only chatRoom is compared; sender and receiver play no part in the match.
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        boolean result = false;
        Cursor cursor = Db.query("T_HISTORY_MESSAGE",
                new String[]{"chatRoom"}, "chatRoom =? ",
                new String[]{msg.getChatRoom()}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * 新增聊天记录
     *
     * @param msg
     * @return
     */
    public long putChatMessage(ChatMessage msg) {

        // Every message is inserted without an existence check, so storing the same message twice
        // gives two rows. SQLiteDatabase.insert returns -1 when the row is rejected.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeChatMessageContentValues(msg);
        long rowId;
        rowId = db.insert("T_MESSAGE", null, values);
        return rowId;

    }

    /**
     * Shared by T_MESSAGE and T_HISTORY_MESSAGE, so both tables need every column written here.
     * sendDate and append_time both take the message date; the history list sorts on append_time.
     */
    private ContentValues makeChatMessageContentValues(ChatMessage msg) {

        ContentValues values = new ContentValues();

        values.put("chatRoom", msg.getChatRoom());
        values.put("msgFromId", msg.getMsgFromId());
        values.put("msgFromName", msg.getMsgFromName());
        values.put("msgFromHead", msg.getMsgFromHead());
        values.put("msgToId", msg.getMsgToId());
        values.put("msgToName", msg.getMsgToName());
        values.put("msgToHead", msg.getMsgToHead());
        values.put("msgContent", msg.getMsgContent());
        values.put("type", msg.getType());
        values.put("msgType", msg.getMsgType());
        values.put("sendDate", msg.getDate());
        values.put("isRead", msg.isRead());
        values.put("style", msg.getStyle());
        values.put("contentLength", msg.getContentLength());
        // WeiUU friend state
        values.put("msgRange", msg.getMsgRange());
        //WeiUU message send state
        values.put("isSend", msg.getIsSend());
        //WeiUU server message id (server)
        values.put("weiuuMsgId", msg.getWeiuuMsgId());
        values.put("unions_name", msg.getMsgUnionsName());
        values.put("unions_head", msg.getMsgUnionsHead());

        values.put("append_time", msg.getDate());

        return values;
    }


    /**
     * 通过房间号拿到房间所有聊天记录
     *
     * @param chatRoom
     * @return
     */
    public Cursor getCharMsgFromDB(String chatRoom) {
        // Returns one room's messages, oldest sendDate first. deleteChatMessageById relies on the
        // last row being the newest. The caller closes the cursor.
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        Cursor cursor = mDb.query("T_MESSAGE", null, "chatRoom =? ",
                new String[]{chatRoom}, null, null, "sendDate ASC ");
        return cursor;
    }

    /**
     * 更新IsRead
     *
     * @param chatRoom
     * @param isRead
     */
    public int updateMsgIsRead(String chatRoom, int isRead) {
        // Updates the room's summary row in T_HISTORY_MESSAGE, not the individual rows in
        // T_MESSAGE. checkUnRead reads this flag.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("isRead", isRead);
        int i = db.update("T_HISTORY_MESSAGE", contentValues, "chatRoom =? ", new String[]{chatRoom});
        return i;
    }

    /**
     * 清空聊天记录
     */
    public void clearChatMessage() {
        // Empties both the room summaries and every stored message, for all rooms.
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_HISTORY_MESSAGE";
        String sql2 = "DELETE FROM T_MESSAGE";
        Db.execSQL(sql);
        Db.execSQL(sql2);
    }

    /**
     * 清空playmate
     */
    public void clearPlayMateCache() {
        // Removes every playmate regardless of owner, so queryIsFriend returns 0 afterwards.
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_PLAYMATE";
        Db.execSQL(sql);
    }

    /**
     * 删除历史消息
     *
     * @param chatMessage
     */
    public void clearHistoryMessage(ChatMessage chatMessage) {
        // Deletes the room's summary row first, then every message of that room.
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_HISTORY_MESSAGE WHERE chatRoom = ? ";
        Db.execSQL(sql, new String[]{chatMessage.getChatRoom()});
        String sql1 = "DELETE FROM T_MESSAGE WHERE chatRoom = ? ";
        Db.execSQL(sql1, new String[]{chatMessage.getChatRoom()});

    }

    /**
     * Removes only the summary row; the room's messages in T_MESSAGE stay.
     */
    public void clearHistoryMessage(String chatRoom) {
        WeiUULog.d(TAG, "删除历史记录: " + chatRoom);
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_HISTORY_MESSAGE WHERE chatRoom = ? ";
        Db.execSQL(sql, new String[]{chatRoom});
    }

    /**
     * 删除消息
     */
    public void deleteChatMessageById(String chatRoom, String chatId) {
        // Deletes one message by _id and then rebuilds the room summary from the messages that
        // remain. Because getCharMsgFromDB sorts oldest first, moveToLast lands on the newest
        // message left, and that message is written over the summary. When the parser yields null,
        // the summary row is removed instead. The cursor is closed here.
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql1 = "DELETE FROM T_MESSAGE WHERE _id = ? ";
        Db.execSQL(sql1, new String[]{chatId});

        //重新刷新历史消息列表
        Cursor cursor = getCharMsgFromDB(chatRoom);
        cursor.moveToLast(); //取最后一条信息
        ChatMessage message = DBHelper.CMessage.parseCursor(cursor);
        if (message != null) {
            // Marking the message as read before the update keeps this rewrite from adding the
            // room to checkUnRead's count.
            message.setRead(1);
            updateHistoryMessage(message);
        } else {
            clearHistoryMessage(chatRoom);
        }


        cursor.close();

    }

    /**
     * 更新对方的状态
     *
     * @param cRID
     * @param rang
     * @return
     */
    public int updateFriendStatus(String cRID, int rang) {
        // Sets msgRange on the room's history row only. Returns the number of rows changed, which
        // is 0 when the room has no summary.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("msgRange", rang);
        int i = db.update("T_HISTORY_MESSAGE", contentValues, "chatRoom =? ", new String[]{cRID});
        return i;
    }

    /**
     * 检查是否有未读消息
     *
     * @return
     */
    public int checkUnRead() {
        // Counts summary rows whose isRead is '0'. Since putHistoryMessage keeps one row per room,
        // the result is the number of rooms with unread messages, not the number of messages. The
        // sort order has no effect on the count.
        int count = 0;
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        Cursor cursor = mDb.query("T_HISTORY_MESSAGE", null,
                "isRead =? ", new String[]{"0"}, null, null, "append_time DESC ");
        if (cursor != null) {
            count = cursor.getCount();
        }
        cursor.close();
        return count;
    }

    /**
     * 根据消息的id更新该消息的发送状态
     *
     * @param msgId
     */
    public int updateMsgSendState(String msgId, int remarks) {

        // Matches the message by _id in T_MESSAGE and writes remarks into isSend. Returns how many
        // rows changed.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("isSend", remarks);
        int i = db.update("T_MESSAGE", contentValues, "_id =? ", new String[]{msgId});

        return i;
    }

    /**
     * Has the same effect as updateFriendStatus: it writes msgRange on the room's summary row. The
     * int row count is widened to long.
     */
    public long updateHistoryMegRange(String chatRoom, int msgRange) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("msgRange", msgRange);
        int rowId = db.update("T_HISTORY_MESSAGE", values, "chatRoom =? ", new String[]{chatRoom});
        return rowId;
    }

    /**
     * 确定是否发送成功
     *
     * @param cRID
     * @param cURL 资原路径
     * @return
     */
    public int updateChatMsgRichPath(String cRID, String cURL, String sendDate, int remarks) {
        // Matches the message by _id and always writes sendDate and isSend. msgContent is replaced
        // only when cURL is non-empty, so a null or empty path keeps the existing content.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("sendDate", sendDate);
        if (!TextUtils.isEmpty(cURL)) {
            contentValues.put("msgContent", cURL);
        }
        contentValues.put("isSend", remarks);
        int i = db.update("T_MESSAGE", contentValues, "_id =? ", new String[]{cRID});
        return i;
    }

    /**
     * sendDate is always refreshed. msgContent is replaced only when the message type is not "1"
     * and the rich path is non-empty. For example, type "1" with a path leaves the content
     * untouched, while type "2" with a path overwrites it.
     */
    public long updateChatSendDate(RefreshChatMessage message) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("sendDate", message.getSendDate());
        if (!"1".equals(message.getUuMsgType())) {
            if (!TextUtils.isEmpty(message.getRichPath()))
                contentValues.put("msgContent", message.getRichPath());
        }

        long i = db.update("T_MESSAGE", contentValues, "_id =? ", new String[]{message.getMsgId()});
        return i;
    }

    /**
     * Removes all T_UBA rows, for every user.
     */
    public void clearUBar() {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_UBA";
        Db.execSQL(sql);
    }

    /**
     * Removes only the topics cached under one ubId.
     */
    public void clearTopics(String ubId) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_TOPIC WHERE ubId = ? ";
        Db.execSQL(sql, new String[]{ubId});
    }

    /**
     * Removes the unions cached for one user.
     */
    public void clearUnions(String uid) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_UNIONS WHERE userid = ?";
        Db.execSQL(sql, new String[]{uid});
    }

    /**
     * Runs one transaction, walking unions from last to first. A union whose unionsId is already
     * stored, under any user, is skipped and not counted.
     */
    public int putUnions(List<Union> unions, String uid) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            int count = 0;
            db.beginTransaction();
            for (int i = unions.size() - 1; i >= 0; i--) {
                Union union = unions.get(i);
                long rowId = insertUnions(union, uid);
                if (-1 == rowId) {
                } else {
                    count++;
                }
            }
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * -1 marks a union that is already present or an insert that SQLite rejected.
     */
    private long insertUnions(Union union, String uid) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeUnionContentValues(union, uid);

        long rowId;
        if (isExistsUnion(union.getId())) {
            rowId = -1;
        } else {
            rowId = db.insert("T_UNIONS", null, values);
        }
        return rowId;
    }

    /**
     * Unlike games and topics, the union id goes into unionsId and _id is left to the table.
     * isJoin takes the union's join state, and append_time takes its creation time, which
     * getUnionsListFromDB sorts by.
     */
    private ContentValues makeUnionContentValues(Union union, String uid) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("unionsId", union.getId());

        initialValues.put("userid", uid);
        initialValues.put("name", union.getName());
        initialValues.put("logo", union.getLogo());
        initialValues.put("desc", union.getDesc());
        initialValues.put("level", union.getLevel());
        initialValues.put("ownerId", union.getOwnerId());
        initialValues.put("addCheck", union.getAddCheck());
        initialValues.put("memberCount", union.getMemberCount());
        initialValues.put("status", union.getStatus());
        initialValues.put("createUserId", union.getCreateUserId());
        initialValues.put("members", union.getMembers());
        initialValues.put("games", union.getGames());
        initialValues.put("isJoin", union.isJoin());
        initialValues.put("gifts", union.getGifts());

        initialValues.put("append_time", union.getCreateTime());

        return initialValues;
    }

    /**
     * Looks the union up by unionsId, with the int converted to text. Any match counts as
     * existing, whatever its userid.
     */
    private boolean isExistsUnion(int id) {

        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        boolean result = false;
        Cursor cursor = Db.query("T_UNIONS",
                new String[]{"_id"}, "unionsId =? ",
                new String[]{String.valueOf(id)}, null,
                null, null);
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * 读取用户的公会列表
     *
     * @return
     */
    public Cursor getUnionsListFromDB(String userId) {
        // Returns a user's unions, newest creation time first. The caller closes the cursor.
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        Cursor cursor = mDb.query("T_UNIONS", null,
                "userid = ? ", new String[]{userId}, null, null,
                "append_time DESC ");
        return cursor;
    }

    /**
     * Matches the table's _id column, not unionsId. The caller closes the cursor.
     */
    public Cursor getUnionsFromDB(String unionId) {
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        Cursor cursor = mDb.query("T_UNIONS", null, "_id =? ", new String[]{String.valueOf(unionId)}, null, null, null);
        return cursor;
    }

    //公会

    public void insertUnionsInfo(UnionsInfo u) throws Exception {
        // Inserts one T_UNIONSINFO row in the column order queryUnionsInfo reads back. sign takes
        // the isSign value and append_time the current Date.toString().
        if (sqliteDatabase.isOpen()) {
            sqliteDatabase
                    .execSQL(
                            "insert into  T_UNIONSINFO (id,count,gameUrl,gift,level,coins,vipCount,vipsUrl,desc,notice,createtiem,sign,append_time) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            new Object[]{
                                    u.getId(),
                                    u.getCount(),
                                    u.getGameUrl(),
                                    u.getGift(),
                                    u.getLevel(), u.getCoins(), u.getVipCount(), u.getVipsUrl(), u.getDesc(), u.getNotice(), u.getCreatetiem(), u.getIsSign(), new Date().toString()});
        }
    }

    /**
     * Removes the cached info for one union id.
     */
    public void deleteUnionsInfo(String id) throws Exception {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL("delete from T_UNIONSINFO WHERE id = ?", new Object[]{id});
    }

    /**
     * Positions 1 to 12 follow insertUnionsInfo's column order up to sign; append_time is not
     * read. Returns null when no row matches or the database is closed. When several rows match,
     * only the first is taken.
     */
    public UnionsInfo queryUnionsInfo(String id) throws Exception {
        UnionsInfo u = null;
        if (sqliteDatabase.isOpen()) {
            Cursor cur = sqliteDatabase.rawQuery("select * from T_UNIONSINFO where id = ?", new String[]{id});
            if (cur.getCount() > 0) {

                cur.moveToFirst();
                u = new UnionsInfo();
                u.setId(cur.getString(1));
                u.setCount(cur.getString(2));
                u.setGameUrl(cur.getString(3));
                u.setGift(cur.getString(4));
                u.setLevel(cur.getString(5));
                u.setCoins(cur.getString(6));
                u.setVipCount(cur.getString(7));
                u.setVipsUrl(cur.getString(8));
                u.setDesc(cur.getString(9));
                u.setNotice(cur.getString(10));
                u.setCreatetiem(cur.getString(11));
                u.setIsSign(cur.getString(12));

            }
            cur.close();
        }
        return u;
    }

    /**
     * Binds eighteen positional values in the listed column order. No existence check is made.
     */
    public void insertGiftInfo(Gift gift) throws Exception {
        if (sqliteDatabase.isOpen()) {
            sqliteDatabase
                    .execSQL(
                            "insert into  T_GIFT (unionsid,userid,id,head,title,desc,count,info,coin,apply,code,name,gold,status,totalGiftNum,validTime,begindate,append_time) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                            new Object[]{
                                    gift.getUnionsid(),
                                    gift.getUserid(),
                                    gift.getId(),
                                    gift.getHead(),
                                    gift.getTitle(), gift.getDesc(), gift.getCount(), gift.getInfo(), gift.getCoin(), gift.getApply(), gift.getCode(), gift.getName(), gift.getGold(),
                                    gift.getStatus(), gift.getTotalGiftNum(), gift.getValidTime(), gift.getBeginTime(),
                                    new Date().toString()});
        }
    }

    /**
     * The argument is matched against unionsid, so every gift of that union is removed.
     */
    public void deleteGift(String id) throws Exception {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL("delete from T_GIFT WHERE unionsid = ?", new Object[]{id});
    }

    /**
     * Writes code and userid on the gift identified by both its id and its union.
     */
    public void updateGift(String id, String userid, String unionId, String code)
            throws Exception {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL("update T_GIFT set code = ? , userid = ? WHERE id = ? and unionsid = ?", new Object[]{code, userid,
                    id, unionId});
    }

    /**
     * Records the code and sets apply to "1" on every T_GIFT row with that id, whatever its union.
     */
    public void updateGift(String id, String code) {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL(
                    "update T_GIFT set code = ? , apply =? WHERE id = ?",
                    new String[]{code, "1", id});
    }

    /**
     * Stores num as text in count for every row with that gift id.
     */
    public void updataGiftNUM(String id, String num) {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL(
                    "update T_GIFT set count = ? WHERE id = ?",
                    new String[]{num, id});
    }

    /**
     * Returns the code of the first row matching gift, user and union. Returns null when nothing
     * matches or the database is closed. The finally block closes the cursor even on the early
     * return.
     */
    public String getGiftCode(String id, String userid, String unionId) throws Exception {

        if (sqliteDatabase.isOpen()) {
            Cursor cur = sqliteDatabase.rawQuery("select code from T_GIFT  WHERE id = ? and userid = ? and unionsid = ?", new String[]{id, userid, unionId});
            try {
                if (cur.getCount() > 0) {
                    cur.moveToFirst();
                    return cur.getString(0);
                }
            } finally {
                cur.close();
            }
        }
        return null;
    }

    /**
     * Works like the three-key lookup but by gift id alone. When several unions hold that id, the
     * first row found wins.
     */
    public String getGiftCode(String id) throws Exception {

        if (sqliteDatabase.isOpen()) {
            Cursor cur = sqliteDatabase.rawQuery("select code from T_GIFT  WHERE id = ?", new String[]{id});
            try {
                if (cur.getCount() > 0) {
                    cur.moveToFirst();
                    return cur.getString(0);
                }
            } finally {
                cur.close();
            }
        }
        return null;
    }

    /**
     * Removes every T_GIFT row, of every union and type.
     */
    public void deleteGift() throws Exception {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL("delete from T_GIFT");
    }

    /**
     * Sets apply to the text 'true' on the gift that matches both union and id.
     */
    public void updateApply(String unionid, String id) throws Exception {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL("update T_GIFT set apply = 'true' where unionsid = ? and id = ?", new Object[]{unionid, id});
    }

    /**
     * Returns all gifts of one union, or null only when the database is closed. The caller closes
     * a returned cursor.
     */
    public Cursor queryGift(String id) throws Exception {
        if (sqliteDatabase.isOpen()) {
            Cursor cur = sqliteDatabase.rawQuery("select * from T_GIFT where unionsid = ?", new String[]{id});
            return cur;
        }
        return null;
    }

    /**
     * Returns every T_GIFT row, or null when the database is closed.
     */
    public Cursor queryGift() throws Exception {
        if (sqliteDatabase.isOpen()) {
            Cursor cur = sqliteDatabase.rawQuery("select * from T_GIFT", null);
            return cur;
        }
        return null;
    }

    /**
     * Inserts each GiftType with its own statement and no transaction, so a failure part-way
     * leaves the earlier rows stored. head takes the game image, title the name, desc the
     * instructions and validTime the end date.
     */
    public void insertMyGiftInfo(List<GiftType> list) throws Exception {
        if (sqliteDatabase.isOpen()) {
            GiftType gift;
            for (int i = 0; i <= list.size() - 1; i++) {
                gift = list.get(i);
                sqliteDatabase.execSQL("insert into  T_MYGIFT (userid,id,head,title,desc,code,totalGiftNum,validTime,begindate,append_time) values (?, ?, ?, ?, ?, ?, ?, ?, ?,?)",
                        new Object[]{
                                gift.getUserId(),
                                gift.getId(),
                                gift.getGameImg(),
                                gift.getName(),
                                gift.getInstr(), gift.getGiftCode(), gift.getTotalGiftNum(),
                                gift.getEndDate(), gift.getBegindate(), new Date().toString()});
            }
        }
    }

    /**
     * One T_MYGIFT row for a gift read from the myGifts list of gift/listMyGifts.json.
     */
    public void insertMyGiftInfo(Gift gift) {
        // Maps Gift fields onto the same ten T_MYGIFT columns as the list overload, with head,
        // title and desc read directly from the gift.
        if (sqliteDatabase.isOpen()) {
            sqliteDatabase.execSQL("insert into  T_MYGIFT (userid,id,head,title,desc,code,totalGiftNum,validTime,begindate,append_time) values (?, ?, ?, ?, ?, ?, ?, ?, ?,?)",
                    new Object[]{gift.getUserid(), gift.getId(), gift.getHead(), gift.getTitle(), gift.getDesc(), gift.getCode(),
                            gift.getTotalGiftNum(), gift.getValidTime(), gift.getBeginTime(), new Date().toString()});
        }
    }

    public Cursor queryMyGift() throws Exception {
        if (sqliteDatabase.isOpen()) {
            Cursor cur = sqliteDatabase.rawQuery("select * from T_MYGIFT", null);
            return cur;
        }
        return null;
    }

    public void deleteMyGift() throws Exception {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL("delete from T_MYGIFT");
    }

    /**
     * Rows are matched on the code column, so the argument must be the gift's code.
     */
    public void deleteforMyGiftId(String giftid) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_MYGIFT WHERE code = ? ";
        Db.execSQL(sql, new String[]{giftid});
    }

    /**
     * unionid comes from the caller, not from member, so the same member can be stored once for
     * each union.
     */
    public void insertMemberInfo(Member member, String unionid) throws Exception {
        if (sqliteDatabase.isOpen()) {
            sqliteDatabase.execSQL(
                    "insert into  T_MEMBER (id,unionid,head,name,desc,gender,position,append_time) values (?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{member.getId(), unionid,
                            member.getHead(), member.getName(), member.getDesc(),
                            member.getGender(), member.getPosition(),
                            new Date().toString()}
            );
        }
    }

    /**
     * Matches on unionid and removes every member of that union.
     */
    public void deleteMember(String id) throws Exception {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL("delete from T_MEMBER WHERE unionid = ?", new Object[]{id});
    }

    public void deleteMember() throws Exception {
        if (sqliteDatabase.isOpen())
            sqliteDatabase.execSQL("delete from T_MEMBER");
    }

    /**
     * Returns the members of one union, or null only when the database is closed. The caller
     * closes the cursor.
     */
    public Cursor queryMember(String id) throws Exception {
        if (sqliteDatabase.isOpen()) {
            Cursor cur = sqliteDatabase.rawQuery("select * from T_MEMBER where unionid = ?", new String[]{id});
            return cur;
        }
        return null;
    }

    /**
     * Unlike the other batch writers, this walks the list front to back. A game already stored
     * under the same id, gameType and parentId makes insert2Game return 0 rather than -1, so it is
     * still counted; only a rejected insert gives -1. For example, three games with one already
     * present returns 3.
     */
    public int putGame2Selection(List<com.renlania.weiuu.bean.hr.Game> gameList, int gameType, int parentId) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            int count = 0;
            db.beginTransaction();
            for (int i = 0; i <= gameList.size() - 1; i++) {
                com.renlania.weiuu.bean.hr.Game game = gameList.get(i);
                long rowId = insert2Game(game, gameType, parentId);
                if (-1 == rowId) {
                } else {
                    count++;
                }
            }
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    // 已存在的游戏不再插入，返回0
    private long insert2Game(com.renlania.weiuu.bean.hr.Game game, int gameType, int parentId) {
        // Starts at 0, so the skip path returns 0.
        long rowId = 0;
        if (!isExists2Game(String.valueOf(game.getId()), String.valueOf(gameType), String.valueOf(parentId))) {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            ContentValues values = makeGame2ContentValues(game, gameType, parentId);
            rowId = db.insert("T_GAME2", null, values);
        }
        return rowId;
    }

    /**
     * The duplicate key is the triple of gameId, gameType and parentGameId, all compared as text.
     * The same game can therefore appear in several lists.
     */
    private boolean isExists2Game(String gameId, String gameType, String parentId) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        boolean result = false;
        Cursor cursor = Db.query("T_GAME2", null,
                "gameId =? and gameType =? and parentGameId =? ",
                new String[]{gameId, gameType, parentId}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    /**
     * gameType and parentGameId come from the caller, not the game, and place the row in the list
     * being cached. append_time copies addDate.
     */
    private ContentValues makeGame2ContentValues(com.renlania.weiuu.bean.hr.Game game, int gameType, int parentGameId) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("gameId", game.getId());
        initialValues.put("appName", game.getAppName());
        initialValues.put("packageName", game.getPackageName());
        initialValues.put("packageFile", game.getPackageFile());
        initialValues.put("packageSize", game.getPackageSize());
        initialValues.put("gameStatus", game.getGameStatus());
        initialValues.put("logo", game.getLogo());
        initialValues.put("description", game.getDescription());
        initialValues.put("addDate", game.getAddDate());
        initialValues.put("hpSort", game.getHpSort());
        initialValues.put("gameCategory", game.getGameCategory());
        initialValues.put("gameType", gameType);
        initialValues.put("parentGameId", parentGameId);
        initialValues.put("payBackRate", game.getPayBackRate());
        initialValues.put("minBackMoney", game.getMinBackMoney());
        initialValues.put("downStr", game.getDownStr());
        initialValues.put("downloadScore", game.getDownloadScore());
        initialValues.put("taskScore", game.getTaskScore());
        initialValues.put("append_time", game.getAddDate());
        initialValues.put("giftTypeNum", game.getGiftTypeNum());
        initialValues.put("attentionStatus", game.getAttentionStatus());
        initialValues.put("backMoneyDesc", game.getBackMoneyDesc());
        initialValues.put("messageId", game.getMessageId());

        return initialValues;
    }

    /**
     * Clears one list, the rows with that gameType and parent, and leaves the rest of T_GAME2.
     */
    public void clearGame2(int gameType, int partentId) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_GAME2 WHERE gameType = ? and parentGameId = ? ";
        Db.execSQL(sql, new String[]{String.valueOf(gameType), String.valueOf(partentId)});
    }

    /**
     * Sets attentionStatus on every T_GAME2 row with that gameId, across all lists.
     */
    public void updateGameAttendstatus(String id, String status) {
        mDbHelper.getReadableDatabase();
        if (sqliteDatabase.isOpen()) {
            sqliteDatabase.execSQL("update T_GAME2 set attentionStatus = ? WHERE gameId = ?", new String[]{status, id});
        }
    }

    /**
     * Also moves those rows to the given gameType, which changes which selection list they appear
     * in.
     */
    public void updateGameAttendstatus2(String id, String gameType, String status) {
        mDbHelper.getReadableDatabase();
        if (sqliteDatabase.isOpen()) {
            sqliteDatabase.execSQL("update T_GAME2 set attentionStatus = ? , gameType = ? WHERE gameId = ?", new String[]{status, gameType, id});
        }
    }

    /**
     * Left-joins T_DOWNLOAD2 on gameId so each game row carries its download state; games with no
     * download row still appear, with null td columns. Any non-empty ordByStr, whatever its text,
     * adds ordering by payBackRate descending; otherwise no ORDER BY is applied. The caller closes
     * the cursor.
     */
    public Cursor getGameSelectionFromDB(int gameType, int partentId, String ordByStr) {
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();

        String sql = " select tg._id,tg.gameId,tg.appName,tg.packageName,tg.packageFile,tg.packageSize,tg.gamestatus,tg.logo,tg.description,tg.backMoneyDesc,tg.addDate,tg.publishDate,tg.hpSort,tg.gameCategory,tg.gameType,tg.parentGameId,tg.payBackRate,tg.minBackMoney,tg.downStr,tg.downloadScore,td.state,td.downloadUrl,td.fileName,td.filesavePath,td.progress,td.fileLength,td.autoResume,td.pkgname,td.point,td.version,td.name,td.img,tg.messageId,tg.taskScore,tg.giftTypeNum,tg.attentionStatus,td.autoRename from T_GAME2 tg left join T_DOWNLOAD2 td on tg.gameId = td.gameId where tg.gameType = ? and tg.parentGameId = ?";
        if (!TextUtils.isEmpty(ordByStr)) {
            sql += "order by tg.payBackRate desc";
        }

        Cursor cursor = mDb.rawQuery(sql, new String[]{String.valueOf(gameType), String.valueOf(partentId)});
        return cursor;
    }

    ////    专题
    public void clearSpecial() {
        // Removes every cached special.
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_SPECIAL";
        Db.execSQL(sql);
    }

    /**
     * Runs one transaction, last special first. Each insert SQLite accepts is counted, and nothing
     * checks for existing rows beforehand.
     */
    public int putGame2Special(List<Special> caList) {

        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            int count = 0;
            db.beginTransaction();
            for (int i = caList.size() - 1; i >= 0; i--) {
                Special special = caList.get(i);
                long rowId = insert2Special(special);
                if (-1 == rowId) {
                } else {
                    count++;
                }
            }
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    private long insert2Special(Special special) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeSpecial2ContentValues(special);
        long rowId;

        rowId = db.insert("T_SPECIAL", null, values);
        return rowId;
    }

    /**
     * _id and specialId both take the special's id. append_time holds its creation time, which
     * getGameSpecialFromDB orders by.
     */
    private ContentValues makeSpecial2ContentValues(Special special) {
        ContentValues initialValues = new ContentValues();
        // map id to DB::_id
        initialValues.put("_id", special.getId());

        initialValues.put("specialId", special.getId());
        initialValues.put("name", special.getName());
        initialValues.put("description", special.getDescription());
        initialValues.put("logo", special.getLogo());
        initialValues.put("sort", special.getSort());
        initialValues.put("append_time", special.getCreateTime());

        return initialValues;
    }

    /**
     * 读取数据库中的专题
     *
     * @return
     */
    public Cursor getGameSpecialFromDB() {
        // Returns specials oldest creation time first. The caller closes the cursor.
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        Cursor cursor = mDb.query("T_SPECIAL", null, null, null, null, null,
                "append_time ASC ");
        return cursor;
    }

    ////    广告板
    public int putAd2(List<AD> caList) {

        // Writes all ads in one transaction, last ad first, and counts every insert SQLite
        // accepts. No existence check is made.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            int count = 0;
            db.beginTransaction();
            for (int i = caList.size() - 1; i >= 0; i--) {
                AD ad = caList.get(i);
                long rowId = insert2Ad(ad);
                if (-1 == rowId) {
                } else {
                    count++;
                }
            }
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    private long insert2Ad(AD ad) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeAd2ContentValues(ad);
        long rowId;

        rowId = db.insert("T_AD", null, values);
        return rowId;
    }

    /**
     * _id and adId both hold the ad id, and append_time holds its creation time.
     */
    private ContentValues makeAd2ContentValues(AD ad) {
        ContentValues initialValues = new ContentValues();
        // map id to DB::_id
        initialValues.put("_id", ad.getId());

        initialValues.put("adId", ad.getId());
        initialValues.put("seatId", ad.getSeatId());
        initialValues.put("name", ad.getName());
        initialValues.put("description", ad.getDescription());
        initialValues.put("redirectType", ad.getRedirectType());
        initialValues.put("redirectId", ad.getRedirectId());
        initialValues.put("bigImg", ad.getBigImg());
        initialValues.put("img", ad.getImg());
        initialValues.put("tinyImg", ad.getTinyImg());
        initialValues.put("append_time", ad.getCreateTime());

        return initialValues;
    }

    ////    分类
    public int putGame2Category(List<Category> caList) {
        // Walks categories front to back in one transaction and counts the accepted inserts.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            int count = 0;
            db.beginTransaction();
            for (int i = 0; i < caList.size(); i++) {
                Category category = caList.get(i);
                long rowId = insert2Category(category);
                if (-1 == rowId) {
                } else {
                    count++;
                }
            }
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    private long insert2Category(Category category) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeCategory2ContentValues(category);
        long rowId;

        rowId = db.insert("T_CATEGORY", null, values);
        return rowId;
    }

    /**
     * append_time is System.currentTimeMillis, a number, unlike the Date.toString() text most
     * other tables store.
     */
    private ContentValues makeCategory2ContentValues(Category category) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", category.getId());

        initialValues.put("name", category.getName());
        initialValues.put("logo", category.getLogo());
        initialValues.put("num", category.getNum());
        initialValues.put("append_time", System.currentTimeMillis());

        return initialValues;
    }

    /**
     * Has no ORDER BY, so rows come in whatever order SQLite returns. The caller closes the
     * cursor.
     */
    public Cursor getGameCategoryFromDB() {
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        Cursor cursor = mDb.query("T_CATEGORY", null, null, null, null, null, null);
        return cursor;
    }

    public void clearCategory() {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_CATEGORY";
        Db.execSQL(sql);
    }

    /**
     * Removes only the test games stored under that value of the type column.
     */
    public void clearTestGame2(String gameType) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_TESTGAME WHERE type =? ";
        Db.execSQL(sql, new String[]{gameType});
    }

    /**
     * Runs one transaction, last game first. Each accepted insert is counted, with no existence
     * check.
     */
    public int putTestGame2(List<TestGame> gameList, String gameType) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            int count = 0;
            db.beginTransaction();
            for (int i = gameList.size() - 1; i >= 0; i--) {
                TestGame game = gameList.get(i);
                long rowId = insert2TestGame(game, gameType);
                if (-1 == rowId) {
                } else {
                    count++;
                }
            }
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    private long insert2TestGame(TestGame game, String gameType) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeTestGame2ContentValues(game, gameType);
        long rowId;

        rowId = db.insert("T_TESTGAME", null, values);
        return rowId;
    }

    /**
     * gameType and type are both taken from the game object. getTestGameFromDB and clearTestGame2
     * select on type.
     */
    private ContentValues makeTestGame2ContentValues(TestGame game, String gameType) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("gameId", game.getGameId());
        initialValues.put("gameName", game.getGameName());
        initialValues.put("logo", game.getLogo());
        initialValues.put("description", game.getDescription());
        initialValues.put("gameType", game.getGameType());
        initialValues.put("gameSize", game.getGameSize());
        initialValues.put("testStatus", game.getTestStatus());
        initialValues.put("downloadUrl", game.getDownloadUrl());

        initialValues.put("packageName", game.getPackageName());
        initialValues.put("versionCode", game.getVersionCode());
        initialValues.put("type", game.getType());
        initialValues.put("testTime", game.getTestTime());
        initialValues.put("payBackRate", game.getPayBackRate());
        initialValues.put("minBackMoney", game.getMinBackMoney());
        initialValues.put("downStr", game.getDownStr());

        initialValues.put("append_time", new Date().toString());

        return initialValues;
    }

    /**
     * @param gameType 类型
     */
    public Cursor getTestGameFromDB(String gameType) {
        // Left-joins T_DOWNLOAD2 on gameId to add download state. ttg.downloadUrl is renamed
        // packageFile so it does not clash with td.downloadUrl in the cursor. Rows come oldest
        // append_time first, and the caller closes the cursor.
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        String sql = " select ttg._id,ttg.gameId,ttg.gameName,ttg.description,ttg.logo,ttg.gameType,ttg.gameSize,ttg.testStatus,ttg.testTime,ttg.payBackRate,ttg.minBackMoney,ttg.downStr,ttg.downloadUrl as packageFile,ttg.type,td.state,td.downloadUrl,td.fileName,td.filesavePath,td.progress,td.fileLength,td.autoResume,td.pkgname,td.point,td.version,td.name,td.img,td.autoRename from T_TESTGAME ttg left join T_DOWNLOAD2 td on ttg.gameId = td.gameId where ttg.type =?  order by ttg.append_time asc";

        Cursor cursor = mDb.rawQuery(sql, new String[]{gameType});
        return cursor;
    }

    public Cursor getDownloadFromDB() {
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        // Returns every download row. The caller closes the cursor.
        Cursor cursor = mDb.query("T_DOWNLOAD2", null, null, null, null, null, null);
        return cursor;

    }

    public List<DownloadInfo> findAllDownloadApp() {
        // Starts on the first row and parses before advancing, so each of the getCount rows is
        // read once. Returns null, not an empty list, when the table is empty.
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        List<DownloadInfo> gameList = null;
        Cursor cursor = mDb.query("T_DOWNLOAD2", null, null, null, null, null, null);
        if (cursor.getCount() > 0) {
            gameList = new ArrayList<DownloadInfo>();
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                DownloadInfo downloadInfo = DBHelper.DownloadApks.parseCursor(cursor);
                gameList.add(downloadInfo);
                if (cursor.moveToNext()) {
                } else {
                    break;
                }
            }
        }
        cursor.close();
        return gameList;
    }

    public int updateAppState(String s, int i) {
        // Matches on pkgname, so every download row for that package gets the new state. Returns
        // the number of rows changed.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("state", i);
        int rid = db.update("T_DOWNLOAD2", contentValues, "pkgname =? ", new String[]{s});
        return rid;
    }

    // 把状态为2的下载记录改为状态4
    public void resetstatu() {
        // A single UPDATE statement; rows in any other state keep theirs.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        String sql = "update T_DOWNLOAD2 set state=4 where state=2";
        db.execSQL(sql);

    }

    /**
     * Upsert keyed on gameId: an existing row is overwritten in full, otherwise a new row is
     * inserted. The returned value means different things on each path: the new row id on insert,
     * the number of updated rows on update.
     */
    public long saveBindingId(DownloadInfo downloadInfo) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeDownloadInfoContentValues(downloadInfo);
        long rowId;
        if (isExistsDownloadInfo(downloadInfo.getGameId())) {
            rowId = updateDownloadInfo(downloadInfo);
        } else {
            rowId = db.insert("T_DOWNLOAD2", null, values);
        }
        return rowId;
    }

    /**
     * Rewrites every mapped column, _id included, on the row with that gameId.
     */
    private int updateDownloadInfo(DownloadInfo downloadInfo) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues contentValues = makeDownloadInfoContentValues(downloadInfo);
        int i = db.update("T_DOWNLOAD2", contentValues, "gameId =? ", new String[]{String.valueOf(downloadInfo.getGameId())});
        return i;
    }

    private boolean isExistsDownloadInfo(long gameId) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        boolean result = false;
        Cursor cursor = Db.query("T_DOWNLOAD2",
                new String[]{"gameId"}, "gameId =? ", new String[]{String.valueOf(gameId)}, null,
                null, null);
        if (cursor != null && cursor.getCount() > 0) {
            result = true;
        }
        cursor.close();
        return result;
    }


    /**
     * _id and gameId both take the game id, which gives one download row per game. autoResume and
     * autoRename go in as the bean reports them.
     */
    private ContentValues makeDownloadInfoContentValues(DownloadInfo downloadInfo) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("_id", downloadInfo.getGameId());
        initialValues.put("gameId", downloadInfo.getGameId());
        initialValues.put("state", downloadInfo.getState());
        initialValues.put("downloadUrl", downloadInfo.getDownloadUrl());
        initialValues.put("fileName", downloadInfo.getFileName());
        initialValues.put("fileSavePath", downloadInfo.getFileSavePath());
        initialValues.put("progress", downloadInfo.getProgress());
        initialValues.put("fileLength", downloadInfo.getFileLength());
        initialValues.put("autoResume", downloadInfo.isAutoResume());
        initialValues.put("autoRename", downloadInfo.isAutoRename());
        initialValues.put("name", downloadInfo.getName());
        initialValues.put("pkgname", downloadInfo.getPkname());
        initialValues.put("img", downloadInfo.getImg());
        return initialValues;
    }

    /**
     * Thin alias for saveBindingId; the upsert result is discarded.
     */
    public void saveOrUpdate(DownloadInfo downloadInfo) {
        saveBindingId(downloadInfo);
    }

    /**
     * Deletes by the bean's game id, the same key saveBindingId writes.
     */
    public void delete(DownloadInfo downloadInfo) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_DOWNLOAD2 WHERE gameId = ? ";
        Db.execSQL(sql, new String[]{String.valueOf(downloadInfo.getGameId())});

        Log.i("sssss", downloadInfo.getGameId() + "");
    }

    /**
     * Performs the same delete as delete(DownloadInfo), with the id passed as text.
     */
    public void deleteforid(String gameid) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_DOWNLOAD2 WHERE gameId = ? ";
        Db.execSQL(sql, new String[]{gameid});

    }
    /**
     * Removes a game from one gameType's lists only, across all parents.
     */
    public void deleteforGameid(String gameid, String type) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_GAME2 WHERE gameId = ? and gameType = ? ";
        Db.execSQL(sql, new String[]{gameid,type});

    }
    public int saveOrUpdateAll(List<DownloadInfo> downloadInfoList) {
        // Runs every upsert in a single transaction, so either all commit or an exception rolls
        // them all back.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            int count = 0;
            db.beginTransaction();
            for (DownloadInfo downloadInfo : downloadInfoList) {
                saveBindingId(downloadInfo);
            }
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }

    }

    //根据GAMEID匹配游戏并且返回游戏信息
    public com.renlania.weiuu.bean.hr.Game searchGame2Table(String cTel) {
        // Looks up T_GAME2 by gameId, newest addDate first. DBHelper.Game2.parseCursor decides
        // which row it reads. The cursor is closed before returning.
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        Cursor cursor = mDb.query("T_GAME2", null, "gameId =? ",
                new String[]{cTel}, null, null, "addDate DESC ");
        com.renlania.weiuu.bean.hr.Game game = DBHelper.Game2.parseCursor(cursor);
        cursor.close();
        return game;
    }

    public com.renlania.weiuu.bean.hr.Game searchTest2Table(String cTel) {
        // Reuses the T_GAME2 parser on T_TESTGAME rows, oldest append_time first, and closes the
        // cursor before returning.
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        Cursor cursor = mDb.query("T_TESTGAME", null, "gameId =? ",
                new String[]{cTel}, null, null, "append_time ASC ");
        com.renlania.weiuu.bean.hr.Game game = DBHelper.Game2.parseCursor(cursor);
        cursor.close();
        return game;
    }


    public void put2Gifts(List<GiftType> gifts) {
        // Fills each gift's user id from MyApplication's getUser_2 user when it is not null, then
        // inserts the gift. Exceptions from a single row are printed and that row is skipped,
        // while the rest still commit. Integer.parseInt sits outside the inner try, so a
        // non-numeric user id ends the loop and endTransaction rolls the whole batch back.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (int j = 0; j < gifts.size(); j++) {
                GiftType gift = gifts.get(j);
                if (MyApplication.getInstance().getUser_2() != null) {
                    gift.setUserId(Integer.parseInt(MyApplication.getInstance().getUser_2().getUserId()));
                }
                try {
                    insertGift2(gift);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * No existence check is made. SQLiteDatabase.insert returns -1 for a rejected row instead of
     * throwing.
     */
    private long insertGift2(GiftType gift) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeGift2ContentValues(gift);
        long rowId;
        rowId = db.insert("T_GIFT", null, values);
        return rowId;
    }

    /**
     * title and name both take the gift name, desc takes the goods list and apply the applied
     * flag. validTime and begindate call toString on the dates, so a null date throws
     * NullPointerException, which put2Gifts catches to skip that gift.
     */
    private ContentValues makeGift2ContentValues(GiftType gift) {
        ContentValues initialValues = new ContentValues();

        // gift
        initialValues.put("id", gift.getId());
        initialValues.put("userid", gift.getUserId());
        initialValues.put("head", gift.getGameImg());
        initialValues.put("title", gift.getName());
        initialValues.put("desc", gift.getGoodsList());
        initialValues.put("count", gift.getAvaiNum());
        initialValues.put("avaiList", gift.getAvaiList());
        initialValues.put("gameName", gift.getGameName());
        initialValues.put("info", gift.getInstr());
        initialValues.put("coin", gift.getPrice());
        initialValues.put("apply", gift.isHasApplied());
        initialValues.put("code", gift.getGiftCode());
        initialValues.put("name", gift.getName());
        initialValues.put("gold", gift.getCostScore());
        initialValues.put("status", gift.getStatus());
        initialValues.put("totalGiftNum", gift.getTotalGiftNum());
        initialValues.put("validTime", gift.getEndDate().toString());
        initialValues.put("begindate", gift.getBegindate().toString());
        initialValues.put("type", gift.getGiftType());
        initialValues.put("append_time", new Date().toString());

        return initialValues;
    }

    /**
     * 查询指定类型的礼包
     *
     * @return
     */
    public Cursor query2Gift(Integer giftType) {
        // Returns the gifts of one type, with the type bound as text. The caller closes the
        // cursor.
        Cursor cursor = mDbHelper.getReadableDatabase().query("T_GIFT", null,
                "type =? ", new String[]{String.valueOf(giftType)}, null, null, null);
        return cursor;
    }

    /**
     * 查询类型不等于指定类型的礼包
     *
     * @return
     */
    public Cursor query2Gift2(Integer giftType) {
        // Returns every gift whose type differs from the given one. The caller closes the cursor.
        Cursor cursor = mDbHelper.getReadableDatabase().query("T_GIFT", null,
                "type !=? ", new String[]{String.valueOf(giftType)}, null, null, null);
        return cursor;
    }

    public int update2Gift(ContentValues values, String giftId) {
        // Applies caller-built values to every row with that gift id and returns the number
        // changed.
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        int bTime = Db.update("T_GIFT", values, "id =? ",
                new String[]{giftId});
        return bTime;
    }

    /**
     * 清除该类型的礼包
     *
     * @param giftTypeBean
     */
    public void clearGift(GiftType giftTypeBean) {
        // Removes the gifts whose type equals the bean's gift type. The value is written into the
        // SQL text rather than bound.
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_GIFT WHERE type = " + giftTypeBean.getGiftType();
        Db.execSQL(sql);
    }

    /**
     * 清空类型不为0的礼包
     *
     * @param giftTypeBean
     */
    public void clearGift2(GiftType giftTypeBean) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_GIFT WHERE type != 0";
        Db.execSQL(sql);
    }

    /**
     * 清空礼包
     */
    public void clearAllGift() {
        // Empties both gift tables, T_GIFT and T_MYGIFT.
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_GIFT";
        Db.execSQL(sql);
        String sql2 = "DELETE FROM T_MYGIFT";
        Db.execSQL(sql2);
    }

    /**
     * 成就点排名
     *
     * @param amazingInfos
     */
    public void putAmazingPoint(List<AmazingInfo> amazingInfos) {
        // Runs one transaction over the list in order. A row whose values fail to build is printed
        // and skipped, while the others commit. Nothing is cleared first.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (int j = 0; j < amazingInfos.size(); j++) {
                AmazingInfo amazingInfo = amazingInfos.get(j);
                try {
                    insertAmazingPoint(amazingInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    private long insertAmazingPoint(AmazingInfo amazingInfo) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeAmazingPointValues(amazingInfo);
        long rowId;
        rowId = db.insert("T_POINTAMAZING", null, values);
        return rowId;
    }

    /**
     * img holds the honor value, and append_time the current Date.toString().
     */
    private ContentValues makeAmazingPointValues(AmazingInfo amazingInfo) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", amazingInfo.getId());
        initialValues.put("uid", amazingInfo.getUid());
        initialValues.put("points", amazingInfo.getPoints());
        initialValues.put("memo", amazingInfo.getMemo());
        initialValues.put("img", amazingInfo.getHonor());
        initialValues.put("append_time", new Date().toString());
        return initialValues;
    }

    /**
     * Returns every point-ranking row with no ORDER BY. The caller closes the cursor.
     */
    public Cursor queryAmazingPointData() {
        Cursor cursor = mDbHelper.getReadableDatabase().query("T_POINTAMAZING", null,
                null, null, null, null, null);
        return cursor;
    }

    public void clearAmazingPointData() {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_POINTAMAZING";
        Db.execSQL(sql);
    }

    /**
     * @param amazingInviteInfos
     * @param tableName          要写入的表名
     */
    public void putAmazingTopInvite(List<AmazingInviteInfo> amazingInviteInfos, String tableName) {
        // Inserts into the table the caller names, which must have id, img, beInviteNum, nickName
        // and append_time columns. Failing rows are printed and skipped inside the one
        // transaction.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (int j = 0; j < amazingInviteInfos.size(); j++) {
                AmazingInviteInfo amazingInviteInfo = amazingInviteInfos.get(j);
                try {
                    insertAmazingTopInvite(amazingInviteInfo, tableName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    private long insertAmazingTopInvite(AmazingInviteInfo amazingInviteInfo, String tableName) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeAmazingTopInviteValues(amazingInviteInfo);
        long rowId;
        // Returns -1 when SQLite rejects the row; the value is not inspected by
        // putAmazingTopInvite.
        rowId = db.insert(tableName, null, values);
        return rowId;
    }

    /**
     * Uses the same column mapping as makeAmazingInviteValues.
     */
    private ContentValues makeAmazingTopInviteValues(AmazingInviteInfo amazingInviteInfo) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", amazingInviteInfo.getId());
        initialValues.put("img", amazingInviteInfo.getImg());
        initialValues.put("beInviteNum", amazingInviteInfo.getBeInviteNum());
        initialValues.put("nickName", amazingInviteInfo.getNickName());
        initialValues.put("append_time", new Date().toString());
        return initialValues;
    }

    /**
     * @param tableName 要查询的表名
     */
    public Cursor queryAmazingTopInviteData(String tableName) {
        // tableName is passed as the table identifier. The caller closes the cursor.
        Cursor cursor = mDbHelper.getReadableDatabase().query(tableName, null,
                null, null, null, null, null);
        return cursor;
    }

    /**
     * 清空
     *
     * @param tableName 要清空的表名
     */
    public void clearAmazingTopInviteData(String tableName) {
        // The table name is placed into the SQL text because identifiers cannot be bound, so it
        // must be an exact table name.
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM " + tableName;
        Db.execSQL(sql);
    }

    /**
     * Follows the same batch pattern as putAmazingTopInvite, fixed to T_INVITAMAZING.
     */
    public void putAmazingInvite(List<AmazingInviteInfo> amazingInviteInfos) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (int j = 0; j < amazingInviteInfos.size(); j++) {
                AmazingInviteInfo amazingInviteInfo = amazingInviteInfos.get(j);
                try {
                    insertAmazingInvite(amazingInviteInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    private long insertAmazingInvite(AmazingInviteInfo amazingInviteInfo) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeAmazingInviteValues(amazingInviteInfo);
        long rowId;
        rowId = db.insert("T_INVITAMAZING", null, values);
        return rowId;
    }

    private ContentValues makeAmazingInviteValues(AmazingInviteInfo amazingInviteInfo) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", amazingInviteInfo.getId());
        initialValues.put("img", amazingInviteInfo.getImg());
        initialValues.put("beInviteNum", amazingInviteInfo.getBeInviteNum());
        initialValues.put("nickName", amazingInviteInfo.getNickName());
        initialValues.put("append_time", new Date().toString());
        return initialValues;
    }

    /**
     * Returns every invite-ranking row with no ORDER BY. The caller closes the cursor.
     */
    public Cursor queryAmazingInviteData() {
        Cursor cursor = mDbHelper.getReadableDatabase().query("T_INVITAMAZING", null,
                null, null, null, null, null);
        return cursor;
    }

    public void clearAmazingInviteData() {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_INVITAMAZING";
        Db.execSQL(sql);
    }

    /**
     * 存储成就点排名
     *
     * @param amazingTopDatePointInfos
     * @param tableName                要写入的表名
     */
    public void putAmazingTopDate(List<AmazingTopDatePointInfo> amazingTopDatePointInfos, String tableName) {
        // Inserts into the named table inside one transaction. Rows that fail are printed and
        // skipped, and the rest commit.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (int j = 0; j < amazingTopDatePointInfos.size(); j++) {
                AmazingTopDatePointInfo amazingTopDatePointInfo = amazingTopDatePointInfos.get(j);
                try {
                    insertAmazingTopDate(amazingTopDatePointInfo, tableName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * @param amazingTopDatePointInfo
     * @param tableName               要写入的表名
     * @return
     */
    private long insertAmazingTopDate(AmazingTopDatePointInfo amazingTopDatePointInfo, String tableName) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeAmazingTopDateValues(amazingTopDatePointInfo);
        long rowId;
        rowId = db.insert(tableName, null, values);
        return rowId;
    }

    /**
     * Writes no append_time, unlike the other ranking mappers. img holds the honor value.
     */
    private ContentValues makeAmazingTopDateValues(AmazingTopDatePointInfo amazingTopDatePointInfo) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", amazingTopDatePointInfo.getId());
        initialValues.put("points", amazingTopDatePointInfo.getPoints());
        initialValues.put("memo", amazingTopDatePointInfo.getMemo());
        initialValues.put("img", amazingTopDatePointInfo.getHonor());
        return initialValues;
    }

    /**
     * tableName is passed as the table identifier. The caller closes the cursor.
     */
    public Cursor queryAmazingTopDateData(String tableName) {
        Cursor cursor = mDbHelper.getReadableDatabase().query(tableName, null,
                null, null, null, null, null);
        return cursor;
    }

    /**
     * Follows the same identifier-in-text rule as clearAmazingTopInviteData.
     */
    public void clearAmazingTopDateData(String tableName) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM " + tableName;
        Db.execSQL(sql);
    }

    ///////    新首页
    public void put2Home(ArrayList<HotGame> data) {
        // Runs one transaction, last item first. A failure in one row is printed and the remaining
        // rows still commit.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            for (int i = data.size() - 1; i >= 0; i--) {
                HotGame hotGame = data.get(i);
                try {
                    insertHome2(hotGame);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private long insertHome2(HotGame hotGame) {
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        ContentValues values = makeHome2ContentValues(hotGame);
        long rowId;
        rowId = db.insert("T_INDEX2", null, values);
        return rowId;
    }

    /**
     * _id takes the hot game's id, and titleList holds the text from getTitleListStr.
     */
    private ContentValues makeHome2ContentValues(HotGame hotGame) {
        ContentValues initialValues = new ContentValues();
        // map id to DB::_id
        initialValues.put("_id", hotGame.getId());

        initialValues.put("app_name", hotGame.getApp_name());

        initialValues.put("logo", hotGame.getLogo());
        initialValues.put("description", hotGame.getDescription());
        initialValues.put("package_file", hotGame.getPackage_file());
        initialValues.put("package_name", hotGame.getPackage_name());
        initialValues.put("homeIMG", hotGame.getHomeIMG());
        initialValues.put("titleList", hotGame.getTitleListStr());

        initialValues.put("append_time", new Date().toString());
        return initialValues;
    }

    /**
     * Has no ORDER BY. The caller closes the cursor.
     */
    public Cursor query2Home() {
        SQLiteDatabase mDb = mDbHelper.getReadableDatabase();
        Cursor cursor = mDb.query("T_INDEX2", null, null, null, null, null, null);
        return cursor;
    }

    public void clearHome() {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_INDEX2";
        Db.execSQL(sql);
    }

    /**
     * Returns the gameId of the first download row with that package name, or -1 when none
     * matches.
     */
    public int getAPPId(String name) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        Cursor cursor = Db.query("T_DOWNLOAD2",
                new String[]{"_id", "gameId", "pkgname"}, "pkgname =? ", new String[]{name}, null,
                null, null);

        int gameId = -1;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            gameId = cursor.getInt(cursor.getColumnIndexOrThrow("gameId"));
        }
        cursor.close();
        return gameId;
    }
    /**
     * Returns the stored name of the first download row for that package, or an empty string when
     * none matches.
     */
    public String getAPPName(String name) {
        SQLiteDatabase Db = mDbHelper.getWritableDatabase();
        Cursor cursor = Db.query("T_DOWNLOAD2",
                new String[]{"_id", "name", "pkgname"}, "pkgname =? ", new String[]{name}, null,
                null, null);

        String appName = "";
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            appName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        }
        cursor.close();
        return appName;
    }
}
