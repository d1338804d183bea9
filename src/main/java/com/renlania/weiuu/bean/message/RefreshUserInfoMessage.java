/*
 * Holds a single public type string, set once by the constructor.
 */
package com.renlania.weiuu.bean.message;

/**
 * 刷新用户信息
 */
public class RefreshUserInfoMessage {

    public String type;

    public RefreshUserInfoMessage(String type) {
        this.type = type;
    }
}
