/*
 * Carries an int id and a String type; the constructor takes id first, then type.
 */
package com.renlania.weiuu.bean.message;

/**
 * 关注Fragment
 */
public class FollowMessage {


    public String type;
    public int id;

    public FollowMessage(int id, String type) {
        this.id = id;
        this.type = type;
    }
}
