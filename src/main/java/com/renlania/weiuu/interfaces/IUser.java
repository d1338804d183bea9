/*
 * Contract for user and friend operations: login, playmate search and listing, friend requests,
 * friend status changes, deletion and messages. All methods except updateFriendStatus and
 * sendMessage report their results through an Android Handler. getPlaymates also receives a
 * DBController.
 */
package com.renlania.weiuu.interfaces;

import android.os.Handler;

import com.renlania.weiuu.db.DBController;

public interface IUser {

    void login(String username, String password, String deviceId, int deviceType, Handler callback);

    void searchPlaymate(String playmateId, Handler callback);

    /**
     * Yes and no statuses are kept as plain strings rather than booleans.
     */
    public static interface UserStatus {
        public static final String USER_STATUS_TYPE_YES = "1";
        public static final String USER_STATUS_TYPE_NO = "0";
    }


    void getPlaymates(String userId, Handler callback, DBController dbController);

    void updateFriendStatus(String userId, String playmateId, String status, String remarkName, String keyPath);

    void getUserInfo(String fromUserId, String toUserId, Handler callback);

    void applyAddFriend(String fromUserId, String toUserId, String action, String message, Handler callback);

    void deletePlaymates(String userId, String playmateId, Handler callback);

    void addFriend(String fromUserId, String toUserId, Handler callback);

    void sendMessage(String fromUserId, String toUserId, String action, String message, String addFriendTime, String addFriendUpdateTime, String addFriendIslook);
}
