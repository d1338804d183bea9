/*
 * Groups message constants: two int codes and a notification string at the top level, JPush
 * request values as strings in ChatMessage, and chat ranges and local message kinds as ints in
 * UMessage. The inner classes are not static, yet all their members are static constants, so they
 * are read as WeiUUMessage.UMessage.SINGLE_CHAT_RANGE without any instance. The UMessage ranges
 * run 0 to 5 and the local kinds 1 to 6, so a value such as 2 means APPLY_FRIEND_RANGE or
 * CHAT_NATIVE_SEND_TEXT depending on which set it is compared with.
 */
package com.renlania.weiuu.bean.message;

/**
 * 发消息数据模型
 */
public class WeiUUMessage {

    /**
     * 前往回复每层楼主列表页发送发送楼层信息
     */
    public final static  int SEND_REPLY_LANDLORD=0x072;
    /**
     * 返回回复楼主列表页
     */
    public final static int GO_REPLY_LANDLORD=0x073;
    /**
     * 取消楼主发送通知
     */
   public final static String CANCEL_NOTIFICATION_MSG="cancel_notification";

    /**
     * JPush推送
     */
    public class ChatMessage {

        /**
         * 唯一的序号值
         */
        public static final String JPUSH_SENDNO = "1";

        /**
         * 离线消息保存周期，单位秒，默认10天
         */
        public static final String JPUSH_TIME_TO_LIVE = "864000";

        /**
         * 消息类型：2=聊天消息；3=附近的人
         */
        public static final String JPUSH_TYPE = "2";

        /**
         * 允许覆盖的消息id列表
         */
        public static final String JPUSH_OVERRIDE_MSG_ID = "2";

        /**
         * 接受推送类型
         * 2、tag_and
         * 3、alias
         */
        public static final String JPUSH_RECEIVER_TYPE_TAG = "2";
        /**
         * JPUSH_TYPE, JPUSH_OVERRIDE_MSG_ID and JPUSH_RECEIVER_TYPE_TAG all hold "2";
         * JPUSH_TIME_TO_LIVE's "864000" is 10 × 86400 seconds.
         */
        public static final String JPUSH_RECEIVER_TYPE_ALIAS = "3";
    }

    /**
     * 消息类型
     */
    public class UMessage {
        /**
         * 单聊
         */
        public static final int SINGLE_CHAT_RANGE = 0;
        /**
         * 群聊
         */
        public static final int MULTIPLE_CHAT_RANGE = 1;
        /**
         * 请求添加好友
         */
        public static final int APPLY_FRIEND_RANGE = 2;
        /**
         * 成为好友
         */
        public static final int ADD_FRIEND_RANGE = 3;
        /**
         * 系统消息
         */
        public static final int SYSTEM_CHAT_RANGE = 4;
        /**
         * 系统网页消息
         */
        public static final int SYSTEM_WEB_RANGE = 5;

        /**
         * 消息类型：本地，接受
         */
        public static final int CHAT_JPUSH_RECEIVE = 1;
        /**
         * 消息类型：本地，发送文本
         */
        public static final int CHAT_NATIVE_SEND_TEXT = 2;
        /**
         * 消息类型：本地，发送图文
         */
        public static final int CHAT_NATIVE_SEND_RICH = 3;
        /**
         * 消息类型：本地，是否被阅读过
         */

        public static final int CHAT_ALREADY_READ = 4;
        /**
         * 消息类型：本地，更新用户在线状态
         */
        public static final int CHAT_UPDATE_FRIEND_STATUS = 5;

        /**
         * 加载最近聊天记录的条目数
         */
        public static final int CHAT_HISTORY_COUNT = 6;
    }

}
