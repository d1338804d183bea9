/*
 * Key names for a reply: its id, its content and the id it replies to.
 */
package com.renlania.weiuu.db.columns;

public class ReplyColumns extends BaseColumns {
    public static final String REPLYID = "replyId";
    public static final String CONTENT = "content";
    public static final String BYREPLYID = "byReplyId";
}
