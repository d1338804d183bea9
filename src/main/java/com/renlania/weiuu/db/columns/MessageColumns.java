/*
 * Key names for a chat message: sender and receiver ids, names and heads, message type and
 * content, chat room and range, content length, send and read flags, send date and a message id.
 */
package com.renlania.weiuu.db.columns;

public class MessageColumns extends BaseColumns {

    public static final String TYPE = "type";
    public static final String STYLE = "style";
    public static final String MSGFROMID = "msgFromId";
    public static final String MSGFROMNAME = "msgFromName";
    public static final String MSGFROMHEAD = "msgFromHead";
    public static final String MSGTOID = "msgToId";
    public static final String MSGTONAME = "msgToName";
    public static final String MSGTOHEAD = "msgToHead";
    public static final String MSGTYPE = "msgType";

    public static final String MSGCONTENT = "msgContent";

    public static final String CHATROOM = "chatRoom";

    public static final String MSGRANGE = "msgRange";


    public static final String CONTENGLENGTH = "contentLength";

    public static final String ISSEND = "isSend";

    public static final String ISREAD = "isRead";

    public static final String SENDDATE = "sendDate";
    public static final String WEIUUMSGID = "weiuuMsgId";

    /**
     * Union name and head keys; their values use snake case, unlike the other keys here.
     */
    public static final String DATA_UNIONS_NAME = "unions_name";

    public static final String DATA_UNIONS_HEAD = "unions_head";

}
